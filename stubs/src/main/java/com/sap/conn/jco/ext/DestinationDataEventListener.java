// Stand-in for sapjco3.jar (com.sap.conn.jco.ext): told of changed destinations (no events here).
package com.sap.conn.jco.ext;

public interface DestinationDataEventListener {
}
