// Stand-in for zql.jar (org.gibello.zql): one table of a FROM clause.
package org.gibello.zql;

public class ZFromItem {
	private String table;
	private String alias;

	public ZFromItem(String table, String alias) {
		this.table=table;
		this.alias=alias;
	}

	public String getTable() {
		return this.table;
	}

	public String getAlias() {
		return this.alias;
	}
}
