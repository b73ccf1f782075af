// Stand-in for sapjco3.jar (com.sap.conn.jco): one named value of a record.
package com.sap.conn.jco;

public class JCoField {
	private String name;
	private Object value;

	JCoField(String name, Object value) {
		this.name=name;
		this.value=value;
	}

	public String getName() {
		return name;
	}

	// JCo's type codes: 8 for an INT value, 0 for character-like ones
	public int getType() {
		// Any value other than an Integer gives 0 here; JCo goes by the field type.
		return value instanceof Integer ? 8 : 0;
	}

	public Object getValue() {
		return value;
	}
}
