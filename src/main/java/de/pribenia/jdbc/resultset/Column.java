/*
 * Describes one result column: its name, its owning Table, a numeric position, and a default label
 * kept under the "*" key of a value map. Visibility comes from the table's hidden list. Cell
 * values stored for the column are tallied through a UsageCounter that is created on first use.
 */
package de.pribenia.jdbc.resultset;

import de.pribenia.jdbc.model.CachedValue;
import de.pribenia.jdbc.model.ReferenceColumn;

import java.util.HashMap;
import java.util.Map;

public final class Column implements ReferenceColumn
{
	private Table table = null;
	private String name = null;
	private String alias = null;
	private int position = 0;
	private int ordinal = 0;
	private int scale = 0;
	private int precision = 0;
	private boolean visible = false;
	private boolean dirty = false;
	private boolean active = true;
	private boolean locked = false;
	private boolean readable = true;
	private UsageCounter usage = null;
	private Map values = new HashMap();

	public Column(String columnName, Table owner)
	{
		name = columnName;
		table = owner;
	}

	@Override
	public final String getName()
	{
		return name;
	}
	public final void setPosition(int newPosition)
	{
		position = newPosition;
	}
	public final void setDefaultValue(String value)
	{
		values.put("*", value);
	}
	@Override
	public final String getLabel()
	{
		return (String)values.get("*");
	}
	public final void setOrdinal(int ordinal)
	{
		this.ordinal = ordinal;
	}
	public final int getOrdinal()
	{
		return ordinal;
	}
	public final boolean isReadable()
	{
		return readable;
	}
	public final boolean isActive()
	{
		return active;
	}
	/**
	 * Reports the position set by setPosition as the type, which is 0 until setPosition is called.
	 */
	@Override
	public final int getType()
	{
		return position;
	}
	@Override
	public final boolean isVisible()
	{
		return !table.hiddenColumns.contains(this);
	}
	/**
	 * Returns how often this value has been recorded for the column, or -1 from the counter for a
	 * null value or an error.
	 */
	public final int countUsage(CachedValue value)
	{
		if(usage == null)
			usage = new UsageCounter(this);
		
		return usage.record(value);
	}
}
