/*
 * Three scope constants; DebugLog holds all as its default level.
 */
package de.pribenia.jdbc.model;

public enum LogScope {
	all,
	connection,
	table
}
