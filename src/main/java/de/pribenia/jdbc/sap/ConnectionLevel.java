package de.pribenia.jdbc.sap;

/**
 * Enum type for the different levels of the driver
 */
public enum ConnectionLevel {
	/**
	 * Declared order fixes ordinal(), so reordering changes ordinal() and compareTo() results.
	 */
	DRIVER, CONNECTION, TABLE
}
