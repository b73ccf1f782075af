/*
 * rewrites a jdbc sql string into a form the zql parser accepts, parses it, and for a select fills
 * a SelectQuery with columns, tables, where terms, group columns and order columns. the
 * constructor does the rewriting. execute parses when needed through detectCommand and then builds
 * the query. getTranslator is null until a build succeeds, and the parse state kept on the
 * instance is reused by later execute calls.
 */
package de.pribenia.jdbc.sql;

import de.pribenia.jdbc.sap.SAPJdbcDriver;

import java.io.StringReader;
import java.util.Iterator;
import java.util.Vector;

import org.gibello.zql.ZConstant;
import org.gibello.zql.ZExpression;
import org.gibello.zql.ZFromItem;
import org.gibello.zql.ZGroupBy;
import org.gibello.zql.ZOrderBy;
import org.gibello.zql.ZQuery;
import org.gibello.zql.ZSelectItem;
import org.gibello.zql.ZStatement;
import org.gibello.zql.ZqlJJParser;

public final class SqlParser {
	private String sql=null;
	private ZqlJJParser parser=null;
	private ZStatement statement=null;
	private StatementType commandType=null;
	private ExpressionTranslator translator=null;
	private SAPJdbcDriver driver=null;
		
	/**
	 * a null driver falls back to the shared driver instance. the raw statement is logged on the
	 * driver's error channel, and if that logging fails it goes to stderr instead.
	 */
	public SqlParser(String sql, SAPJdbcDriver driver) {
		this.sql=sql;
		this.driver=driver;
		
		if (this.driver==null) {
			this.driver=SAPJdbcDriver.getInstance();
		}
		
		try {
			this.driver.error("parse: "+this.sql);
		} catch (Exception e) {
			System.err.println("SQL Parser: driver for logging not found. parse "+sql);
		}

		
		// transformEscapes reports true for every run that throws nothing, whether or not the text
		// changed.
		if (transformEscapes()) {
			this.driver.traceMessage("sql was transformed to: "+this.sql);
		}
	}
	
	/**
	 * repeats passes until one changes nothing. each pass looks only at the first brace pair, and
	 * only when both braces lie past the first character. on an exception sql keeps its text from
	 * before the rewrite.
	 */
	private boolean transformEscapes() {
		try {
			String s=sql;
			boolean parse=true;
			
			while (parse) {
				parse=false;
				
				int x=s.indexOf("{");
				int y=s.indexOf("}");
				if (x>0 && y>0) {
					String a=s.substring(0, x);
					String b=s.substring(x+1,y);
					String c=s.substring(y+1);
					
					// {ts 'yyyy-mm-dd ...'} becomes 'yyyymmdd'
					if (b.startsWith("ts")) {
						// index 4 skips the four characters ts plus space and quote, and the ten
						// characters taken are the date, so any time part is dropped.
						String tmp=b.substring(4,14);
						
						tmp=tmp.replaceAll("-","");
						
						tmp="'"+tmp+"'";
						s=a+tmp+c;
						parse=true;
						
						driver.traceMessage("sql transform: replaced timestamp "+b+" with sap abap like "+tmp);
					}
				}
				
				// only the exact spellings LOWER and lower match. the call name is removed but its
				// parentheses stay, so lower(name) becomes (name).
				if (s.matches("(?s).*\\b(LOWER|lower)\\s*\\(.*")) { 
					s=s.replaceAll("\\bLOWER\\s*\\(","(");
					s=s.replaceAll("\\blower\\s*\\(","(");
					parse=true;
					
					driver.traceMessage("sql transform: replaced lower");
				}
				
			}
						
			this.sql=s;
			
			return true;
		} catch (Exception e) {
			driver.error("error transforming sql: "+e.getMessage());
		}
		
		return false;
	}
	
	public final String getSql() {
		return this.sql;
	}
	
	/**
	 * builds a new zql parser on every call and stores the statement even when it is not a query.
	 * commandType is set only for a ZQuery, so any other statement or a parse error returns the
	 * type stored before, which is null on a fresh instance.
	 */
	public final StatementType detectCommand() {
		ZStatement stmt=null;
		try {
			this.parser=new ZqlJJParser(new StringReader(sql));

			stmt=this.parser.SQLStatement();
			this.statement=stmt;
			
			if (stmt instanceof ZQuery) {
				this.commandType=StatementType.select;
			}
		} catch (Exception e) {
			SAPJdbcDriver.getInstance().error("error detecting sql command: "+e.getMessage());
		}
		
		return this.commandType;
	}
	
	public final boolean execute() {
		try {
			if (this.commandType==null || this.statement==null) {
				if (detectCommand()==null) {
					SAPJdbcDriver.getInstance().error("no sql command detected");
					return false;
				}
			}
			
			switch (this.commandType) {
				case select:
					return buildSelect();
				default:
					SAPJdbcDriver.getInstance().error("sql command not supported (yet): "+this.commandType.toString());
					break;
			}
		} catch (Exception e) {
			SAPJdbcDriver.getInstance().error("parsing error: "+e.getMessage());
		}
		
		return false;
	}
	
	private boolean buildSelect() {
		try {
			SelectQuery q=null;
			
			if (this.statement instanceof ZQuery) {
				ZQuery zq=(ZQuery)this.statement;
				
				q=new SelectQuery(this);
				
				Vector select=zq.getSelect();
				for  (Iterator iter = select.iterator(); iter.hasNext(); ) { 
					ZSelectItem si=(ZSelectItem)iter.next(); 
					
					SelectColumn sc=new SelectColumn();
					
					sc.aggregate=si.getAggregate();
					sc.table=si.getTable();
					sc.column=si.getColumn();
					
					// a bare * with no table or aggregate is not kept, so select * leaves columns
					// empty.
					if (sc.aggregate==null && sc.table==null && "*".equals(sc.column)) {
						continue;
					}
					
					q.columns.add(sc);
				}
				
				Vector from=zq.getFrom();
				for (Iterator iter = from.iterator(); iter.hasNext(); ) {
					ZFromItem item=(ZFromItem)iter.next();
					
					QueryTable sc=new QueryTable();
					sc.name=QueryTable.normalize(item.getTable()); 
					sc.alias=QueryTable.normalize(item.getAlias());
					q.tables.add(sc);
				}
				
				q.conditions.clear();
				ZExpression expr=(ZExpression)zq.getWhere();
				if (expr!=null) {
					// the root starts at depth 0 with index 0 and count 0, so a lone comparison
					// gets depthStart -1 and prints without parentheses.
					if (!q.translate(expr, q.conditions, null, 0,0,0)) {
						SAPJdbcDriver.getInstance().error("error while transforming where expression");
						return false;
					}
				}
				
				q.groupColumns.clear();
				ZGroupBy group=zq.getGroupBy();
				if (group!=null) {
					Vector v=group.getGroupBy();
				
					for (Iterator iter = v.iterator(); iter.hasNext(); ) {
						ZConstant item=(ZConstant) iter.next();
						String gc=item.getValue();
						
						q.groupColumns.add(gc);
					}
				}
				
				q.orderTerms.clear();
				Vector orderBy=zq.getOrderBy();
				if (orderBy!=null && orderBy.size()>0) {
					for (Iterator iter = orderBy.iterator(); iter.hasNext(); ) {
						ZOrderBy zo=(ZOrderBy) iter.next();
						
						ZConstant zc=(ZConstant)zo.getExpression();
						// the order expression must be a plain constant such as t.col; any other
						// expression fails the cast and buildSelect returns false.
						OrderByItem oi=new OrderByItem(zc.getValue(), zo.getAscOrder());
						
						q.orderTerms.add(oi);
					}
				}
				
				// set only after every section has succeeded; an earlier failure leaves the
				// previous translator in place.
				this.translator=q;
				
				return true;
			}
			
		} catch (Exception e) {
			SAPJdbcDriver.getInstance().error("error building select: "+e.getMessage());
		}
		
		return false;
	}
	
	public final ExpressionTranslator getTranslator() {
		return this.translator;
	}
}
