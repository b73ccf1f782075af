/*
 * Gathers JDBC column metadata and alias mappings for the tables of one query so GenProgTranslator
 * can resolve and declare columns. registerTable reads getColumns for the upper-cased table name
 * into an insertion-ordered map keyed by column name and stores it under that name. It also
 * records an internal alias and any user alias in both directions, and makes the first registered
 * table the default. columnUsage is only created here; addColumn fills it to number aggregate
 * columns.
 */
package de.pribenia.jdbc.sap.genprog;

import de.pribenia.jdbc.sap.connection.SapStatement;
import de.pribenia.jdbc.sap.plugin.ColumnInfo;
import de.pribenia.jdbc.sql.QueryTable;

import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TableRegistry {
   /**
    * Supplies the logger and is handed to each ColumnInfo.
    */
   private GenProgTranslator owner;
   public String defaultTable;
   public Hashtable columnUsage;
   public Hashtable tableColumns;
   private Hashtable userAliasByTable;
   public Hashtable tableByUserAlias;
   private Hashtable aliasByTable;
   private Hashtable tableByAlias;

   public TableRegistry(GenProgTranslator owner) {
      this.owner = owner;
      this.defaultTable = null;
      this.columnUsage = new Hashtable();
      this.tableColumns = new Hashtable();
      this.userAliasByTable = new Hashtable();
      this.tableByUserAlias = new Hashtable();
      this.aliasByTable = new Hashtable();
      this.tableByAlias = new Hashtable();
   }

   public final boolean registerTable(SapStatement statement, QueryTable table) {
      try {
         String tableName = table.name.toUpperCase();
         String alias = table.alias;
         // The internal alias numbers tables by how many were registered before, so the first
         // becomes T0.
         String internalAlias = "T" + this.tableColumns.size();
         ResultSet columns;
         // "%" patterns match any catalog and schema, and a null column pattern requests all
         // columns. A null result returns false.
         if ((columns = statement.getConnection().getMetaData().getColumns("%", "%", tableName, null)) != null) {
            Map columnInfos = new LinkedHashMap();

            while(columns.next()) {
               ColumnInfo info = new ColumnInfo(this.owner);
               info.columnName = columns.getString("COLUMN_NAME");
               info.tableName = columns.getString("TABLE_NAME");
               info.sapType = columns.getInt("DATA_TYPE");
               // Trimmed REMARKS become the column label that addColumn attaches to select
               // expressions.
               info.label = columns.getString("REMARKS");
               if (info.label != null) {
                  info.label = info.label.trim();
               }

               info.length = columns.getInt("COLUMN_SIZE");
               info.scale = columns.getInt("DECIMAL_DIGITS");
               info.typeName = columns.getString("TYPE_NAME");
               // TYPE_NAME serves as both the type name and the internal type.
               info.internalType = columns.getString("TYPE_NAME");
               columnInfos.put(info.columnName, info);
            }

            columns.close();
            this.tableColumns.put(tableName, columnInfos);
            this.tableByAlias.put(internalAlias, tableName);
            this.aliasByTable.put(tableName, internalAlias);
            if (alias != null) {
               this.tableByUserAlias.put(alias, tableName);
               this.userAliasByTable.put(tableName, alias);
            }

            // Only the first registered table becomes the default, so later tables never replace
            // it.
            if (this.defaultTable == null) {
               this.defaultTable = tableName;
            }

            return true;
         } else {
            this.owner.logger.logError("no meta data available for table " + table.name);
            return false;
         }
      } catch (Exception registerError) {
         this.owner.logger.logError("error register table " + table + " - " + registerError.getMessage());
         return false;
      }
   }
}
