/*
 * Plugin kinds, matched by exact, case-sensitive name when a plugin is created.
 */
package de.pribenia.jdbc.sap.plugin;

public enum PluginType {
	rfctable,
	genprog
}
