// Stand-in for sapjco3.jar (com.sap.conn.jco): a table parameter with a current row.
package com.sap.conn.jco;

import java.util.ArrayList;
import java.util.List;

/**
 * In JCo an interface extending JCoRecord; here a class that does not.
 */
public class JCoTable {
	private List rows=new ArrayList();
	private int row=-1;

	public void appendRow() {
		rows.add(new JCoRecord());
		row=rows.size()-1;
	}

	public int getNumRows() {
		return rows.size();
	}

	public void setRow(int row) {
		this.row=row;
	}

	public void setValue(String name, Object value) {
		current().setValue(name, value);
	}

	public Object getValue(String name) {
		return current().getValue(name);
	}

	public JCoRecordFieldIterator getRecordFieldIterator() {
		return new JCoRecordFieldIterator(current().iterator());
	}

	private JCoRecord current() {
		if (row<0 || row>=rows.size()) {
			throw new IndexOutOfBoundsException("no current row in table");
		}
		return (JCoRecord) rows.get(row);
	}
}
