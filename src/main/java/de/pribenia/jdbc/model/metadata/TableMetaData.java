/*
 * Exposes JDBC ResultSetMetaData for one JdbcResultSet. The constructor calls reset, which fills
 * an ordered name map and a list from getData().getVisibleColumns(true); this happens once, at
 * construction. Every indexed method goes through getColumn, which maps the 1-based JDBC index
 * onto that list. Many attributes are fixed values: read-only, not writable, no nulls, zero
 * precision and scale. A few are read from Column fields, and only for descriptors that are Column
 * instances.
 */
package de.pribenia.jdbc.model.metadata;

import de.pribenia.jdbc.model.ColumnDescriptor;
import de.pribenia.jdbc.resultset.Column;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TableMetaData implements ResultSetMetaData {

	private JdbcResultSet table = null;

	public TableMetaData(JdbcResultSet table) {
		this.table = table;
		this.reset();
	}

	private Map columnsByName = new LinkedHashMap();
	private ArrayList columns = new ArrayList();

	boolean hasColumns = false;

	/**
	 * Both collections are cleared before filling, so a repeated call does not duplicate columns.
	 * hasColumns reads the size of the data view's cache.
	 */
	private void reset() {
		this.columnsByName.clear();
		this.columns.clear();
		this.hasColumns = this.table.getDataView().getCache().size() > 0;
		Map map;
		if ( this.table != null && (map = this.table.getData().getVisibleColumns(true)) != null && map.size() > 0 ) {
			this.columnsByName.putAll(map);
			// List order follows the returned map's iteration order, and that order defines the
			// JDBC column indexes.
			this.columns.addAll(map.values());
		}
	}

	/**
	 * JDBC indexes start at 1, so index 1 reads element 0. An out-of-range index, such as 0 or one
	 * above the count, is caught and returns null.
	 */
	public final ColumnDescriptor getColumn(int index) {
		try {
			return (ColumnDescriptor) columns.get(index - 1);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Reports no wrapped interfaces; unwrap returns null rather than throwing.
	 */
	public final boolean isWrapperFor(Class c) {
		return false;
	}

	public final Object unwrap(Class c) {
		return null;
	}

	public final String getCatalogName(int column) throws SQLException {
		try {
			// getData is called so that a failure there surfaces as SQLException; otherwise the
			// catalog is reported as null.
			this.table.getData();
			return null;
		} catch ( Exception e ) {
			throw new SQLException(new StringBuilder("error getting table metadata - ").append(e.getMessage()).toString());
		}
	}

	public final String getColumnClassName(int column) {
		return null;
	}

	public final int getColumnCount() throws SQLException {
		try {
			return columns.size();
		} catch ( Exception e ) {
			throw new SQLException(new StringBuilder("error getting table metadata - ").append(e.getMessage()).toString());
		}
	}

	/**
	 * Reports the Column ordinal as the display size; non-Column descriptors give 0.
	 */
	public final int getColumnDisplaySize(int index) throws SQLException {
		try {
			ColumnDescriptor c = this.getColumn(index);
			if ( !(c instanceof Column) )
				return 0;
			return ((Column) c).getOrdinal();
		} catch ( Exception e ) {
			throw new SQLException(new StringBuilder("error getting table metadata - ").append(e.getMessage()).toString());
		}
	}

	public final String getColumnLabel(int index) throws SQLException {
		try {
			// A null from getColumn for a bad index throws NullPointerException here, which is
			// rethrown as SQLException with the metadata message prefix.
			return this.getColumn(index).getLabel();
		} catch ( Exception e ) {
			throw new SQLException(new StringBuilder("error getting table metadata - ").append(e.getMessage()).toString());
		}
	}

	public final String getColumnName(int index) throws SQLException {
		try {
			return this.getColumn(index).getName();
		} catch ( Exception e ) {
			throw new SQLException(new StringBuilder("error getting table metadata - ").append(e.getMessage()).toString());
		}
	}

	/**
	 * Callers of ResultSetMetaData read this value as a java.sql.Types code.
	 */
	public final int getColumnType(int index) throws SQLException {
		try {
			return this.getColumn(index).getType();
		} catch ( Exception e ) {
			throw new SQLException(new StringBuilder("error getting table metadata - ").append(e.getMessage()).toString());
		}
	}

	/**
	 * Returns null for every column, whether or not it is a Column.
	 */
	public final String getColumnTypeName(int index) throws SQLException {
		try {
			ColumnDescriptor c = this.getColumn(index);
			if ( !(c instanceof Column) )
				return null;
			return null;
		} catch ( Exception e ) {
			throw new SQLException(new StringBuilder("error getting table metadata - ").append(e.getMessage()).toString());
		}
	}

	public final int getPrecision(int index) throws SQLException {
		try {
			ColumnDescriptor c = this.getColumn(index);
			if ( !(c instanceof Column) )
				return 0;
			return 0;
		} catch ( Exception e ) {
			throw new SQLException(new StringBuilder("error getting table metadata - ").append(e.getMessage()).toString());
		}
	}

	public final int getScale(int index) throws SQLException {
		try {
			ColumnDescriptor c = this.getColumn(index);
			if ( !(c instanceof Column) )
				return 0;
			return 0;
		} catch ( Exception e ) {
			throw new SQLException(new StringBuilder("error getting table metadata - ").append(e.getMessage()).toString());
		}
	}

	public final String getSchemaName(int column) throws SQLException {
		try {
			this.table.getData();
			return null;
		} catch ( Exception e ) {
			throw new SQLException(new StringBuilder("error getting table metadata - ").append(e.getMessage()).toString());
		}
	}

	/**
	 * Every index, valid or not, gives the same data name.
	 */
	public final String getTableName(int index) throws SQLException {
		try {
			return this.table.getData().getName();
		} catch ( Exception e ) {
			throw new SQLException(new StringBuilder("error getting table metadata - ").append(e.getMessage()).toString());
		}
	}

	public final boolean isAutoIncrement(int index) throws SQLException {
		try {
			ColumnDescriptor c = this.getColumn(index);
			if ( !(c instanceof Column) )
				return false;
			return false;
		} catch ( Exception e ) {
			throw new SQLException(new StringBuilder("error getting table metadata - ").append(e.getMessage()).toString());
		}
	}

	public final boolean isCaseSensitive(int index) throws SQLException {
		try {
			ColumnDescriptor c = this.getColumn(index);
			if ( !(c instanceof Column) )
				return false;
			return false;
		} catch ( Exception e ) {
			throw new SQLException(new StringBuilder("error getting table metadata - ").append(e.getMessage()).toString());
		}
	}

	public final boolean isCurrency(int index) throws SQLException {
		try {
			ColumnDescriptor c = this.getColumn(index);
			if ( !(c instanceof Column) )
				return false;
			return false;
		} catch ( Exception e ) {
			throw new SQLException(new StringBuilder("error getting table metadata - ").append(e.getMessage()).toString());
		}
	}

	public final boolean isDefinitelyWritable(int column) {
		return false;
	}

	/**
	 * Returns columnNoNulls for every column.
	 */
	public final int isNullable(int column) {
		return java.sql.ResultSetMetaData.columnNoNulls;
	}

	public final boolean isReadOnly(int column) {
		return true;
	}

	/**
	 * Searchable is taken from Column.isReadable; other descriptors are not searchable.
	 */
	public final boolean isSearchable(int index) throws SQLException {
		try {
			ColumnDescriptor c = this.getColumn(index);
			if ( !(c instanceof Column) )
				return false;
			return ((Column) c).isReadable();
		} catch ( Exception e ) {
			throw new SQLException(new StringBuilder("error getting table metadata - ").append(e.getMessage()).toString());
		}
	}

	/**
	 * Signed is taken from Column.isActive; other descriptors report false.
	 */
	public final boolean isSigned(int index) throws SQLException {
		try {
			ColumnDescriptor c = this.getColumn(index);
			if ( !(c instanceof Column) )
				return false;
			return ((Column) c).isActive();
		} catch ( Exception e ) {
			throw new SQLException(new StringBuilder("error getting table metadata - ").append(e.getMessage()).toString());
		}
	}

	public final boolean isWritable(int column) {
		return false;
	}

}
