// Stand-in for sapjco3.jar (com.sap.conn.jco): the function modules the stand-in SAP system offers.
package com.sap.conn.jco;

import de.pribenia.standin.SapSystem;

public class JCoRepository {
	JCoRepository() {
	}

	// null for a function module the system does not have
	public JCoFunction getFunction(String name) {
		return SapSystem.FUNCTIONS.contains(name) ? new JCoFunction(name) : null;
	}
}
