package de.pribenia.jdbc.sap.res;

import de.pribenia.jdbc.sap.SAPJdbcDriver;

/**
 * Entry point that delegates to {@link SAPJdbcDriver#main(String[])}.
 */
public class SAPJdbcRessources {
	public static void main(String[] args) {
		// Arguments pass through unchanged, so both entry points behave identically.
		SAPJdbcDriver.main(args);
	}
}
