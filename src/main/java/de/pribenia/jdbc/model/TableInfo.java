/*
 * Contract for a table: index, loaded flag, name, column list and a column-to-value map that
 * RowValueCache reads.
 */
package de.pribenia.jdbc.model;

import java.util.ArrayList;
import java.util.Map;

public interface TableInfo {

	public Integer getIndex();

	public boolean isLoaded();

	public String getTableName();

	public ArrayList getColumns();

	public Map getValues();

}
