package de.pribenia.jdbc.model.cache;

import de.pribenia.jdbc.model.DebugLog;
import de.pribenia.jdbc.model.Settings;

import java.util.HashMap;
import java.util.Map;

public final class QueryOptions implements Settings {

	public QueryOptions(boolean serializable, boolean immutable) {

		this.lazy = immutable;
		this.strict = serializable;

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

		QueryOptions clone;

		QueryOptions source = this;

		(clone = new QueryOptions(source.strict, source.lazy)).readOnly = source.readOnly;

		if ( source.flag != null )
			clone.flag = new Boolean(source.flag.booleanValue());

		if ( source.refCache != null && source.refCache.size() > 0 )
			clone.refCache.putAll(source.refCache);
		if ( source.valueCache != null && source.valueCache.size() > 0 )
			clone.valueCache.putAll(source.valueCache);

		return clone;

	}

}
