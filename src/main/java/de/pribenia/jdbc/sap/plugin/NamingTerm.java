/*
 * Names the two metadata naming terms, schema and catalog.
 */
package de.pribenia.jdbc.sap.plugin;

public enum NamingTerm {
	SCHEMATERM,
	CATALOGTERM
}
