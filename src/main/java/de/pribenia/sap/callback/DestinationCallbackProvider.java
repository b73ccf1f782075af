/*
 * supplies JCo destination properties through the inherited callbackHandler, and registers itself
 * as the environment's destination data provider when initialize runs. a name like sys::user is
 * split into a base destination and a user. the handler is asked once for the base and then again
 * for the user, given the base result. a missing handler, a null name or any exception yields
 * null.
 */
package de.pribenia.sap.callback;

import com.sap.conn.jco.ext.DestinationDataEventListener;
import com.sap.conn.jco.ext.DestinationDataProvider;
import com.sap.conn.jco.ext.Environment;

import de.pribenia.sap.connector.SapConnector;

import java.util.Properties;

/*
 * tries to set the destination properties from a external callback
 * 
 */

public final class DestinationCallbackProvider extends SapConnector implements DestinationDataProvider {
	
	@Override
	protected final boolean initialize() {
		Environment.registerDestinationDataProvider(this);
		return true;
	}

	@Override
	public final Properties getDestinationProperties(String destinationName) {
		try {
			super.logTrace("SAPConnectorCallback", "calling getDestProps for "+destinationName);
			
			if (callbackHandler==null) {
				super.logError("SAPConnectorCallback", "error while using callback connector. no callback registered.");
				return null;
			} 
			
			if (destinationName==null) {
				return null;
			}
			
			Properties props=new Properties();
			
			String baseDestination=destinationName;
			String userDestination="*";
			// the split keeps empty parts, so sys:: gives user * and a::b::c gives base a and user
			// b. a name that starts with :: is not split.
			if (destinationName.indexOf("::")>0) {
				String[] vals=destinationName.split("::", -1);
				baseDestination=vals[0];
				userDestination=vals[1];
				
				if (userDestination==null || "".equals(userDestination)) {
					userDestination="*";
				}
			}
			
			Properties pDef=callbackHandler.getProperties(baseDestination, props);
			return callbackHandler.getProperties(baseDestination, userDestination, pDef);
		} catch (Exception e) {
			super.logError("SAPConnectorCallback", "error within callback connector "+e.getMessage());
		}
		return null;
	}

	/**
	 * no change events are sent, and the listener passed to the setter is dropped.
	 */
	@Override
	public final boolean supportsEvents() {
		return false;
	}

	@Override
	public final void setDestinationDataEventListener(DestinationDataEventListener eventListener) {
	}

}
