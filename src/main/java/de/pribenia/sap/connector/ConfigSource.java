package de.pribenia.sap.connector;

/**
 * configuration source enum used for connector implementation selection
 */
public enum ConfigSource {
	/** get source from file configurations */
	cfgfile,
	/** get source from callbacks */
	callback,
	/** user defined source (no connector implementation) */
	user
}
