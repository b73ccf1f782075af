/*
 * statement kinds; detectCommand in SqlParser assigns only select.
 */
package de.pribenia.jdbc.sql;

public enum StatementType {
	select, insert, update, delete
}
