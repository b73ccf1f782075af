// Stand-in for sapjco3.jar (com.sap.conn.jco): the fields of a table row.
package com.sap.conn.jco;

import java.util.Iterator;

public class JCoRecordFieldIterator {
	private Iterator fields;

	JCoRecordFieldIterator(Iterator fields) {
		this.fields=fields;
	}

	public boolean hasNextField() {
		return fields.hasNext();
	}

	public JCoField nextField() {
		return (JCoField) fields.next();
	}
}
