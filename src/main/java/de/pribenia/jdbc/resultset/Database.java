/*
 * Builds an in-memory result set from a Table of columns, a RowList of Cell rows and a
 * ValueRegistry that rows use to share values. The registry must exist before the RowList is
 * built, because the RowList copies the registry reference in its constructor. Columns are added
 * by name through addColumn and rows through createRow. getVisibleColumns merges the table's
 * columns with the entries from the row value cache.
 */
package de.pribenia.jdbc.resultset;

import de.pribenia.jdbc.model.CacheLookup;
import de.pribenia.jdbc.model.CacheProvider;
import de.pribenia.jdbc.model.DebugLog;
import de.pribenia.jdbc.model.LogScope;
import de.pribenia.jdbc.model.ReferenceColumn;
import de.pribenia.jdbc.model.Settings;
import de.pribenia.jdbc.model.TableInfo;
import de.pribenia.jdbc.model.cache.QueryOptions;
import de.pribenia.jdbc.model.cache.RowValueCache;
import de.pribenia.jdbc.value.ValueRegistry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Database implements CacheProvider
{
	private static DebugLog log = DebugLog.getInstance();
	
	private Table columns = null;
	private RowList rows = null;
	private ValueRegistry metadata = null;
	private boolean closed = false;
	private String schema = null;
	private String title = null;
	private String name = null;
	private Settings cache = null;
	private CacheLookup columnFilter = null;
	private boolean flushed = false;
	private TableInfo listener = null;
	
	public Database(String dbName)
	{
		cache = new QueryOptions(true, true);
		columnFilter = new RowValueCache(this);
		this.name = dbName;
		
		// At the most verbose log level the log's sink is cast and used as the registry. Otherwise
		// a fresh registry is bound to this database.
		if(DebugLog.getInstance().getLevel() == LogScope.all)
			metadata = (ValueRegistry)DebugLog.getInstance().getSink();
		else
			metadata = new ValueRegistry(this);
		
		columns = new Table(this);

		rows = new RowList(this);
	}
	public final Table getColumns()
	{
		return columns;
	}
	public final RowList getRows()
	{
		return rows;
	}
	public final ValueRegistry getMetadata()
	{
		return metadata;
	}
	public final Column createColumn(String name)
	{
		return addColumn(name, 0, null);
	}
	public final Column createColumn(String name, int position)
	{
		return addColumn(name, position, null);
	}
	private Column addColumn(String name, int position, String alias)
	{
		boolean isNew = true;

		Table myColumns = columns;

		Integer index = null;
		// A name counts as new when it has no index entry or a negative one. For an existing name
		// the method returns null and leaves that column's position unchanged.
		isNew = (index = (Integer)myColumns.columnIndex.get(name)) == null || index.intValue() < 0;

		Column column = null;

		if(isNew)
		{
			column = new Column(name, myColumns);
			// The stored index is the column's slot in the list, so the first column gets 0.
			int columnIndex = myColumns.columns.size();
			myColumns.columns.add(column);
			myColumns.columnIndex.put(name, new Integer(columnIndex));
		}

		if(column != null && position != 0)
			column.setPosition(position);
		
		return column;
	}
	public final Cell createRow(int number, String label)
	{
		// A number of zero or less is replaced by the next count, so with three rows it becomes 4.
		// The result is null when the RowList already holds the same label and number.
		if(number <= 0)
		{
			number = this.getRowCount() + 1;
			logInfo("recId created: " + number);
		}
		Cell row = rows.addRow(number, label);
		return row;
	}
	public final Cell newRow()
	{
		return this.createRow(0, null);
	}
	public static void logError(String message)
	{
		if(log == null)
			System.err.println(message);
		else
			log.debugDetailed(message, null);
	}
	public static void logInfo(String message)
	{
		if(log == null)
			System.out.println(message);
		else
			log.debugNull(message, null);
	}
	public final int getRowCount()
	{
		try
		{
			return rows.rows.size();
		}
		catch(Exception ex)
		{
			// -1 signals that the row list could not be read.
			return -1;
		}
	}
	public final String getName()
	{
		return name;
	}
	public final Map getVisibleColumns(boolean includeValueColumns)
	{
		try
		{
			// LinkedHashMap keeps the table's column order. Cache entries are appended afterwards
			// and replace any table column with the same name.
			Map columns = new LinkedHashMap();

			for(ReferenceColumn column: (ArrayList<ReferenceColumn>)this.columns.columns)
			{
				if(column != null && column.isVisible())
					columns.put(column.getName(), column);
			}

			if(columnFilter != null)
			{
				Map valueColumns = null;

				if(columnFilter.size() > 0 && (valueColumns = columnFilter.allValues()) != null)
				{
					if(valueColumns.size() > 0)
						columns.putAll(valueColumns);
				}
			}

			log.debugDetailed("sort not implemented yet", this);

			return columns;
		}
		catch (Exception ex)
		{
			log.debugDetailed("error while creating all visible columns with references", ex.getMessage());
		}
		return null;
	}
	@Override
	public final CacheLookup getCache()
	{
		return columnFilter;
	}
}
