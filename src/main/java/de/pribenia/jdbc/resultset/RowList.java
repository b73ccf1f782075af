/*
 * Keeps rows in insertion order, plus a map from a label-and-number key to each row's list
 * position so that addRow can refuse a duplicate. Cells read the value registry through the
 * metadata field, which stays null when no database is given.
 */
package de.pribenia.jdbc.resultset;

import de.pribenia.jdbc.value.ValueRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class RowList
{
	Database database = null;
	ArrayList rows = new ArrayList();
	private Map rowIndex = new HashMap();
	ValueRegistry metadata = null;
	
	private static String rowKey(int number, String label)
	{
		// The key is "label:number", or just the number when the label is null or empty, so label
		// "A" with number 4 gives "A:4".
		String index = "";
		if(label != null && !"".equals(label))
			index += label + ":";
		index += new Integer(number).toString();
		return index;
	}
	
	public RowList(Database database)
	{
		this.database = database;
		
		try
		{
			if(this.database == null)
				return;
			metadata = this.database.getMetadata();
		}
		catch(Exception ex)
		{
		}
	}
	public final Cell getRow(int index)
	{
		return (Cell)rows.get(index);
	}
	public final Cell addRow(int number, String label)
	{
		boolean exists = (rowIndex.get(rowKey(number, label)) != null);
		if(exists)
			return null;
		Cell row = new Cell(number, label, this);
		int index = rows.size();
		rows.add(row);
		rowIndex.put(rowKey(row.number, row.label), new Integer(index));
		return row;
	}
	public final int size()
	{
		return rows.size();
	}
}
