/*
 * flattens a zql where tree into WhereTerm rows, one per comparison, appended to the caller's
 * vector from left to right. AND and OR nodes add no row themselves: they pass their operator down
 * as the connector of every operand after the first, and their first operand gets the connector
 * the node itself received.
 */
package de.pribenia.jdbc.sql;

import de.pribenia.jdbc.sap.SAPJdbcDriver;

import java.util.Vector;

import org.gibello.zql.ZConstant;
import org.gibello.zql.ZExpression;

public class ExpressionTranslator {
	private SqlParser parser=null;
	
	public ExpressionTranslator(SqlParser parser) {
		this.parser=parser;
	}
	
	public final String getSql() {
		try {
			return this.parser.getSql();
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * a leaf at depth d records d-1 opening parentheses if it is the first operand of its group,
	 * and d-1 closing ones if it is the last. for a=1 AND (b=2 OR c=3) from depth 0 this adds a=1
	 * with no connector, b=2 with connector AND and one opening, and c=3 with connector OR and one
	 * closing.
	 */
	public final boolean translate(ZExpression expr, Vector vec, String defOp, int depth, int index, int count) {
		try {
			String cmpOp=expr.getOperator();
			Vector operands=expr.getOperands();
			String logOp=null;
			if (defOp!=null) {
				logOp=defOp;
			}
			
			if ("AND".equalsIgnoreCase(cmpOp) || "OR".equalsIgnoreCase(cmpOp)) {
				int cnt=operands.size();
				for (int i=0; i<cnt; i++) {
					if (i==0) {
						if (!translate((ZExpression)operands.get(i), vec, logOp, depth+1, i, cnt)) return false;
					} else {
						if (!translate((ZExpression)operands.get(i), vec, cmpOp, depth+1, i, cnt)) return false;
					}
				}
				
				return true;
			}
			
			int cnt=operands.size();
			// a leaf needs constant operands: a column, a value and an optional second value. any
			// other shape throws and yields false, and terms already added stay in vec.
			ZConstant opText=(ZConstant)operands.get(0);
			ZConstant opValue1=(ZConstant)operands.get(1);
			ZConstant opValue2=null;
			if (cnt>2) {
				opValue2=(ZConstant)operands.get(2);
			}
			WhereTerm w=new WhereTerm();
			w.column=opText.toString();
			if (w.column.indexOf(".")>0) {
				String tmp[]=w.column.split("\\.");
				w.table=tmp[0];
				w.column=tmp[1];
			}
			
			w.connector=logOp;
			w.operator=cmpOp;
			w.value=opValue1.toString();
			if (opValue2!=null) {
				w.value2=opValue2.toString();
			}
			
			if (index==0) {
				w.depthStart=depth-1;
			}
			if (index+1==count) {
				w.depthEnd=depth-1;
			}
				
			vec.add(w);
			
			String s=w.connector+" "+w.depthStart+" "+w.table+"."+w.column+w.operator+w.value+".."+w.value2+" "+w.depthEnd;
			SAPJdbcDriver.getInstance().traceMessage(s);
			
			return true;
		} catch (Exception e) {
			SAPJdbcDriver.getInstance().error("error transforming msg - "+e.getMessage());
		}
		
		return false;
	}
}
