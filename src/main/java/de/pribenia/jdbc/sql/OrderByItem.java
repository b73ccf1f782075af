/*
 * one order-by column with its direction, split into table and column when it is built.
 */
package de.pribenia.jdbc.sql;

public final class OrderByItem {
	public String column=null;
	public String table=null;
	public boolean ascending=true;
	
	/**
	 * the table is the text before the first dot, so a.b.c gives table a and column b.c. a leading
	 * dot is not split, and column must not be null.
	 */
	private OrderByItem(String table, String column, boolean ascending) {
		this.column=column;
		this.ascending=ascending;
		
		this.table=null;
		if (column.indexOf(".")>0) {
			int i=column.indexOf(".");
			this.table=column.substring(0, i);
			this.column=column.substring(i+1);
		}
	}
	
	public OrderByItem(String column, boolean ascending) {
		this(null, column, ascending);
	}
}
