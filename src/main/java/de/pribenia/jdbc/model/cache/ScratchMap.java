package de.pribenia.jdbc.model.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields; constructing it leaves no state behind.
 */
public final class ScratchMap {

	public ScratchMap() {

		@SuppressWarnings({
			  "unchecked",
			  "rawtypes"
		  })
	  Map refCache = new HashMap();

	}

}
