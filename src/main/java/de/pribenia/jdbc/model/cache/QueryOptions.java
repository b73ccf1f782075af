/*
 * Holds query flags (strict, lazy, read-only and an optional Boolean) plus two raw maps, and
 * copies them through clone. clone builds a fresh instance via the constructor rather than
 * Object.clone. The copy gets its own maps, but putAll shares the keys and values they hold.
 */
package de.pribenia.jdbc.model.cache;

import de.pribenia.jdbc.model.DebugLog;
import de.pribenia.jdbc.model.Settings;

import java.util.HashMap;
import java.util.Map;

public final class QueryOptions implements Settings {

	public QueryOptions(boolean strict, boolean lazy) {

		this.lazy = lazy;
		this.strict = strict;

	}

	private DebugLog log = DebugLog.getInstance();

	private boolean lazy = false;
	private boolean strict = false;
	private boolean readOnly = false;
	private Boolean flag = null;
	@SuppressWarnings("rawtypes")
  private Map valueCache = new HashMap();
	@SuppressWarnings("rawtypes")
  private Map refCache = new HashMap();

	@SuppressWarnings({
		  "rawtypes",
		  "unchecked"
	  })
	public final Object clone() {

		QueryOptions clone = new QueryOptions(this.strict, this.lazy);
		clone.readOnly = this.readOnly;

		// A null flag stays null in the copy.
		if ( this.flag != null )
			clone.flag = new Boolean(this.flag.booleanValue());

		if ( this.refCache != null && this.refCache.size() > 0 )
			clone.refCache.putAll(this.refCache);
		if ( this.valueCache != null && this.valueCache.size() > 0 )
			clone.valueCache.putAll(this.valueCache);

		return clone;

	}

}
