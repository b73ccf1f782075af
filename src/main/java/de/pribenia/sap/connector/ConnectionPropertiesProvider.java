package de.pribenia.sap.connector;

import java.util.Properties;

/** the interface used as destination datasource */
public interface ConnectionPropertiesProvider {

	/**
	 * Overload that also takes a user name besides destination name and parameters.
	 */
	public Properties getProperties(String destName, String userName, Properties destParm);

	public Properties getProperties(String destName, Properties destParm);

}
