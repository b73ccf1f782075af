/*
 * Holds a database's columns in a list, plus a map from name to list slot that Database.addColumn
 * fills.
 */
package de.pribenia.jdbc.resultset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class Table
{
	Database database = null;
	ArrayList columns = new ArrayList();
	ArrayList orderedColumns = new ArrayList();
	ArrayList hiddenColumns = new ArrayList();
	
	Map columnIndex = new HashMap();
	
	public Table(Database db)
	{
		database = db;
	}
	/**
	 * Returns a 1-based position, or -1 when the name is null or does not match. It tries the name
	 * as given, then in lower case, then in upper case, so a column stored as "ID" in slot 0 is
	 * found for "id" and gives 1.
	 */
	public final int indexOf(String name)
	{
		if(name == null)
			return -1;
		
		Integer index = null;
		if((index = (Integer)columnIndex.get(name)) != null && index.intValue() >= 0)
			return index.intValue() + 1;
		if((index = (Integer)columnIndex.get(name.toLowerCase())) != null && index.intValue() >= 0)
			return index.intValue() + 1;
		if((index = (Integer)columnIndex.get(name.toUpperCase())) != null && index.intValue() >= 0)
			return index.intValue() + 1;

		return -1;
	}
	public final Column getColumn(String name)
	{
		int index = indexOf(name);
		if(index < 0)
			return null;
		// Subtracts one to turn the 1-based result back into a list slot.
		return (Column)columns.get(index - 1);
	}
}
