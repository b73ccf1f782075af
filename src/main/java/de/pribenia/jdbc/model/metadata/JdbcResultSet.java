/*
 * Presents an in-memory Database as a read-only, scroll-insensitive JDBC result set. A single
 * zero-based cursor, cursorRow, is shared by every navigation method: -1 means before the first
 * row, and JDBC's 1-based row numbers are mapped onto it by subtracting one. The typed getters
 * that read data all go through getFieldValue. It fetches the Cell at the cursor, resolves the
 * column through lazily built TableMetaData, and reads the value either from the row or through
 * the data's cache; the getter then converts the raw object by its runtime type. Name-based
 * getters first turn the name into an index with getColumnIndex and then call the index-based
 * variant. Update, stream and LOB methods throw an SQLException, while some others, such as
 * getByte or the Calendar forms of getDate, return fixed values instead.
 */
package de.pribenia.jdbc.model.metadata;

import de.pribenia.jdbc.model.CacheProvider;
import de.pribenia.jdbc.model.CachedValue;
import de.pribenia.jdbc.model.ColumnDescriptor;
import de.pribenia.jdbc.model.DebugLog;
import de.pribenia.jdbc.model.TableInfo;
import de.pribenia.jdbc.model.TableResultSet;
import de.pribenia.jdbc.resultset.Column;
import de.pribenia.jdbc.resultset.Database;
import de.pribenia.jdbc.resultset.Cell;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

/**
 * Cursor position, data reference and cached metadata are plain mutable fields with no
 * synchronization, and every navigation call and getter reads or changes them directly.
 */
public final class JdbcResultSet implements TableResultSet
{
	/** logger */
    private static DebugLog logger = DebugLog.getInstance();

	/** statement that created this resultset */
	private Statement statement = null;

	/** metadata of this resultset */
	private TableMetaData metaData = null;

	/** data */
	private Database data = null;

	/** type */
	private int resultSetType = TYPE_SCROLL_INSENSITIVE;

	/** current row */
	private int cursorRow = -1;

	/** dbic table info object */
	private TableInfo rowContext = null;


	/**
	 * ctor expecting data object
	 *
	 * @param pData dbic data object
	 */
	public JdbcResultSet(final Database pData)
	{
		// Only the data reference is set here; statement stays null, so getFetchDirection and
		// getFetchSize report 0 and getStatement returns null for instances built this way.
		this.data = pData;
	}


	/**
	 * ctor expecting statement object
	 *
	 * @param pStatement jdbc statement
	 */
	public JdbcResultSet(final Statement pStatement)
	{
		// Here data stays null, so absolute, first, next, getMetaData and the other checked calls
		// throw an SQLException with "no data" until setData supplies the rows; isClosed reports
		// true until then as well.
		this.statement = pStatement;
	}


	/**
	 * returns data object as cache provider
	 *
	 * @return data object
	 */
	public CacheProvider getDataView()
	{
		// Returns the same Database object, seen through its CacheProvider type; the return
		// compiles only because Database is a subtype of CacheProvider.
		return this.data;
	}


	/**
	 * returns internal data object used
	 *
	 * @return database object
	 */
	public final Database getData()
	{
		// Hands out the same object the cursor reads from; nothing is copied here.
		return this.data;
	}


	/**
	 * sets internal data object
	 *
	 * @param pData data object
	 */
	public final void setData(final Database pData)
	{
		// Only the data reference changes; cursorRow and any TableMetaData already built by
		// getMetaData are kept as they are, so the current cursor index is then applied to the new
		// rows.
		this.data = pData;
	}


	/**
	 * get field value of the current row by passing field index
	 *
	 * @param fieldIndex field index
	 *
	 * @return result object
	 *
	 * @throws SQLException if the value cannot be read
	 */
	private Object getFieldValue(final int fieldIndex)
			throws SQLException
	{
		try
		{
			// Stays null when the column is neither a Column nor resolvable through the cache, and
			// in that case the method returns null for the field.
			CachedValue cv = null;

			// get row reference
			Cell currentRow;
			// Reads the Cell at the zero-based cursorRow from the data's row list; a null result
			// is logged with the cursor value and turned into the error below.
			if ((currentRow = this.data.getRows().getRow(this.cursorRow)) == null)
			{
				logger.debugNull("no rowid "+this.cursorRow, null);
				// Thrown inside the try block so that the catch below rewraps it as an
				// SQLException, the same as any other failure in this method.
				throw new Exception("error getting field value");
			}

			// Metadata is built lazily on first read; getMetaData stores it in the field as a side
			// effect, so its return value is not needed here.
			if (this.metaData == null)
			{
				this.getMetaData(); // build metadata info
			}

			// determine column to use
			final ColumnDescriptor targetColumn = this.metaData.getColumn(fieldIndex);

			// column object? read value directly from row
			if (targetColumn instanceof Column) cv = currentRow.getValue((Column) targetColumn);
			else if (this.metaData.hasColumns)
			{
				// Descriptors that are not plain Column objects are resolved by the data's cache
				// against the current row, but only when the metadata reports hasColumns;
				// otherwise cv stays null.
				cv = this.data.getCache().lookup				// delegate to cache provider
						(currentRow
								,targetColumn);
			}

			// The caller receives the unwrapped value, not the CachedValue, so a null result means
			// either a stored null or a column that could not be resolved.
			return (cv != null)?(cv.getValue()):(null); 	// return value of cached value object
		}
		catch (Exception e)
		{
			// Every failure ends up here, including a NullPointerException when data is null after
			// close; the cause's message is appended directly to the text with no separator.
			throw new SQLException("error getting field value"+e.getMessage());
		}
	}


	/**
	 * maps colname to index in column-array
	 *
	 * @param colname column name to map
	 *
	 * @return index of the column
	 *
	 * @throws SQLException if no data is present or the column is unknown
	 */
	private int getColumnIndex(final String colname) throws SQLException
	{
		int index = -1;
    try
    {
	    	// Checked first so that a closed or statement-only result set reports "no data"
	    	// instead of failing on the dereference below.
	    	if (this.data == null)
	    	{
	    		throw new SQLException("no data");
	    	}

			// The position from the Database's column list is returned unchanged; any result of
			// zero or less, including -1 for a name that is not in the list, raises the error.
			if ((index = this.data.getColumns().indexOf(colname)) <= 0)
			{
				throw new SQLException("no index for unknown column "+colname);
			}

			return index;
    }
		catch (Exception e)
		{
			// The SQLExceptions thrown above are caught by this same handler and wrapped again, so
			// the final message holds the column name followed by the inner text.
			throw new SQLException
			("error mapping column "+colname+" - "+e.getMessage());
		}
  }


	/**
	 * Reports false for any interface, so there is no interface for which unwrap is announced as
	 * available.
	 */
	public boolean isWrapperFor(java.lang.Class iface)
	{
		return false;
	}


	public java.lang.Object unwrap(java.lang.Class iface)
	{
		// Returns null for any requested interface instead of throwing.
		return null;
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#absolute(int)
	 */
	public boolean absolute(final int row) throws SQLException
	{
		// Like the other navigation methods, a missing data object is an error here rather than a
		// false result.
		if (this.data == null)
		{
			throw new SQLException("no data");
		}

		// JDBC rows are 1-based while cursorRow is zero-based: with 5 rows, absolute(3) sets
		// cursorRow to 2. Row 0, negative rows and row 6 return false and leave the cursor where
		// it was, so absolute(-1) does not select the last row.
		if ((row < 1)||(row > this.data.getRowCount())) return false;

		this.cursorRow = row - 1;

		return true;
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#afterLast()
	 */
	public void afterLast() throws SQLException
	{
		if (this.data == null)
		{
			throw new SQLException("no data");
		}

		// The after-last position is one past the last zero-based index: with 5 rows cursorRow
		// becomes 5, which is exactly the value isAfterLast tests for.
		this.cursorRow = this.data.getRowCount();
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#beforeFirst()
	 */
	public void beforeFirst() throws SQLException
	{
		if (this.data == null)
		{
			throw new SQLException("no data");
		}

		// -1 is the before-first position, the same value a new or closed instance starts from and
		// the one isBeforeFirst checks.
		this.cursorRow = -1;
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#cancelRowUpdates()
	 */
	public void cancelRowUpdates() throws SQLException
	{
		// Rows cannot be changed through this result set (getConcurrency reports read-only), so
		// there are no pending changes to cancel.
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#clearWarnings()
	 */
	public void clearWarnings()
	{
		// nothing to do, we use no warnings
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#close()
	 */
	public void close()
	{
		// Dropping the data reference is what marks the instance closed: isClosed tests only data,
		// and the checked navigation calls afterwards throw "no data".
		this.data = null;
		this.statement = null;

		// Returns the cursor to the before-first position, so if setData is called later, reading
		// starts again from there.
		this.cursorRow = -1; // reset cursor
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#deleteRow()
	 */
	public void deleteRow() throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#findColumn(java.lang.String)
	 */
	public int findColumn(final String colname) throws SQLException
	{
		// Delegates both the lookup and its error handling to getColumnIndex and returns that
		// position as is.
		int index;

		if ((index = this.getColumnIndex(colname)) < 0)
		{
			throw new SQLException("column unknown");
		}

		return index;
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#first()
	 */
	public boolean first() throws SQLException
	{
		if (this.data == null)
		{
			throw new SQLException("no data");
		}

		// An empty table has no first row; the cursor is left unchanged in that case.
		if (this.data.getRowCount() == 0) return false; // no first record

		this.cursorRow = 0; // we are first record
		return true;
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getArray(int)
	 */
	public Array getArray(final int columnIndex) throws SQLException
	{
		// Array values are not supported; both getArray forms throw without reading the row.
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getArray(java.lang.String)
	 */
	public Array getArray(final String columnLabel) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getAsciiStream(int)
	 */
	public InputStream getAsciiStream(int columnIndex) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getAsciiStream(java.lang.String)
	 */
	public InputStream getAsciiStream(String columnLabel) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getBigDecimal(int)
	 */
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getBigDecimal(java.lang.String)
	 */
	public BigDecimal getBigDecimal(String columnLabel) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getBigDecimal(int, int)
	 */
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getBigDecimal(java.lang.String, int)
	 */
	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getBinaryStream(int)
	 */
	public InputStream getBinaryStream(int columnIndex) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getBinaryStream(java.lang.String)
	 */
	public InputStream getBinaryStream(String columnLabel) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getBlob(int)
	 */
	public Blob getBlob(int columnIndex) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getBlob(java.lang.String)
	 */
	public Blob getBlob(String columnLabel) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getBoolean(int)
	 */
	public boolean getBoolean(int columnIndex) throws SQLException
	{
		// Conversion is decided by runtime type: String, Boolean and Integer are recognised, and
		// any other type, including null, is logged and read as false.
		try
		{
			final Object obj = this.getFieldValue(columnIndex);

			// we support strings
			if (obj instanceof String)
			{
				final String str = (String) obj;

				// Only "true", "X" and "1", in any letter case, count as true: "x" and "TRUE" give
				// true, while "yes", "0" or an empty string give false.
				if (("true".equalsIgnoreCase(str))||("X".equalsIgnoreCase(str))||("1".equalsIgnoreCase(str)))
				{
					return true;
				}

				return false;
			}

			if (obj instanceof java.lang.Boolean)
			{
				return ((Boolean) obj).booleanValue();
			}

			if (obj instanceof java.lang.Integer)
			{
				// Any non-zero Integer is true: 0 gives false, while 1 or -3 give true. A Long or
				// Short holding 1 is not matched here and falls through to false.
				if (((Integer) obj).intValue() == 0)
				{
					return false;
				}

				return true;
			}

			// Also reached for a null value, since instanceof is false for null.
			logger.debugNull("no valid type for Boolean detected",
					null);
			return false;
		}
		catch (Exception e)
		{
			// An SQLException from getFieldValue is wrapped once more here, so the final message
			// holds both prefixes.
			throw new SQLException
					("error while get value as Boolean "+e.getMessage());
		}
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getBoolean(java.lang.String)
	 */
	public boolean getBoolean(String colname) throws SQLException
	{
		// The name is mapped first; if mapping fails, the SQLException from getColumnIndex
		// propagates and no value is read.
		return this.getBoolean(this.getColumnIndex(colname));
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getByte(int)
	 */
	public byte getByte(int columnIndex)
	{
		// Returns 0 for any column without touching the cursor or the data, even on a closed
		// instance.
		return 0;
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getByte(java.lang.String)
	 */
	public byte getByte(String columnLabel)
	{
		return 0;
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getBytes(int)
	 */
	public byte[] getBytes(int columnIndex)
	{
		// Returns null for any column without reading the row.
		return null;
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getBytes(java.lang.String)
	 */
	public byte[] getBytes(String columnLabel)
	{
		return null;
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getCharacterStream(int)
	 */
	public Reader getCharacterStream(int columnIndex) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getCharacterStream(java.lang.String)
	 */
	public Reader getCharacterStream(String columnLabel) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getClob(int)
	 */
	public Clob getClob(int columnIndex) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getClob(java.lang.String)
	 */
	public Clob getClob(String columnLabel) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getConcurrency()
	 */
	public int getConcurrency()
	{
		// Fixed read-only concurrency, consistent with every update method in this class throwing.
		return CONCUR_READ_ONLY;
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getCursorName()
	 */
	public String getCursorName()
	{
		// No named cursor exists, so null is returned.
		return null;
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getDate(int)
	 */
	public Date getDate(int columnIndex) throws SQLException
	{
		try
		{
			// The raw value must be a java.util.Date or a subclass such as java.sql.Date or
			// Timestamp; any other type fails the cast and is reported through the catch below.
			final java.util.Date val = (java.util.Date) this.getFieldValue(columnIndex);

			if (val == null) return null;

			// A new java.sql.Date is built from the millisecond value, so any time-of-day part of
			// the source is carried over unchanged.
			return new java.sql.Date(val.getTime());
		}
		catch (Exception e)
		{
			throw new SQLException
					("error while get value as Date "+e.getMessage());
		}
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getDate(java.lang.String)
	 */
	public Date getDate(String colname) throws SQLException
	{
		return this.getDate(this.getColumnIndex(colname));
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getDate(int, java.util.Calendar)
	 */
	public Date getDate(int columnIndex, Calendar cal)
	{
		// The Calendar forms of getDate return null for any input without reading the row, and the
		// calendar argument is never used.
		return null;
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getDate(java.lang.String, java.util.Calendar)
	 */
	public Date getDate(String columnLabel, Calendar cal)
	{
		return null;
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getDouble(int)
	 */
	public double getDouble(int columnIndex) throws SQLException
	{
		try
		{
			final Object obj = this.getFieldValue(columnIndex);

			// A null value reads as 0.0.
			if (obj == null) return 0;

			// Double is returned as is; every other type goes through its toString text, so
			// Integer 7 becomes 7.0 and the String "2.5" becomes 2.5, while "abc" throws
			// NumberFormatException, which the catch turns into an SQLException.
			if (obj instanceof java.lang.Double)
			{
				return ((Double) obj).doubleValue();
			}

			// base type to double
			return Double.parseDouble(obj.toString());
		}
		catch (Exception e)
		{
			throw new SQLException
					("error getting field value"+e.getMessage());
		}
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getDouble(java.lang.String)
	 */
	public double getDouble(String colname) throws SQLException
	{
		return this.getDouble(this.getColumnIndex(colname));
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getFetchDirection()
	 */
	public int getFetchDirection() throws SQLException
	{
		// Without a statement, as with the Database constructor or after close, 0 is returned;
		// otherwise the value is read from the statement on each call.
		if (this.statement == null) return 0;

		return this.statement.getFetchDirection();
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getFetchSize()
	 */
	public int getFetchSize() throws SQLException
	{
		// Same rule as getFetchDirection: 0 without a statement, otherwise the statement's own
		// fetch size.
		if (this.statement == null) return 0;

		return this.statement.getFetchSize();
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getFloat(int)
	 */
	public float getFloat(int columnIndex) throws SQLException
	{
		try
		{
			final Object obj = this.getFieldValue(columnIndex);

			if (obj == null) return 0;

			// Any Number subclass converts through floatValue, so Integer 3 gives 3.0f and a
			// Double is rounded to float precision; a String or Date fails the cast and surfaces
			// as an SQLException.
			return ((Number) obj).floatValue();
		}
		catch (Exception e)
		{
			throw new SQLException
					("error getting field value"+e.getMessage());
		}
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getFloat(java.lang.String)
	 */
	public float getFloat(String colname) throws SQLException
	{
		return this.getFloat(this.getColumnIndex(colname));
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getHoldability()
	 */
	public int getHoldability()
	{
		// Holdability is reported as 0 on every call.
		return 0;
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getInt(int)
	 */
	public int getInt(int columnIndex) throws SQLException
	{
		try
		{
			final Object obj = this.getFieldValue(columnIndex);

			// Null reads as 0; only Integer, Short, Double and Long are accepted, tested in that
			// order.
			if (obj == null) return 0;

			// various types supported
			if (obj instanceof java.lang.Integer)
			{
				return ((Integer) obj).intValue();
			}

			if (obj instanceof java.lang.Short)
			{
				return ((Short) obj).intValue();
			}

			if (obj instanceof java.lang.Double)
			{
				// Double is truncated toward zero: 3.9 gives 3 and -3.9 gives -3.
				return ((Double) obj).intValue();
			}

			if (obj instanceof java.lang.Long)
			{
				// Long is narrowed to its low 32 bits, so 4294967301 (2^32 + 5) gives 5, and no
				// overflow error is raised.
				return ((Long) obj).intValue();
			}

			// Other types such as String, Float or BigDecimal end here; the catch below rewraps
			// this exception with its own prefix.
			throw new SQLException
					("unknown type for integer given class"+obj.getClass());
		}
		catch (Exception e)
		{
			throw new SQLException
					("error getting field value"+e.getMessage());
		}
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getInt(java.lang.String)
	 */
	public int getInt(String colname) throws SQLException
	{
		return this.getInt(this.getColumnIndex(colname));
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getLong(int)
	 */
	public long getLong(int columnIndex) throws SQLException
	{
   	try
   	{
			final Object obj = this.getFieldValue(columnIndex);

			// Null reads as 0L.
			if (obj == null) return 0;

			// any number, int included, widens to bigint
			return ((Number) obj).longValue();
   	}
		catch (Exception e)
		{
			// Values that are not a Number fail the cast above and are reported here.
			throw new SQLException
					("error getting field value"+e.getMessage());
		}
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getLong(java.lang.String)
	 */
	public long getLong(String colname) throws SQLException
	{
		return this.getLong(this.getColumnIndex(colname));
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getMetaData()
	 */
	public ResultSetMetaData getMetaData() throws SQLException
	{
		// Built once, then returned from the field on every later call.
		if (this.metaData != null) return this.metaData;

		// Checked only when the metadata is first built, so a result set without data cannot
		// create it.
		if (this.data == null)
		{
			throw new SQLException("no data");
		}

		// Passes this instance to TableMetaData; getFieldValue relies on this call setting the
		// field.
		this.metaData = new TableMetaData(this);
		return this.metaData;
 		}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getNCharacterStream(int)
	 */
	public Reader getNCharacterStream(int columnIndex) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getNCharacterStream(java.lang.String)
	 */
	public Reader getNCharacterStream(String columnLabel) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getNClob(int)
	 */
	public NClob getNClob(int columnIndex) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getNClob(java.lang.String)
	 */
	public NClob getNClob(String columnLabel) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getNString(int)
	 */
	public String getNString(int columnIndex) throws SQLException
	{
		// Same conversions as getString, since national-character strings are not handled
		// separately.
		return this.getString(columnIndex);
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getNString(java.lang.String)
	 */
	public String getNString(String columnLabel) throws SQLException
	{
		return this.getString(columnLabel);
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getObject(int)
	 */
	public Object getObject(int columnIndex) throws SQLException
	{
		try
		{
			// Returns the raw value with no conversion, exactly as produced by the row or the
			// cache.
			return this.getFieldValue(columnIndex);
		}
		catch (Exception e)
		{
			throw new SQLException
					("error getting field value"+e.getMessage());
		}
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getObject(java.lang.String)
	 */
	public Object getObject(String colname) throws SQLException
	{
		// Same lookup-then-delegate pattern as the other name-based getters.
		return this.getObject(this.getColumnIndex(colname));
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getObject(int, java.util.Map)
	 */
	public Object getObject(int columnIndex, Map map) throws SQLException
	{
		// Type maps are not supported, and the map argument is never read.
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getObject(java.lang.String, java.util.Map)
	 */
	public Object getObject(String columnLabel, Map map) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getRef(int)
	 */
	public Ref getRef(int columnIndex) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getRef(java.lang.String)
	 */
	public Ref getRef(String columnLabel) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getRow()
	 */
	public int getRow()
	{
		// Converts the zero-based cursor to JDBC numbering: before the first row gives 0, the
		// first row gives 1, and the after-last position of a 5-row table gives 6. No data check
		// is made, so after close this returns 0.
		return this.cursorRow + 1;
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getRowId(int)
	 */
	public RowId getRowId(int columnIndex) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getRowId(java.lang.String)
	 */
	public RowId getRowId(String columnLabel) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getSQLXML(int)
	 */
	public SQLXML getSQLXML(int columnIndex) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getSQLXML(java.lang.String)
	 */
	public SQLXML getSQLXML(String columnLabel) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getShort(int)
	 */
	public short getShort(int columnIndex) throws SQLException
	{
		try
		{
			final Object obj = this.getFieldValue(columnIndex);

			// Null reads as 0.
			if (obj == null) return 0;

			if (obj instanceof java.lang.Integer)
			{
				// Integer is narrowed to 16 bits: 70000 gives 4464 (70000 minus 65536), and no
				// range error is raised.
				return ((Integer) obj).shortValue();
			}

			if (obj instanceof java.lang.Short)
			{
				return ((Short) obj).shortValue();
			}

			// Long, Double and every other type are rejected here, although getInt accepts Long
			// and Double.
			throw new SQLException
					("error while getting short for class "+obj.getClass());
		}
		catch (Exception e)
		{
			throw new SQLException
					("error while getting short "+e.getMessage());
		}
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getShort(java.lang.String)
	 */
	public short getShort(String colname) throws SQLException
	{
		return this.getShort(this.getColumnIndex(colname));
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getStatement()
	 */
	public Statement getStatement()
	{
		// Null for instances built from a Database and after close.
		return statement;
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getString(int)
	 */
	public String getString(int columnIndex) throws SQLException
	{
		try
		{
			final Object obj = this.getFieldValue(columnIndex);
			String ret = null;

			if (obj == null) return null;

			// Formatting depends on type: Strings pass through, java.sql.Date uses a fixed
			// pattern, CachedValue is formatted with a null argument, and any other type uses
			// toString.
			if (obj instanceof java.lang.String)
			{
				ret = (String) obj;
			}
			else if (obj instanceof java.sql.Date)
			{
				// A new formatter is created on each call, so no SimpleDateFormat instance is
				// shared between calls. The output is day, month and four-digit year with no
				// separators, eight digits in all, in the default time zone. A Timestamp is not a
				// java.sql.Date, so it falls through to toString.
				SimpleDateFormat frm = new SimpleDateFormat("ddMMyyyy");
				ret = frm.format((java.sql.Date) obj);
			}
			else if (obj instanceof CachedValue)
			{
				// Reached only when the value stored in the row is itself a CachedValue, because
				// getFieldValue has already unwrapped the outer one.
				ret = ((CachedValue) obj).formatFor(null);
			}
			else ret = obj.toString();

			return ret;
		}
		catch (Exception e)
		{
			throw new SQLException
					("error getting field value"+e.getMessage());
		}
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getString(java.lang.String)
	 */
	public String getString(String colname) throws SQLException
	{
		return this.getString(this.getColumnIndex(colname));
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getTime(int)
	 */
	public Time getTime(int columnIndex) throws SQLException
	{
		try
		{
			// Same cast rule as getDate: only java.util.Date and its subclasses are accepted.
			final java.util.Date val = (java.util.Date) this.getFieldValue(columnIndex);

			if (val == null) return null;

      // The full millisecond value is kept, so the date part remains inside the returned Time.
      return new Time(val.getTime());
		}
		catch (Exception e)
		{
			throw new SQLException
					("error while getting time "+e.getMessage());
		}
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getTime(java.lang.String)
	 */
	public Time getTime(String columnLabel) throws SQLException
	{
		return this.getTime(this.getColumnIndex(columnLabel));
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getTime(int, java.util.Calendar)
	 */
	public Time getTime(int columnIndex, Calendar cal) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getTime(java.lang.String, java.util.Calendar)
	 */
	public Time getTime(String columnLabel, Calendar cal) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getTimestamp(int)
	 */
	public Timestamp getTimestamp(int columnIndex) throws SQLException
	{
		try
		{
			final java.util.Date val = (java.util.Date) this.getFieldValue(columnIndex);

			if (val == null) return null;

      // Only getTime is used, so precision is kept to the millisecond; any finer nanosecond part
      // of a Timestamp source is not copied.
      return new Timestamp(val.getTime());
		}
		catch (Exception e)
		{
			throw new SQLException
					("error while getting timestamp "+e.getMessage());
		}
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getTimestamp(java.lang.String)
	 */
	public Timestamp getTimestamp(String columnLabel) throws SQLException
	{
		return this.getTimestamp(this.getColumnIndex(columnLabel));
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getTimestamp(int, java.util.Calendar)
	 */
	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getTimestamp(java.lang.String, java.util.Calendar)
	 */
	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getType()
	 */
	public int getType()
	{
		// Always TYPE_SCROLL_INSENSITIVE, since the field is set once at declaration and never
		// assigned again in this class.
		return this.resultSetType;
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getURL(int)
	 */
	public URL getURL(int columnIndex) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getURL(java.lang.String)
	 */
	public URL getURL(String columnLabel) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getUnicodeStream(int)
	 * @deprecated
	 */
	public InputStream getUnicodeStream(int columnIndex) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getUnicodeStream(java.lang.String)
	 * @deprecated
	 */
	public InputStream getUnicodeStream(String columnLabel) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getWarnings()
	 */
	public SQLWarning getWarnings()
	{
		// No warnings are collected, which matches the empty clearWarnings.
		return null;
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#insertRow()
	 */
	public void insertRow() throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#isAfterLast()
	 */
	public boolean isAfterLast() throws SQLException
	{
		if (this.data == null)
		{
			throw new SQLException("no data");
		}

		// True only when cursorRow equals the row count, the value afterLast sets.
		if (this.cursorRow == this.data.getRowCount()) return true;

		return false;
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#isBeforeFirst()
	 */
	public boolean isBeforeFirst() throws SQLException
	{
		if (this.data == null)
		{
			throw new SQLException("no data");
		}

		// Only the exact value -1 counts as before the first row.
		if (this.cursorRow == -1) return true;

		return false;
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#isClosed()
	 */
	public boolean isClosed()
	{
		// Closed is defined purely by a missing data reference, so an instance built from a
		// Statement reads as closed until setData is called.
		if (this.data == null) return true;

		return false;
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#isFirst()
	 */
	public boolean isFirst()
	{
		// A missing data object gives false here instead of the exception isLast throws.
		if (this.data == null) return false;

		if (this.cursorRow == 0) return true;

		return false;
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#isLast()
	 */
	public boolean isLast() throws SQLException
	{
		if (this.data == null)
		{
			throw new SQLException("no data");
		}

		// The cursor is zero-based, so with 5 rows the last index is 4, and 4 + 1 == 5 gives true.
		if (this.cursorRow+1 == this.data.getRowCount()) return true;

		return false;
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#last()
	 */
	public boolean last() throws SQLException
	{
		if (this.data == null)
		{
			throw new SQLException("no data");
		}

		if (this.data.getRowCount() > 0)
		{
			// With 5 rows the cursor becomes 4; an empty table returns false and leaves the cursor
			// unchanged.
			this.cursorRow = this.data.getRowCount() - 1;
			return true;
		}

		return false;
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#moveToCurrentRow()
	 */
	public void moveToCurrentRow() throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#moveToInsertRow()
	 */
	public void moveToInsertRow() throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#next()
	 */
	public boolean next() throws SQLException
	{
		if (this.data == null)
		{
			throw new SQLException("no data");
		}

		try
		{
			// past the end the cursor stays on the last row
			final int tbSize = this.data.getRows().size();
			// The pre-increment moves the cursor before the test, so starting from -1 the first
			// call lands on index 0.
			if (++this.cursorRow >= tbSize)
			{
				// For an empty table this sets the cursor to -1, the before-first position.
				this.cursorRow = this.data.getRows().size() - 1;
				return false;
			}

			// Data was checked at the start of the method, so this yields true whenever the new
			// index is in range.
			return (this.data == null)?false:true;
		}
		catch (Exception e)
		{
			throw new SQLException("next - "+e.getMessage());
		}
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#previous()
	 */
	public boolean previous() throws SQLException
	{
		if (this.data == null)
		{
			throw new SQLException("no data");
		}

		// Stops at index 0: from the first row or before it, false is returned and the cursor does
		// not move; from the after-last position it steps back to the last row.
		if (this.cursorRow > 0)
		{
			this.cursorRow--;
			return true;
		}

		return false;
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#refreshRow()
	 */
	public void refreshRow() throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#relative(int)
	 */
	public boolean relative(int rows) throws SQLException
	{
		// Relative moves are not supported; absolute, next and previous are the available ways to
		// navigate.
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#rowDeleted()
	 */
	public boolean rowDeleted() throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#rowInserted()
	 */
	public boolean rowInserted() throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#rowUpdated()
	 */
	public boolean rowUpdated() throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#setFetchDirection(int)
	 */
	public void setFetchDirection(int direction) throws SQLException
	{
		// Any requested direction is refused; getFetchDirection reads the statement's setting
		// instead.
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#setFetchSize(int)
	 */
	public void setFetchSize(int rows)
	{
		// fetch size is ignored
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateArray(int, java.sql.Array)
	 */
	public void updateArray(int columnIndex, Array x) throws SQLException
	{
		// Every update method throws, in line with getConcurrency reporting CONCUR_READ_ONLY.
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateArray(java.lang.String, java.sql.Array)
	 */
	public void updateArray(String columnLabel, Array x) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateAsciiStream(int, java.io.InputStream)
	 */
	public void updateAsciiStream(int columnIndex, InputStream x)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateAsciiStream(java.lang.String, java.io.InputStream)
	 */
	public void updateAsciiStream(String columnLabel, InputStream x)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateAsciiStream(int, java.io.InputStream, int)
	 */
	public void updateAsciiStream(int columnIndex, InputStream x, int length)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateAsciiStream(java.lang.String, java.io.InputStream, int)
	 */
	public void updateAsciiStream(String columnLabel, InputStream x, int length)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateAsciiStream(int, java.io.InputStream, long)
	 */
	public void updateAsciiStream(int columnIndex, InputStream x, long length)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateAsciiStream(java.lang.String, java.io.InputStream, long)
	 */
	public void updateAsciiStream(String columnLabel, InputStream x, long length)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateBigDecimal(int, java.math.BigDecimal)
	 */
	public void updateBigDecimal(int columnIndex, BigDecimal x)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateBigDecimal(java.lang.String, java.math.BigDecimal)
	 */
	public void updateBigDecimal(String columnLabel, BigDecimal x)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateBinaryStream(int, java.io.InputStream)
	 */
	public void updateBinaryStream(int columnIndex, InputStream x)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateBinaryStream(java.lang.String, java.io.InputStream)
	 */
	public void updateBinaryStream(String columnLabel, InputStream x)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateBinaryStream(int, java.io.InputStream, int)
	 */
	public void updateBinaryStream(int columnIndex, InputStream x, int length)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateBinaryStream(java.lang.String, java.io.InputStream, int)
	 */
	public void updateBinaryStream(String columnLabel, InputStream x, int length)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateBinaryStream(int, java.io.InputStream, long)
	 */
	public void updateBinaryStream(int columnIndex, InputStream x, long length)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateBinaryStream(java.lang.String, java.io.InputStream, long)
	 */
	public void updateBinaryStream(String columnLabel, InputStream x, long length)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateBlob(int, java.sql.Blob)
	 */
	public void updateBlob(int columnIndex, Blob x) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateBlob(java.lang.String, java.sql.Blob)
	 */
	public void updateBlob(String columnLabel, Blob x) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateBlob(int, java.io.InputStream)
	 */
	public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateBlob(java.lang.String, java.io.InputStream)
	 */
	public void updateBlob(String columnLabel, InputStream inputStream)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateBlob(int, java.io.InputStream, long)
	 */
	public void updateBlob(int columnIndex, InputStream inputStream, long length)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateBlob(java.lang.String, java.io.InputStream, long)
	 */
	public void updateBlob(String columnLabel, InputStream inputStream, long length)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateBoolean(int, boolean)
	 */
	public void updateBoolean(int columnIndex, boolean x) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateBoolean(java.lang.String, boolean)
	 */
	public void updateBoolean(String columnLabel, boolean x)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateByte(int, byte)
	 */
	public void updateByte(int columnIndex, byte x) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateByte(java.lang.String, byte)
	 */
	public void updateByte(String columnLabel, byte x) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateBytes(int, byte[])
	 */
	public void updateBytes(int columnIndex, byte[] x) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateBytes(java.lang.String, byte[])
	 */
	public void updateBytes(String columnLabel, byte[] x) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateCharacterStream(int, java.io.Reader)
	 */
	public void updateCharacterStream(int columnIndex, Reader x)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateCharacterStream(java.lang.String, java.io.Reader)
	 */
	public void updateCharacterStream(String columnLabel, Reader reader)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateCharacterStream(int, java.io.Reader, int)
	 */
	public void updateCharacterStream(int columnIndex, Reader x, int length)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateCharacterStream(java.lang.String, java.io.Reader, int)
	 */
	public void updateCharacterStream(String columnLabel, Reader reader, int length)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateCharacterStream(int, java.io.Reader, long)
	 */
	public void updateCharacterStream(int columnIndex, Reader x, long length)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateCharacterStream(java.lang.String, java.io.Reader, long)
	 */
	public void updateCharacterStream(String columnLabel, Reader reader, long length)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateClob(int, java.sql.Clob)
	 */
	public void updateClob(int columnIndex, Clob x) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateClob(java.lang.String, java.sql.Clob)
	 */
	public void updateClob(String columnLabel, Clob x) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateClob(int, java.io.Reader)
	 */
	public void updateClob(int columnIndex, Reader reader) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateClob(java.lang.String, java.io.Reader)
	 */
	public void updateClob(String columnLabel, Reader reader) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateClob(int, java.io.Reader, long)
	 */
	public void updateClob(int columnIndex, Reader reader, long length)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateClob(java.lang.String, java.io.Reader, long)
	 */
	public void updateClob(String columnLabel, Reader reader, long length)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateDate(int, java.sql.Date)
	 */
	public void updateDate(int columnIndex, Date x) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateDate(java.lang.String, java.sql.Date)
	 */
	public void updateDate(String columnLabel, Date x) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateDouble(int, double)
	 */
	public void updateDouble(int columnIndex, double x) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateDouble(java.lang.String, double)
	 */
	public void updateDouble(String columnLabel, double x)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateFloat(int, float)
	 */
	public void updateFloat(int columnIndex, float x) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateFloat(java.lang.String, float)
	 */
	public void updateFloat(String columnLabel, float x) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateInt(int, int)
	 */
	public void updateInt(int columnIndex, int x) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateInt(java.lang.String, int)
	 */
	public void updateInt(String columnLabel, int x) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateLong(int, long)
	 */
	public void updateLong(int columnIndex, long x) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateLong(java.lang.String, long)
	 */
	public void updateLong(String columnLabel, long x) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateNCharacterStream(int, java.io.Reader)
	 */
	public void updateNCharacterStream(int columnIndex, Reader x)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateNCharacterStream(java.lang.String, java.io.Reader)
	 */
	public void updateNCharacterStream(String columnLabel, Reader reader)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateNCharacterStream(int, java.io.Reader, long)
	 */
	public void updateNCharacterStream(int columnIndex, Reader x, long length)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateNCharacterStream(java.lang.String, java.io.Reader, long)
	 */
	public void updateNCharacterStream(String columnLabel, Reader reader, long length)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateNClob(int, java.sql.NClob)
	 */
	public void updateNClob(int columnIndex, NClob nClob) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateNClob(java.lang.String, java.sql.NClob)
	 */
	public void updateNClob(String columnLabel, NClob nClob) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateNClob(int, java.io.Reader)
	 */
	public void updateNClob(int columnIndex, Reader reader) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateNClob(java.lang.String, java.io.Reader)
	 */
	public void updateNClob(String columnLabel, Reader reader) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateNClob(int, java.io.Reader, long)
	 */
	public void updateNClob(int columnIndex, Reader reader, long length)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateNClob(java.lang.String, java.io.Reader, long)
	 */
	public void updateNClob(String columnLabel, Reader reader, long length)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateNString(int, java.lang.String)
	 */
	public void updateNString(int columnIndex, String nString) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateNString(java.lang.String, java.lang.String)
	 */
	public void updateNString(String columnLabel, String nString)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateNull(int)
	 */
	public void updateNull(int columnIndex) throws SQLException
	{
		// Null cannot be written either; the column argument is not checked before throwing.
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateNull(java.lang.String)
	 */
	public void updateNull(String columnLabel) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateObject(int, java.lang.Object)
	 */
	public void updateObject(int columnIndex, Object x) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateObject(java.lang.String, java.lang.Object)
	 */
	public void updateObject(String columnLabel, Object x) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateObject(int, java.lang.Object, int)
	 */
	public void updateObject(int columnIndex, Object x, int scaleOrLength)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateObject(java.lang.String, java.lang.Object, int)
	 */
	public void updateObject(String columnLabel, Object x, int scaleOrLength)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateRef(int, java.sql.Ref)
	 */
	public void updateRef(int columnIndex, Ref x) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateRef(java.lang.String, java.sql.Ref)
	 */
	public void updateRef(String columnLabel, Ref x) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateRow()
	 */
	public void updateRow() throws SQLException
	{
		// No row changes can be written back to the Database from this class.
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateRowId(int, java.sql.RowId)
	 */
	public void updateRowId(int columnIndex, RowId x) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateRowId(java.lang.String, java.sql.RowId)
	 */
	public void updateRowId(String columnLabel, RowId x) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateSQLXML(int, java.sql.SQLXML)
	 */
	public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateSQLXML(java.lang.String, java.sql.SQLXML)
	 */
	public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateShort(int, short)
	 */
	public void updateShort(int columnIndex, short x) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateShort(java.lang.String, short)
	 */
	public void updateShort(String columnLabel, short x) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateString(int, java.lang.String)
	 */
	public void updateString(int columnIndex, String x)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateString(java.lang.String, java.lang.String)
	 */
	public void updateString(String columnLabel, String x)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateTime(int, java.sql.Time)
	 */
	public void updateTime(int columnIndex, Time time) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateTime(java.lang.String, java.sql.Time)
	 */
	public void updateTime(String columnLabel, Time time) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateTimestamp(int, java.sql.Timestamp)
	 */
	public void updateTimestamp(int columnIndex, Timestamp x)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#updateTimestamp(java.lang.String, java.sql.Timestamp)
	 */
	public void updateTimestamp(String columnLabel, Timestamp x)
			throws SQLException
	{
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#wasNull()
	 */
	public boolean wasNull()
	{
		// Returns false whatever the last getter read; a stored null shows up as null from
		// getObject, getString or getDate, and as 0 from the numeric getters.
		return false;
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getObject(int, java.lang.Class)
	 */
	public Object getObject(int columnIndex, Class type) throws SQLException
	{
		// getObject with a target class is not supported; getObject without a type returns the raw
		// value instead.
		throw new SQLException("not implemented feature");
	}


	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getObject(java.lang.String, java.lang.Class)
	 */
	public Object getObject(String columnLabel, Class type) throws SQLException
	{
		throw new SQLException("not implemented feature");
	}
}
