// Stand-in for sapjco3.jar (com.sap.conn.jco): asks the registered DestinationDataProvider once for
// a destination's properties and logs on to the stand-in SAP system with them.
package com.sap.conn.jco;

import com.sap.conn.jco.ext.Environment;

import de.pribenia.standin.SapSystem;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class JCoDestinationManager {
	private static Map destinations=new HashMap();

	public static synchronized JCoDestination getDestination(String name) throws JCoException {
		JCoDestination destination=(JCoDestination) destinations.get(name);
		if (destination!=null) {
			return destination;
		}
		Properties properties=null;
		if (Environment.getDestinationDataProvider()!=null) {
			properties=Environment.getDestinationDataProvider().getDestinationProperties(name);
		}
		if (properties==null) {
			throw new JCoException("destination "+name+" does not exist");
		}
		SapSystem.getInstance().logon(properties);
		destination=new JCoDestination(properties);
		// Kept for good here; JCo drops an entry when its provider reports a change.
		destinations.put(name, destination);
		return destination;
	}
}
