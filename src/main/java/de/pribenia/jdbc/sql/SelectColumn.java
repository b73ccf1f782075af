/*
 * one select-list item with optional table and aggregate.
 */
package de.pribenia.jdbc.sql;

public final class SelectColumn {
	public String table=null;
	public String column=null;
	public String aggregate=null;
	public boolean distinct=false;
}
