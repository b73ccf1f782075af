/*
 * Maps table ids to TableInfo objects and exposes their cells through ColumnRef wrappers. refFor
 * creates one ColumnRef per table and column and memoizes it in cellCache, so allValues and
 * valuesFor hand out the same instances. valuesFor builds a ColumnRef-to-CachedValue map once per
 * query key and keeps it in lookupCache; lookup reads a single cell from that map. Having no
 * tables, or any exception, yields null instead of an error.
 */
package de.pribenia.jdbc.model.cache;

import de.pribenia.jdbc.model.CacheLookup;
import de.pribenia.jdbc.model.CachedValue;
import de.pribenia.jdbc.model.ColumnDescriptor;
import de.pribenia.jdbc.model.QueryKey;
import de.pribenia.jdbc.model.TableInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RowValueCache implements CacheLookup {

	private String separator = "_";

	private int version = 0;

	private Object source = null;
	private Map tables = new LinkedHashMap();

	// per table id: column -> ColumnRef
	private Map cellCache = new HashMap();

	// per query key: ColumnRef -> CachedValue
	private Map lookupCache = new HashMap();

	public RowValueCache(Object source) {
		super();
		this.source = source;
	}

	private ColumnDescriptor refFor(ColumnDescriptor col, TableInfo table) {
		ColumnRef ref = null;
		if ( table == null )
			return null;

		// find table id
		String tableID = null;

		// Reverse lookup by identity: only the very instance stored in tables matches, and a miss
		// leaves tableID null.
		for ( Iterator iterator = tables.keySet().iterator(); iterator.hasNext(); ) {
			String key = (String) iterator.next();
			if ( tables.get(key) == table ) {
				tableID = key;
				break;
			}
		}

		Map byTable;

		if ( (byTable = (Map) cellCache.get(tableID)) == null ) {
			byTable = new HashMap();
			cellCache.put(tableID, byTable);
		}

		// Returning the stored ref keeps one ColumnRef per table and column, which the value maps
		// rely on as keys.
		if ( byTable.containsKey(col) )
			return (ColumnDescriptor) byTable.get(col);

		// The prefix is the id plus the separator, e.g. "t1_"; a null id becomes "null_" through
		// String.valueOf.
		String prefix = new StringBuilder(String.valueOf(tableID)).append(separator).toString();

		byTable.put(col, ref = new ColumnRef(col, table, prefix));

		return ref;

	}

	@SuppressWarnings("unchecked")
  public final Map allValues() {

		try {
			if ( this.tables == null || this.tables.size() == 0 )
				return null;

			Map fields = new LinkedHashMap();

			for ( Iterator<String> iterator = this.tables.keySet().iterator(); iterator.hasNext(); ) {
				TableInfo table;
				ArrayList columns;
				String tableId = iterator.next();
				if ( (table = tableNamed(tableId)) != null && table.isLoaded() && (columns = table.getColumns()) != null && columns.size() > 0 ) {
					for ( Iterator<ColumnDescriptor> colIter = columns.iterator(); colIter.hasNext(); ) {
						ColumnDescriptor col = colIter.next();
						// The key is id, separator and column name, e.g. "t1_name", which matches
						// the ref's own getName.
						fields.put(new StringBuilder(String.valueOf(tableId)).append(separator).append(col.getName()).toString(), refFor(col, table));
					}
				}
			}

			// An empty result is reported as null, as is any exception above.
			return fields.size() == 0 ? null : fields;
		} catch ( Exception e ) {
			return null;
		}

	}

	public final int size() {
		return this.tables.size();
	}

	private TableInfo tableNamed(String name) {
		return (TableInfo) this.tables.get(name);
	}

	@SuppressWarnings("unchecked")
  private Map valuesFor(QueryKey query, boolean refresh) {
		try {

			Map result = null;

			if ( this.tables == null || this.tables.size() == 0 )
				return null;

			if ( result == null )
				result = new LinkedHashMap();

			// A cached map is returned as is, so changes to table values after the first call for
			// this query are not seen.
			if ( this.lookupCache.containsKey(query) ) {
				return (Map) lookupCache.get(query);
			}

			for ( Iterator<String> iterator = tables.keySet().iterator(); iterator.hasNext(); ) {
				TableInfo table;
				Map values;
				String tableId = iterator.next();
				if ( (table = tableNamed(tableId)) != null && table.isLoaded() && (values = table.getValues()) != null && values.size() > 0 ) {
					for ( Iterator<ColumnDescriptor> iterator2 = values.keySet().iterator(); iterator2.hasNext();) {
						ColumnDescriptor col = iterator2.next();
						result.put(refFor(col, table), (CachedValue) values.get(col));
					}

				}
			}

			lookupCache.put(query, result);

			return result;

		} catch ( Exception e ) {
			return null;
		}
	}

	public final CachedValue lookup(QueryKey query, ColumnDescriptor column) {
		try {
			Map map = null;

			if ( this.tables == null || this.tables.size() == 0 )
				return null;

			if ((map = this.valuesFor(query, true)) == null)
				return null;

			// ColumnRef does not override equals, so only the instance memoized by refFor finds a
			// value.
			return (CachedValue) map.get(column);
		} catch ( Exception e ) {
			return null;
		}
	}

	public final Object clone() {

		RowValueCache clone = new RowValueCache(this.source);

		// tables are copied only when version is positive. cellCache and lookupCache are never
		// copied, so the clone creates new ColumnRef instances that don't match the original's.
		if ( this.version > 0 ) {
			clone.version = this.version;
			clone.tables.putAll(this.tables);
		}

		return clone;

	}

}
