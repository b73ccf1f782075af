/*
 * Column descriptor that adds a visibility flag; ColumnRef takes it from a wrapped reference
 * column.
 */
package de.pribenia.jdbc.model;

public interface ReferenceColumn extends ColumnDescriptor {

	public boolean isVisible();

}
