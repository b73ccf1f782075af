/*
 * Process-wide logger kept in one eagerly created static instance. Each debug method prints
 * "DEBUG: message - source" to standard output. The level starts at all, and the sink is a
 * ValueRegistry built with a null argument.
 */
package de.pribenia.jdbc.model;

import de.pribenia.jdbc.value.ValueRegistry;

public final class DebugLog implements LogSink {

	private static DebugLog instance = new DebugLog();

	public static DebugLog getInstance() {
		return instance;
	}

	private static void log(String level, String message, Object source) {
		System.out.println(new StringBuilder(level).append(": ").append(message).append(" - ").append(source).toString());
	}

	private ValueRegistry sink = new ValueRegistry(null);
	private LogScope level = LogScope.all;

	public static String decimalsKey = "decimals";

	public final LogScope getLevel() {
		return level;
	}

	public final LogSink getSink() {
		return sink;
	}

	public final void debug(String message, Object source) {
		log("DEBUG", message, source);
	}

	/**
	 * The source argument is ignored here, so the printed line always ends in " - null".
	 */
	public final void debugNull(String message, Object source) {
		log("DEBUG", message, null);
	}

	public final void debugDetailed(String message, Object source) {
		log("DEBUG", message, source);
	}

}
