// Stand-in for sapjco3.jar (com.sap.conn.jco): library information.
package com.sap.conn.jco;

public final class JCo {
	public static String getVersion() {
		// A fixed text here, where JCo reports the version of the library itself.
		return "3.1 (jdbc4sapnw stand-in)";
	}
}
