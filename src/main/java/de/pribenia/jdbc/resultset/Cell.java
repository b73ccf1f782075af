/*
 * Holds one row's values keyed by Column, turning each incoming object into a Value shared through
 * the owning RowList's registry. setValue registers or looks up the value, releases the old value
 * for that column, stores the new one and feeds the column's usage counter. getValue falls back to
 * the registry's null value for empty columns.
 */
package de.pribenia.jdbc.resultset;

import de.pribenia.jdbc.model.DebugLog;
import de.pribenia.jdbc.model.QueryKey;
import de.pribenia.jdbc.value.Value;

import java.util.HashMap;

public final class Cell implements QueryKey
{
	private static DebugLog log = DebugLog.getInstance();

	private RowList owner = null;
	String label = null;
	int number = 0;
	private HashMap valuesByColumn = new HashMap();
	
	public Cell(int number, String label, RowList owner)
	{
		super();
		this.owner = owner;
		this.label = label;
		this.number = number;
	}
	/**
	 * Releases the stored value and removes its map entry. Returns false only when a step throws.
	 */
	private boolean unregister(Column column)
	{
		try
		{
			Value oldValue = getValue(column);
			if(oldValue == null)
				return true;
			boolean isUnused = oldValue.release();
			if(isUnused)
				log.debug("value not used anymore: " + oldValue.toString(), null);
			valuesByColumn.remove(column);
		}
		catch(Exception ex)
		{
			log.debugDetailed("error while unregistering value: ", ex);
			return false;
		}
		return true;
	}
	public final Value setValue(Column column, Object newValue)
	{
		try
		{
			if(owner.metadata == null)
				return null;
			Value value = null;
			// A Value the registry already knows is reused as it is. An unregistered one is
			// swapped for the registry's entry under the same key, which may be null.
			if(newValue != null && newValue instanceof Value)
			{
				Value valObj = (Value)newValue;
				if(owner.metadata.isRegistered(valObj))
					value = valObj;
				else
					value = owner.metadata.getRegistered(valObj.getRegistryKey());
			}
			else
			{
				value = owner.metadata.register(newValue);
			}
			Value oldValue = (Value)valuesByColumn.get(column);
			if(oldValue != null)
			{
				unregister(column);
				log.debugDetailed("error unregistering old value", oldValue);
			}
			// When either path yields null, nothing is stored, and any old value has already been
			// released by this point.
			if(value == null)
			{
				Database.logError("could not register col value: " + column.getName() + " = " + newValue);
				return null;
			}
			valuesByColumn.put(column, value);
			column.countUsage(value);

			return value;
		}
		catch(Exception ex)
		{
			Database.logError("error while register col value: " + ex.getMessage());
		}
		return null;
	}
	public final Value getValue(Column column)
	{
		Value value = (Value)valuesByColumn.get(column);
		if(value == null)
			return owner.metadata.getNullValue();
		return value;
	}
}
