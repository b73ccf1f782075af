// Stand-in for zql.jar (org.gibello.zql): one item of a SELECT list.
package org.gibello.zql;

public class ZSelectItem {
	private String aggregate;
	private String table;
	private String column;

	public ZSelectItem(String aggregate, String table, String column) {
		this.aggregate=aggregate;
		this.table=table;
		this.column=column;
	}

	public String getAggregate() {
		return this.aggregate;
	}

	public String getTable() {
		return this.table;
	}

	public String getColumn() {
		return this.column;
	}
}
