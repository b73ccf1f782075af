// Stand-in for sapjco3.jar (com.sap.conn.jco): a logon, communication or ABAP exception.
package com.sap.conn.jco;

public class JCoException extends Exception {
	public JCoException(String message) {
		super(message);
	}
}
