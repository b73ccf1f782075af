// Stand-in for sapjco3.jar (com.sap.conn.jco): the import, export or table parameters of a function;
// a structure or table parameter is there, empty, from its first use on.
package com.sap.conn.jco;

public class JCoParameterList extends JCoRecord {
	public JCoStructure getStructure(String name) {
		if (!values.containsKey(name)) {
			values.put(name, new JCoStructure());
		}
		return (JCoStructure) values.get(name);
	}

	public JCoTable getTable(String name) {
		if (!values.containsKey(name)) {
			values.put(name, new JCoTable());
		}
		return (JCoTable) values.get(name);
	}
}
