/*
 * Contract giving a size, a map of all values, and lookups by query key and column.
 */
package de.pribenia.jdbc.model;

import java.util.Map;

public interface CacheLookup {

	public int size();

	public Map allValues();

	public CachedValue lookup(QueryKey key, ColumnDescriptor column);

}
