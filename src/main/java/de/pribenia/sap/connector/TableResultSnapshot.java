/*
 * Creates a TableResult that shares the given result's row list and field map rather than copying
 * them.
 */
package de.pribenia.sap.connector;

public final class TableResultSnapshot extends TableResult 
{
   
   public TableResultSnapshot(final TableResult  snapshot) 
   {
      super();
	  
      rows = snapshot.rows;
      fieldDefinitions = snapshot.fieldDefinitions;
      rowCount = snapshot.rowCount;
      rowSkip = snapshot.rowSkip;
      tableName = snapshot.tableName;
   }
}
