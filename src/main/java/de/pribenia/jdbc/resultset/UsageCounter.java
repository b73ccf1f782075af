/*
 * Gathers statistics for one column as record is called for each cell: per-value counts, total and
 * null counts, a numeric sum, extreme values and string lengths. The column passed to the
 * constructor is not kept.
 */
package de.pribenia.jdbc.resultset;

import de.pribenia.jdbc.model.CachedValue;
import de.pribenia.jdbc.model.DebugLog;
import de.pribenia.jdbc.model.ReferenceColumn;

import java.util.HashMap;
import java.util.Map;

public final class UsageCounter
{
	private static DebugLog log = DebugLog.getInstance();

	private Map counts = new HashMap();
	private CachedValue firstValue = null;
	private CachedValue lastValue = null;
	private int total = 0;
	private int nullCount = 0;
	private double sum = 0.0;
	private int minLength = -1;
	private int maxLength = 0;

	public UsageCounter(ReferenceColumn column)
	{
	}
	public final int record(CachedValue value)
	{
		if(value == null)
			return -1;
		try
		{
			int valCount = 0;

			// Counts are keyed by the value object, so equal values share one tally, and a value's
			// first sighting returns 1.
			Integer oldCount = (Integer)counts.get(value);
			if(oldCount == null)
				valCount = 1;
			else
				valCount = oldCount.intValue() + 1;
			counts.put(value, new Integer(valCount));
			++total;

			if(value.isNull())
			{
				++nullCount;
			}
			else
			{
				// firstValue moves to any value greater than it. lastValue moves to any value that
				// is not greater than it.
				if(firstValue == null || value.isGreaterThan(firstValue))
					firstValue = value;
				if(lastValue == null || !value.isGreaterThan(lastValue))
					lastValue = value;
				if(value.isValid())
				{
					Double numericValue = value.getDouble();
					if(numericValue != null)
						sum += numericValue.doubleValue();
				}

				int valStrLength = value.toString().length();
				if(maxLength < valStrLength)
					maxLength = valStrLength;
				// minLength starts at -1 to mark that no non-null value has been measured yet.
				if(minLength < 0 || minLength > valStrLength)
					minLength = valStrLength;
			}

			return valCount;
		}
		catch(Exception ex)
		{
			log.debugDetailed("error collecting usage: ", ex.getMessage());
		}
		return -1;
	}
}
