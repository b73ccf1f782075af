/*
 * Holds one table read: the query's paging values, the column layout keyed by field name, and the
 * rows as maps.
 */
package de.pribenia.sap.connector;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TableResult 
{
   public String tableName = null;
   public int rowCount = 0;
   public int rowSkip = 0;
   public Map fieldDefinitions = new LinkedHashMap();
   public List rows = new LinkedList();
}
