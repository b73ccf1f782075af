/*
 * Contract for a column exposing a name, a label and an int type code.
 */
package de.pribenia.jdbc.model;

public interface ColumnDescriptor {

	public String getName();

	public String getLabel();

	public int getType();

}
