/*
 * Contract for objects that hand out a CacheLookup through getCache.
 */
package de.pribenia.jdbc.model;

public interface CacheProvider {

	public CacheLookup getCache();

}
