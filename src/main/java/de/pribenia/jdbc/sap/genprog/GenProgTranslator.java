/*
 * Translates a parsed single-table SELECT into ABAP by filling a program template, runs that
 * program on the SAP destination, and parses its prefixed output lines into a result table.
 * executeQuery builds a TableRegistry with the table's column metadata. addColumn uses that
 * metadata to declare each selected column, pick its label and count plain and aggregate columns
 * in instance fields. executeQuery resets those counters first and reads them to choose the
 * template. In the output, M lines define columns in order, R lines start rows, V lines fill
 * values by one-based column index, and the last line must start with S.
 */
package de.pribenia.jdbc.sap.genprog;

import de.pribenia.jdbc.model.metadata.JdbcResultSet;
import de.pribenia.jdbc.resultset.Cell;
import de.pribenia.jdbc.resultset.Column;
import de.pribenia.jdbc.resultset.Database;
import de.pribenia.jdbc.sap.connection.SapJdbcConnection;
import de.pribenia.jdbc.sap.connection.SapStatement;
import de.pribenia.jdbc.sap.plugin.ColumnInfo;
import de.pribenia.jdbc.sap.metadata.SapDatabaseMetaData;
import de.pribenia.jdbc.sap.res.SAPJdbcRessources;
import de.pribenia.jdbc.sql.OrderByItem;
import de.pribenia.jdbc.sql.QueryTable;
import de.pribenia.jdbc.sql.SelectColumn;
import de.pribenia.jdbc.sql.SelectQuery;
import de.pribenia.jdbc.sql.WhereTerm;
import de.pribenia.sap.connector.AbapProgram;
import de.pribenia.sap.connector.ProgramOutput;
import de.pribenia.sap.connector.SapDestination;
import de.pribenia.sap.connector.SapValue;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public final class GenProgTranslator extends SapDatabaseMetaData {
   /**
    * Holds the program built by the most recent executeQuery call; each call replaces it.
    */
   private AbapProgram program = null;
   /**
    * Counters that addColumn increments and executeQuery resets; they decide whether the
    * aggregate-only template is used.
    */
   private int plainColumnCount = 0;
   private int aggregateColumnCount = 0;

   // Adds the ABAP data declaration of a column to dataList and its select expression to selectList.
   private void addColumn(Vector dataList, Vector selectList, Hashtable labels, SelectColumn column, TableRegistry registry) {
      // Unqualified columns use the registry's default table, which is the first table registered.
      // A qualifier that is a user alias maps to its real table, and any other qualifier is taken
      // as the table name itself.
      String tableName;
      if ((tableName = column.table) == null) {
         tableName = registry.defaultTable;
      } else {
         String aliasedTable = (String)registry.tableByUserAlias.get(tableName);
         if (aliasedTable != null) {
            tableName = aliasedTable;
         }
      }

      // Metadata is keyed by upper-case table name, matching how TableRegistry stores it.
      Map tableColumns = (Map)registry.tableColumns.get(tableName.toUpperCase());
      tableColumns.get(column.column);
      String expression;
      String declaration;
      // A plain column is declared with the type of its dictionary field. For example, MATNR
      // qualified by alias m on table MARA selects "m~MATNR" and declares "m~MATNR like
      // MARA-MATNR,", which the tilde replacement below turns into "m_MATNR like MARA-MATNR,".
      if (column.aggregate == null) {
         ++this.plainColumnCount;
         expression = column.column;
         if (column.table != null) {
            expression = column.table + "~" + expression;
         }

         String prefix = expression + " like ";
         declaration = prefix + tableName + "-" + column.column + ",";
      } else {
         // Aggregate data names come from the upper-cased function plus a per-function counter
         // kept in the registry. The first COUNT becomes COUNT_1 and a second SUM becomes SUM_2.
         // COUNT and SUM get fixed types, and other functions reuse the column's field type.
         ++this.aggregateColumnCount;
         String function = column.aggregate.toUpperCase();
         Integer current;
         Integer usage;
         if ((current = (Integer)registry.columnUsage.get(function)) == null) {
            usage = new Integer(1);
         } else {
            usage = current + 1;
         }

         registry.columnUsage.put(function, usage);
         String name = function + "_" + usage.toString();
         String prefix = name + " like ";
         if ("COUNT".equals(function)) {
            declaration = prefix + "syst-dbcnt,";
         } else if ("SUM".equals(function)) {
            declaration = prefix + "BAPI4499_1-CREDIT_AMT,";
         } else {
            declaration = prefix + tableName + "-" + column.column + ",";
         }

         String modifier = "";
         // The expression keeps the aggregate as written, giving for example "COUNT(*)" or "sum(
         // AMOUNT )"; modifier is always empty here.
         if ("*".equalsIgnoreCase(column.column)) {
            expression = column.aggregate + "(*)";
         } else {
            expression = column.aggregate + "( " + modifier + column.column + " )";
         }

         if (column.table != null) {
            expression = column.table + "~" + expression;
         }
      }

      // Each call adds one select expression and one declaration, so both lists stay in the same
      // order.
      selectList.add(expression);
      // Only the declaration has the tilde turned into an underscore; the select list keeps the
      // table~column form.
      if (declaration.indexOf("~") > 0) {
         dataList.add(declaration.replace("~", "_"));
      } else {
         dataList.add(declaration);
      }

      // Labels are keyed by the select expression and matched case-insensitively to metadata
      // column names. An M line later picks a label up only when its output column name equals
      // that expression.
      if (tableColumns != null) {
         for (String key : (Set<String>)tableColumns.keySet()) {
            ColumnInfo info = (ColumnInfo)tableColumns.get(key);
            if (column.column.equalsIgnoreCase(info.columnName) && info.label != null) {
               labels.put(expression, info.label);
            }
         }
      }

   }

   /**
    * Fills resultSet with a Database built from the program output and returns true. Every failure
    * is logged and returns false, including exceptions, which the outer catch absorbs.
    */
   @Override
   public final boolean executeQuery(SapStatement statement, JdbcResultSet resultSet, SelectQuery query) {
      try {
         this.logger.logInfo("get sap connection");
         SapJdbcConnection connection = (SapJdbcConnection)statement.getConnection();
         SapDestination destination = connection.getDestination();
         this.logger.logInfo("init data");
         String template = "genprog_select.abap";
         Vector fromList = new Vector();
         Vector dataList = new Vector();
         Vector selectList = new Vector();
         // The counters live on the instance, so values from an earlier query would otherwise
         // change the template choice.
         this.aggregateColumnCount = 0;
         this.plainColumnCount = 0;
         boolean grouped = false;
         TableRegistry registry = new TableRegistry(this);
         Hashtable labels = new Hashtable();
         this.logger.logInfo("prepare from");
         QueryTable table;
         // Only one FROM table is supported. An empty table list makes get(0) throw, which the
         // outer catch turns into false.
         if (query.tables.size() > 1) {
            this.logger.logError("function not implemented  multi table from");
            return false;
         }

         String tableName = (table = (QueryTable)query.tables.get(0)).name.toUpperCase();
         // Loads the table's column metadata and makes it the default table for unqualified
         // columns.
         registry.registerTable(statement, table);
         if (table.alias != null) {
            fromList.add(table.name + " as " + table.alias);
         } else {
            fromList.add(table.name);
         }

         this.logger.logInfo("prepare select");
         // A lone "*" without aggregate, or no columns at all, expands to every table column in
         // metadata order. A lone aggregate over "*", such as COUNT(*), adds no columns and
         // switches to the count template.
         if (query.columns.size() == 1) {
            SelectColumn column = (SelectColumn)query.columns.get(0);
            if ("*".equals(column.column)) {
               String aggregate = column.aggregate;
               if (aggregate == null) {
                  Map tableColumns;
                  Iterator iterator = (tableColumns = (Map)registry.tableColumns.get(tableName)).keySet().iterator();

                  while(iterator.hasNext()) {
                     String key = (String)iterator.next();
                     ColumnInfo info = (ColumnInfo)tableColumns.get(key);
                     SelectColumn tableColumn = new SelectColumn();
                     tableColumn.column = info.columnName;
                     this.addColumn(dataList, selectList, labels, tableColumn, registry);
                  }
               } else {
                  // The counters stay zero on this path, so the aggregate-only check further down
                  // cannot override this template.
                  template = "genprog_selcnt.abap";
               }
            } else {
               this.addColumn(dataList, selectList, labels, column, registry);
            }
         } else if (query.columns.size() > 0) {
            for (SelectColumn column : (Vector<SelectColumn>)query.columns) {
               this.addColumn(dataList, selectList, labels, column, registry);
            }
         } else {
            Map tableColumns;
            Iterator iterator = (tableColumns = (Map)registry.tableColumns.get(tableName)).keySet().iterator();

            while(iterator.hasNext()) {
               String key = (String)iterator.next();
               ColumnInfo info = (ColumnInfo)tableColumns.get(key);
               SelectColumn tableColumn = new SelectColumn();
               tableColumn.column = info.columnName;
               this.addColumn(dataList, selectList, labels, tableColumn, registry);
            }
         }

         this.logger.logInfo("prepare where");
         Vector whereList = new Vector();
         // Depth sums opened minus closed parentheses over all terms. A nonzero result is only
         // logged and the query still runs.
         int depth = 0;
         if (query.conditions.size() > 0) {
            for (WhereTerm term : (Vector<WhereTerm>)query.conditions) {
               depth = depth + term.depthStart - term.depthEnd;
            }

            whereList.add("WHERE");
            if (depth != 0) {
               this.logger.logError("wrong paranthesis. open par detected: " + depth);
            }

            for (WhereTerm term : (Vector<WhereTerm>)query.conditions) {
               whereList.add(term.toSql());
            }
         }

         this.logger.logInfo("prepare groupby");
         Vector groupList = new Vector();
         if (query.groupColumns != null && query.groupColumns.size() > 0) {
            groupList.add("GROUP BY");
            grouped = true;

            for (String groupColumn : (Vector<String>)query.groupColumns) {
               groupList.add(groupColumn);
            }
         }

         this.logger.logInfo("prepare orderby");
         Vector orderList = new Vector();
         if (query.orderTerms != null && query.orderTerms.size() > 0) {
            orderList.add("ORDER BY");

            for (OrderByItem item : (Vector<OrderByItem>)query.orderTerms) {
               // An item renders as for example "T~COL ASCENDING" when qualified, otherwise "COL
               // DESCENDING".
               String term = item.column + " ";
               if (item.table != null) {
                  term = item.table + "~" + term;
               }

               String orderTerm;
               if (item.ascending) {
                  orderTerm = term + "ASCENDING";
               } else {
                  orderTerm = term + "DESCENDING";
               }

               orderList.add(orderTerm);
            }
         }

         this.logger.logInfo("prepare result table");
         Database resultTable = new Database(tableName);
         resultSet.setData(resultTable);
         // Every row is created with the same flag value.
         String rowFlag = "0";
         // Aggregates alone without GROUP BY use the single-result template. For example, "SELECT
         // SUM(AMOUNT) FROM T" gives plain 0 and aggregate 1, so genprog_selagg.abap is used.
         // Adding any plain column or a GROUP BY keeps genprog_select.abap.
         if (!grouped && this.plainColumnCount == 0 && this.aggregateColumnCount > 0) {
            this.logger.logDebug("set abap template to single select: " + this.plainColumnCount + ", agg " + this.aggregateColumnCount + ", " + grouped);
            template = "genprog_selagg.abap";
         }

         this.logger.logInfo("prepare program call with template: " + template);
         this.program = new AbapProgram(SAPJdbcRessources.class, template);
         this.logger.logInfo("program template loaded.");
         if (this.program == null) {
            this.logger.logError("invalid sql input params");
            return false;
         }

         this.logger.logInfo("check obligatory input");
         this.logger.logInfo("check other input");
         // Data, select and from are always supplied, while where, groupby and orderby are
         // supplied only when non-empty.
         this.program.putReplacement(TemplateParam.data.toString(), dataList);
         this.program.putReplacement(TemplateParam.select.toString(), selectList);
         this.program.putReplacement(TemplateParam.from.toString(), fromList);
         if (whereList.size() > 0) {
            this.program.putReplacement(TemplateParam.where.toString(), whereList);
         }

         if (groupList.size() > 0) {
            this.program.putReplacement(TemplateParam.groupby.toString(), groupList);
         }

         if (orderList.size() > 0) {
            this.program.putReplacement(TemplateParam.orderby.toString(), orderList);
         }

         this.logger.logInfo("call dynamic sap program");
         ProgramOutput result = destination.runProgram(this.program);
         this.logger.logInfo("process output");
         // Null or empty output falls through to the failure log after this block.
         if (result.lines != null && result.lines.size() != 0) {
            this.logger.logInfo("detect success or error");
            String lastLine;
            // Only the last line carries the overall status. Anything not starting with S is an
            // error, whose text starts at the third character.
            if (!(lastLine = (String)result.lines.get(result.lines.size() - 1)).startsWith("S")) {
               this.logger.logError("genprog result with error: " + lastLine.substring(2));
               return false;
            }

            this.logger.logInfo("parse output lines");
            Vector columnInfos = new Vector();
            Vector columns = new Vector();
            int rowNumber = 0;
            Cell row = null;

            // Each line is a one-character prefix, one separator character and the content.
            // Content containing a semicolon after its first character is split into fields.
            for (String line : (List<String>)result.lines) {
               try {
                  // Null lines and lines under three characters skip the switch and reach the
                  // "line to short" log. Every switch branch continues the loop, so only these
                  // lines reach it.
                  if (line != null && line.length() >= 3) {
                     String prefix = line.substring(0, 1);
                     String content = line.substring(2);
                     String[] fields;
                     if (line != null && content.indexOf(";") > 0) {
                        fields = content.split(";");
                     } else {
                        fields = new String[]{content};
                     }

                     this.logger.logDebug("output:" + prefix + " - " + content);
                     LinePrefix linePrefix;
                     // valueOf throws for a prefix that is not a constant, and the catch below
                     // then ends parsing with false.
                     if ((linePrefix = LinePrefix.valueOf(prefix.toUpperCase())) == null) {
                        this.logger.logError("unknown line prefix: " + prefix);
                        continue;
                     }

                     switch(linePrefix) {
                     case I:
                        this.logger.logInfo("info: " + line);
                        continue;
                     // S and E lines need nothing here because the status was already taken from
                     // the last line.
                     case S:
                     case E:
                        continue;
                     case R:
                        // R content is the row number, and later V lines write into this row.
                        rowNumber = Integer.parseInt(content.trim());
                        if ((row = resultTable.createRow(rowNumber, rowFlag)) == null) {
                           this.logger.logError("error while registering row " + line);
                           return false;
                        }
                        continue;
                     case V: {
                        // The first field is the one-based column index. The value is everything
                        // after "index;", so semicolons inside it survive. For example, "V 2;A;B"
                        // targets columns[1] with value "A;B", converted by the type of the second
                        // M column.
                        int columnIndex = Integer.parseInt(fields[0]) - 1;
                        Column column;
                        if ((column = (Column)columns.get(columnIndex)) == null) {
                           this.logger.logError("error while registeriung value record " + rowNumber + " col " + columnIndex);
                           return false;
                        }

                        Object converted;
                        // A value that cannot be converted is skipped, and the rest of the row is
                        // still read.
                        if ((converted = SapValue.convertValue(content.substring(fields[0].length() + 1), SapValue.toTypeCode(((ColumnInfo)columnInfos.get(columnIndex)).typeName))) == null) {
                           this.logger.logError("error while casting field");
                           continue;
                        }

                        // A failed set is only logged, and parsing goes on.
                        if (row.setValue(column, converted) == null) {
                           this.logger.logError("error setting value " + line);
                        }
                        continue;
                     }
                     case M: {
                        // M fields are name, internal type, type name, length and scale, and their
                        // order defines the indexes V lines use.
                        ColumnInfo info = new ColumnInfo(this);
                        info.columnName = fields[0];
                        info.internalType = fields[1];
                        info.typeName = fields[2];
                        info.sapType = SapValue.toTypeCode(info.typeName);

                        // Missing or non-numeric length or scale leaves the defaults; when length
                        // parses but scale fails, only length is set.
                        try {
                           info.length = Integer.parseInt(fields[3]);
                           info.scale = Integer.parseInt(fields[4]);
                        } catch (Exception ignored) {
                        }

                        String label;
                        // A label gathered from metadata replaces the default only when it is
                        // non-empty.
                        if ((label = (String)labels.get(info.columnName)) != null && !"".equals(label)) {
                           info.label = label;
                        }

                        Column column;
                        if ((column = info.registerColumn(resultTable)) == null) {
                           this.logger.logError("error while registering column " + info.columnName);
                           return false;
                        }

                        columnInfos.add(info);
                        columns.add(column);
                        continue;
                     }
                     default:
                        this.logger.logWarning("prefix not implemented " + prefix);
                        continue;
                     }
                  }

                  this.logger.logError("line to short " + line);
               } catch (Exception loopError) {
                  this.logger.logError("error while looping output: " + loopError.getMessage());
                  return false;
               }
            }

            this.logger.logInfo("return results");
            return true;
         }

         // Logs the original SQL to identify the query whose program produced no output.
         this.logger.logError("genprog call to sap failed. no output for " + query.getSql());
         return false;
      } catch (Exception queryError) {
         this.logger.logError("error executing dynamic sap query: " + queryError.getMessage());
         return false;
      }
   }
}
