/*
 * Wraps a column descriptor under a table-specific prefix. getName prepends the prefix, so prefix
 * "t1_" and column "id" give "t1_id". getLabel prepends the table name plus " - ", or "Ref: " when
 * the name is null. getType passes through unchanged. Visibility comes from the wrapped column
 * when it is itself a ReferenceColumn, and is true otherwise.
 */
package de.pribenia.jdbc.model.cache;

import de.pribenia.jdbc.model.ColumnDescriptor;
import de.pribenia.jdbc.model.ReferenceColumn;
import de.pribenia.jdbc.model.TableInfo;

public final class ColumnRef implements ReferenceColumn {

	public ColumnRef(ColumnDescriptor col, TableInfo table, String prefix) {
		super();
		if ( col instanceof ReferenceColumn )
			this.parent = (ReferenceColumn) col;
		this.column = col;
		this.table = table;
		this.prefix = prefix;
	}

	/**
	 * Field initializers run before the constructor body, so these defaults never overwrite the
	 * values the constructor assigns.
	 */
	private ReferenceColumn parent = null;
	private ColumnDescriptor column = null;
	private TableInfo table = null;

	private String prefix = "";

	@SuppressWarnings("unused")
  private String index = null;
	private String label = null;

	@Override
  public final String getName() {

		return new StringBuilder(prefix).append(this.column.getName()).toString();

	}

	@Override
  public final String getLabel() {
		String tag, prefix;

		if ( (tag = table.getTableName()) == null )
			prefix = "Ref: ";
		else
			prefix = new StringBuilder(tag).append(" - ").toString();

		return new StringBuilder(prefix).append(this.column.getLabel()).toString();
	}

	@Override
  public final int getType() {
		return this.column.getType();
	}

	private Boolean resolved = null;

	@Override
  public final boolean isVisible() {
		if ( this.parent != null )
			return this.parent.isVisible();
		return true;
	}

}
