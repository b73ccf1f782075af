// Stand-in for zql.jar (org.gibello.zql): a column name, string or number.
package org.gibello.zql;

public class ZConstant implements ZExp {
	public static final int COLUMNNAME=0;
	public static final int NUMBER=1;
	public static final int STRING=2;

	private String value;
	private int type;

	public ZConstant(String value, int type) {
		this.value=value;
		this.type=type;
	}

	public String getValue() {
		return this.value;
	}

	// the constant as SQL text: strings quoted with inner quotes doubled
	public String toString() {
		if (this.type==STRING) {
			return "'"+this.value.replace("'", "''")+"'";
		}
		return this.value;
	}
}
