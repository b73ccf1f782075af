// Stand-in for sapjco3.jar (com.sap.conn.jco): a function module call, executed by the
// stand-in SAP system.
package com.sap.conn.jco;

import de.pribenia.standin.SapSystem;

public class JCoFunction {
	private String name;
	private JCoParameterList importParameters=new JCoParameterList();
	private JCoParameterList exportParameters=new JCoParameterList();
	private JCoParameterList tableParameters=new JCoParameterList();

	JCoFunction(String name) {
		this.name=name;
	}

	public String getName() {
		return name;
	}

	public void execute(JCoDestination destination) throws JCoException {
		SapSystem.getInstance().execute(this, destination);
	}

	public JCoParameterList getImportParameterList() {
		return importParameters;
	}

	public JCoParameterList getExportParameterList() {
		return exportParameters;
	}

	/**
	 * This always returns a list, whereas JCo returns null when the function has no table
	 * parameters.
	 */
	public JCoParameterList getTableParameterList() {
		return tableParameters;
	}
}
