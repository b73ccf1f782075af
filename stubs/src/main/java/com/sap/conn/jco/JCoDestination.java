// Stand-in for sapjco3.jar (com.sap.conn.jco): a logged-on destination of the stand-in SAP system.
package com.sap.conn.jco;

import com.sap.conn.jco.ext.DestinationDataProvider;

import de.pribenia.standin.SapSystem;

import java.util.Properties;

public class JCoDestination {
	private Properties properties;
	private JCoRepository repository=new JCoRepository();

	JCoDestination(Properties properties) {
		this.properties=properties;
	}

	public String getLanguage() {
		return properties.getProperty(DestinationDataProvider.JCO_LANG, "EN").toUpperCase();
	}

	public JCoRepository getRepository() {
		return repository;
	}

	public boolean isValid() {
		return true;
	}

	/**
	 * Here ping contacts no server, whereas JCo's ping throws JCoException when the system cannot
	 * be reached.
	 */
	public void ping() throws JCoException {
		SapSystem.getInstance();
	}

	public String getApplicationServerHost() {
		return properties.getProperty(DestinationDataProvider.JCO_ASHOST);
	}

	public String getSystemNumber() {
		return properties.getProperty(DestinationDataProvider.JCO_SYSNR);
	}

	public String getClient() {
		return properties.getProperty(DestinationDataProvider.JCO_CLIENT);
	}

	public String getUser() {
		return properties.getProperty(DestinationDataProvider.JCO_USER);
	}
}
