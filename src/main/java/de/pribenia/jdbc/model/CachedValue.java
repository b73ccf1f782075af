/*
 * Contract for one cached cell: raw value, null and validity flags, typed reads, formatting for a
 * table and comparison.
 */
package de.pribenia.jdbc.model;

import java.util.Date;
import java.util.TimeZone;

public interface CachedValue {

	public Object getValue();

	public boolean isNull();

	public boolean isValid();

	public Double getDouble();

	public Date getDate(TimeZone zone);

	public Boolean getBoolean();

	public String formatFor(TableInfo table);

	public boolean isGreaterThan(CachedValue that);

}
