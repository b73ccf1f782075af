// Stand-in for sapjco3.jar (com.sap.conn.jco): a structure parameter.
package com.sap.conn.jco;

public class JCoStructure extends JCoRecord {
}
