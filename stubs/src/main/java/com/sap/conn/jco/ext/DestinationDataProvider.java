// Stand-in for sapjco3.jar (com.sap.conn.jco.ext): hands out the properties of a destination.
package com.sap.conn.jco.ext;

import java.util.Properties;

/**
 * Holds eight of JCo's property names; JCO_MSHOST is absent.
 */
public interface DestinationDataProvider {
	String JCO_ASHOST="jco.client.ashost";
	String JCO_SYSNR="jco.client.sysnr";
	String JCO_CLIENT="jco.client.client";
	String JCO_USER="jco.client.user";
	String JCO_PASSWD="jco.client.passwd";
	String JCO_LANG="jco.client.lang";
	String JCO_POOL_CAPACITY="jco.destination.pool_capacity";
	String JCO_PEAK_LIMIT="jco.destination.peak_limit";

	Properties getDestinationProperties(String destinationName);

	boolean supportsEvents();

	void setDestinationDataEventListener(DestinationDataEventListener eventListener);
}
