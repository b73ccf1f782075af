/*
 * Marker interface with no methods; DebugLog and the ValueRegistry it returns implement it.
 */
package de.pribenia.jdbc.model;

public interface LogSink {

}
