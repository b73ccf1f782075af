/*
 * one where comparison with its connector and the number of parentheses opened before it and
 * closed after it.
 */
package de.pribenia.jdbc.sql;

public final class WhereTerm {
	public String connector=null;
	public int depthStart=0;
	
	public String table=null;
	public String column=null;
	public String operator=null;
	public String value=null;
	public String value2=null;
	
	public int depthEnd=0;
	
	/**
	 * for connector AND, depthStart 2, table t, column c, operator = and value 1 this gives AND (
	 * ( t~c = 1 followed by a space. depth values of 0 or less print no parentheses.
	 */
	public final String toSql() {
		String s="";
		if (this.connector!=null) {
			s+=this.connector+" ";
		}
		
		if (this.depthStart>0) {
			s+=repeat("(", this.depthStart)+" ";
		}
		
		if (this.table!=null) {
			s+=this.table+"~";
		}
		s+=this.column+" ";
		s+=this.operator+" ";
		if (this.value!=null) {
			s+=this.value+" ";
		}
		if (this.value2!=null) {
			s+=" and "+this.value2+" ";
		}
		
		if (this.depthEnd>0) {
			s+=repeat(")", this.depthEnd);
		}
			
		return s;
	}
	
	private static String repeat(String what, int cnt) {
		String s="";
		for (int i=0; i<cnt; i++) {
			if ("".equals(s)) {
				s+=what;
			} else {
				s+=" "+what;
			}
		}
		
		return s;
	}
}
