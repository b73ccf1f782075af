/*
 * Wraps one JCo destination and calls remote function modules through it. It reads system info,
 * reads tables via RFC_READ_TABLE, and installs and runs generated ABAP programs. The constructor
 * loads RFC_SYSTEM_INFO and TR_SYS_PARAMS once, and the remote timezone found there is passed to
 * SapValue before any table values are converted. Each public call resets lastError, builds a
 * SapFunction through getFunction, fills its import and table parameters, executes it and converts
 * the result tables into maps. Failures are logged and reported as null or false instead of being
 * thrown.
 */
package de.pribenia.sap.connector;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoTable;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public final class SapDestination
{
   /**
    * Package-private so SapFunction.execute can run against it.
    */
   JCoDestination destination = null;
   /**
    * Also used by SapFunction for its own log output; it is never null after construction unless
    * setLogger is given null.
    */
   SapConnector   logger = null;
   private String lastError = null;
   /**
    * Cached RFCSI_EXPORT structure as field name to value; it stays null when the call fails, and
    * the next getSystemInfo call then tries again.
    */
   private Map systemInfo = null;
   private Map systemParams = null;
   /**
    * Offset of the remote system from GMT in minutes, derived from RFCTZONE.
    */
   private int timezoneOffset = 0;
   private boolean daylightSaving = false;

   /**
    * A null logger is replaced by a default connector before anything is logged. The system
    * lookups run inside the try, so a failing remote system still yields a usable object with
    * default timezone handling.
    */
   public SapDestination (final SapConnector l, final JCoDestination d)
   {
      destination = d;

      if (l != null) 
      {
         logger = l;
      }
      else
      {
         logger = SapConnector.createDefaultConnector();
      }
      
      try 
      {
         /* get source system information */  
         getSystemInfo();
         getSystemParams();
         
         String timezone = null;
         String tzone;
         
         // Without system info the conversions fall back to GMT.
         if (systemInfo == null) 
         {
            /* use GMT as default */
            logger.logTrace("SAPDestination", "Remote Systeminfo not available. Set timezone to UTC");
            timezone = "GMT";
            SapValue.setTimeZone(timezone);
         }
         else 
         {
            tzone = (String)systemInfo.get(RfcSysInfoField.RFCTZONE.toString());
            String daylight = (String)systemInfo.get(RfcSysInfoField.RFCDAYST.toString());
            
            if (tzone != null) 
            {
               /* convert timezone to minutes */
               timezoneOffset = new Integer(tzone.trim()).intValue()/60;
               
               if (timezoneOffset != 0) 
               {
                  if (timezoneOffset > 0) 
                  {
                     // 60 minutes formats as "GMT+1:00" and 330 as "GMT+5:30"; the negative branch
                     // flips the sign first, so -300 gives "GMT-5:00".
                     timezone = String.format("GMT+%d:%02d", timezoneOffset/60, timezoneOffset%60);
                  }
                  else 
                  {
                     timezone = String.format("GMT-%d:%02d", -timezoneOffset/60, -timezoneOffset%60);
                  }
               }
               
               // RFCDAYST is only read when RFCTZONE is present, and only "X" (any case) sets the
               // flag.
               if (daylight != null && "X".equalsIgnoreCase(daylight))
               {
                  daylightSaving = true;
               }
            }

            /* set timezone for this destination */
            if (!SapValue.setTimeZone(timezone)) {
               logger.logError("SAPDestination", "error while setting timezone " + timezone);
            }
         }
         
         logger.logTrace("SAPDestination", "detected sap timezone: " + timezone + " daylight saving active = " + daylightSaving);
      }
      catch (final Exception ex) 
      {
          logger.logError("SAPDestination", "error while initializing connector "  + ex.getMessage());
      }
   }
   
   /**
    * @return the sAP JCO destination
    */
   public final JCoDestination getDestination() 
   {
      return destination;
   }
   
   /**
    * @return language for this connection: E or D
    */
   public final String getLanguageCode() 
   {
      // Only a destination language of "de", in any case, yields "D"; every other language, and
      // any exception while reading it, yields "E".
      try 
      {
         /* set language code */
         if (!"de".equalsIgnoreCase(destination.getLanguage()))
         {
            return "E";
         }
         else
         {
            return "D";
         }
      }
      catch (Exception e)
      {
         return "E";
      }
   }
   
   /**
    * @param l - assigned logging class
    */
   public final void setLogger(final SapConnector l)
   {
      logger = l;
   }
   
   /**
    * get an sap function
    * @return function or null on error
    */
   private SapFunction getFunction(final String functionName) 
   {
      try
      {
         // Looks the function up in the destination's repository on every call; a null return from
         // this method makes the callers throw, and their own catch blocks handle that.
         final JCoFunction fu = destination.getRepository().getFunction(functionName);
         
         return new SapFunction(this, fu);
      }
      catch (Exception e) 
      {
         logger.logError("SAPDestination", "no function available: " + e.getMessage());
         return null;
      }
   }

   /**
    * connection is ok
    * @param ping - for online check otherwise connection not tested for usage 
    */
   public final boolean checkConnection(final boolean ping) 
   {
      try 
      {
         // A valid destination counts as connected without a round trip unless ping is true; a
         // failing ping throws and ends in false.
         if (destination != null && destination.isValid()) 
         {
            if (ping) 
            {
               destination.ping();
            }
            return true;
         }
         else
         {
            return false;
         }
      }
      catch (Exception ex) 
      {
         return false;
      }
   }
   
   /**
    * Passing null clears the error without logging.
    */
   private void setLastError(final String le) 
   {
      lastError = le;
      if (le != null)
      {
         logger.logError("SAPDestination", le);
      }
   }
   
   /**
    * Returns the cached structure when present; otherwise calls RFC_SYSTEM_INFO and caches the
    * RFCSI_EXPORT structure as a map. A failed call returns null, sets lastError and leaves the
    * cache empty.
    */
   public final Map getSystemInfo() 
   {
      if (this.systemInfo != null) 
      {
         return systemInfo;
      }
      
      lastError = null;  
      
      try 
      {
         final SapFunction sapFunction = getFunction("RFC_SYSTEM_INFO");

         if (sapFunction.execute()) 
         {
            systemInfo = sapFunction.getExportStructure("RFCSI_EXPORT");
            return systemInfo;
         }
         else 
         {
            setLastError("error while executing sap function");
            
            return null;
         }
      } 
      catch (Exception ex) 
      {
         setLastError("error while get sap system info" + ex.getMessage());
         return null; 
      }
   }
   
   /**
    * Same caching pattern as getSystemInfo, but stores every non-null export parameter of
    * TR_SYS_PARAMS.
    */
   private Map getSystemParams() 
   {
      if (systemParams != null) 
      {
         return systemParams;
      }
      
      lastError = null;  
      
      try 
      {
         final SapFunction sapFunction = getFunction("TR_SYS_PARAMS");

         if (sapFunction.execute()) 
         {
            systemParams = sapFunction.getExportParams();
            
            return systemParams;
         }
         else 
         {
            setLastError("error while executing sap function");
            
            return null;
         }
      } 
      catch (final Exception ex) 
      {
         setLastError("error while get sap system parameters" + ex.getMessage());
         return null; 
      }
   }

   /**
    * read tadir directory
    * @param query 
    * @return result or null on error
    */
   public final TableResultSnapshot readTadir(final TadirQuery query) 
   {		
      try 
      {
         // The snapshot reuses the result's row list and field map rather than copying them.
         final TableResult data = readTable(query);

         if (data == null) 
         {
            return null;
         }
         else 
         {
            return new TableResultSnapshot(data);
         }					
      }
      catch (Exception e) 
      {
         setLastError("error callReadTadir: " + e.getMessage());
         logger.logError("SAPDestination", lastError);
         return null;
      }
   }
   
   /**
    * read table with specified patterns
    * @param query - query definition contains table and columns
    * @return table result or null on error
    */
   public final TableResult readTable(final TableQuery query) 
   {
      // Runs RFC_READ_TABLE with the query's table, filters and columns and converts each returned
      // row into a map from field name to a SapValue-converted value. Returns null when execution
      // fails, the DATA table cannot be read, or any step throws.
      lastError = null;
      
      String rline = null;
      String[] row = null;
      
      try 
      {
         logger.logTrace("SAPDestination", "called readTable " + query.tableName + " with option " + query.options);
         final TableResult result = new TableResult();
         
         result.tableName = query.tableName;
         result.rowCount = query.rowCount;
         result.rowSkip = query.rowSkip;
         
         SapFunction f = getFunction("RFC_READ_TABLE");
         
         f.setImportParam("QUERY_TABLE", query.tableName);
         // The delimiter only bounds how many columns are read per row; values are cut by the
         // offsets in the FIELDS table below.
         f.setImportParam("DELIMITER", ";");
         f.setImportParam("ROWCOUNT", query.rowCount);
         f.setImportParam("ROWSKIPS", query.rowSkip);
         
         /* add all options */
         if (query.options != null && query.options.size() > 0) 
         {
            // Each option string becomes one OPTIONS row, and together they form the WHERE clause,
            // so the order in query.options is kept.
            JCoTable t = f.function.getTableParameterList().getTable("OPTIONS");

            for (final String o : (List<String>) query.options) 
            {
               t.appendRow();
               t.setValue("TEXT", o);
            }
         }
         
         /* add all columns */
         if (query.fields.size() > 0) 
         {
            // With no fields requested the FIELDS table starts empty, and the FIELDS table read
            // after execution then lists whatever the server returns.
            JCoTable t = f.function.getTableParameterList().getTable("FIELDS");

            for (final String field : (List<String>) query.fields) 
            {
               t.appendRow();
               t.setValue("FIELDNAME", field);
            }
         }

         if (f.execute())
         {
            // After execution FIELDS holds the server's column layout (FIELDNAME, OFFSET, LENGTH,
            // TYPE) in the order the columns appear in each WA line.
            final List listOfFields = f.getTableRows("FIELDS");
            
            for (final Iterator i = listOfFields.iterator(); i.hasNext();) 
            {
               final Map m = (Map)i.next();
               
               final String fieldName = (String)m.get("FIELDNAME");
             
               if (fieldName != null) 
               {
                  // Keyed by field name in server order, because fieldDefinitions is a
                  // LinkedHashMap.
                  result.fieldDefinitions.put(fieldName, m);
               }
            }
            
            final List daten = f.getTableRows("DATA");

            if (daten == null) 
            {
               Exception baseEx = f.lastException;
               String startExMsg = "no result in table " + query.tableName;
               if (baseEx != null)
               {
            	   startExMsg += " - " + baseEx.getMessage();
               }
               setLastError(startExMsg);
               return null;
            }
            else 
            {
               for (final Iterator j = daten.iterator(); j.hasNext();) 
               {
                  final Map line = (Map)j.next();
                  
                  // WA holds one data row as a fixed-layout string.
                  rline = (String)line.get("WA");
                  /* must be splitted with ";" */
                  if ((row = rline.split(";")) != null && row.length > 0) 
                  {
                     final Map currRow = new HashMap();
                     
                     for (int i=0; i<row.length; i++) 
                     {
                        // Column i is only read when both the split row and the field list have an
                        // entry at that index.
                        if (i < listOfFields.size()) 
                        {
                           final Map feld = (Map)listOfFields.get(i);
                           /* cut the field at its offset, a value may hold the delimiter */
                           final int offset = Math.min(Integer.parseInt(((String)feld.get("OFFSET")).trim()), rline.length());
                           // Example: OFFSET "0010" and LENGTH "5" take characters 10 to 14 of the
                           // line. Both ends are clamped to the line length, so short lines yield
                           // an empty or shortened value instead of throwing.
                           final int length = Integer.parseInt(((String)feld.get("LENGTH")).trim());
                           final String valueRow = rline.substring(offset, Math.min(offset + length, rline.length())).stripTrailing();
                           final String ftyp = (String)feld.get("TYPE");
                           final String fieldName = (String)feld.get("FIELDNAME");
                           
                           /* transform table data in correct format */
                           final SapValue tresult = new SapValue(valueRow, ftyp);

                           // Values that SapValue converts to null are left out of the row map, so
                           // a key can be absent.
                           final Object sapvalue = tresult.getValue();
                           
                           if (sapvalue != null) 
                           {
                              currRow.put(fieldName, sapvalue);
                           }
                        }
                     }
                     
                     // Rows with no convertible value are not added, so result.rows can hold fewer
                     // entries than DATA.
                     if (!currRow.isEmpty()) 
                     {
                        result.rows.add(currRow);
                     }
                  }
              }
              logger.logTrace("SAPDestination", "callReadRfcTable result: " + result.rows.size() + " in table " + query.tableName);
              return result;
            }						
         }
         else 
         {
            setLastError("error while executing sap function");
            
            return null;
         }
      } 
      catch (Exception ex) 
      {
         // rline and row hold the last data line processed, which helps locate a line that failed
         // to parse.
         setLastError("error while get sap system info - " + ex.getMessage() + " - " + rline + " - " + row);
         return null;
      }
   }

   /**
    * run a program in sap local form template
    * @param program - prepared sap program
    * @return program output
    */
   public final ProgramOutput runProgram(final AbapProgram program) 
   {
      // Uploads the generated lines to RFC_ABAP_INSTALL_AND_RUN, runs them remotely and collects
      // the WRITES output. Returns null when generation yields nothing, execution fails or any
      // step throws.
      lastError = null;
      
      try 
      {
         logger.logTrace("SAPDestination", "called RunProgram " + program.programName + " with " + program.lines.size() + " lines.");
         final ProgramOutput out = new ProgramOutput();
         
         final SapFunction sf = getFunction("RFC_ABAP_INSTALL_AND_RUN");
         
         /* set parameters for program run */
         sf.setImportParam("MODE", program.mode);
         sf.setImportParam("PROGRAMNAME", program.programName);
         
         /* add program with all lines and replacements */
         Vector programLines = program.generateLines();
         // generateLines returns null on its own errors, so both null and an empty list stop here
         // before anything is sent.
         if (programLines == null || programLines.size() == 0) 
         {
            logger.logError("SAPDestination", "no lines generated for generic program");
            return null;
         }

         for (final Iterator i = programLines.iterator(); i.hasNext();) 
         {
            final String s = (String)i.next();
            
            // Each generated line becomes one PROGRAM row in the LINE column, in order.
            sf.addTableLineOneCol("PROGRAM", "LINE", s);
         }
         
         // The timing covers only the remote execution, not line generation or upload preparation.
         final Date startTime = new Date();
         
         if (sf.execute()) 
         {
            final Date endTime = new Date();
            
            final List writes = sf.getTableRows("WRITES");
            
            int lcount = 0;
            
            for (final Iterator j = writes.iterator(); j.hasNext();) 
            {
               final Map line = (Map)j.next();
               
               // Each WRITES row's ZEILE value is one output line; null values are added as they
               // are.
               final String s = (String)line.get("ZEILE");
               out.lines.add(s);
               
               lcount ++;
            }
            
            final long diffDate = endTime.getTime() - startTime.getTime();
            logger.logTrace("SAPDestination", "Program finished successfully with " + lcount + " lines in result and " + diffDate + " msec.");
            
            return out;
         }
         else 
         {
            setLastError("error while executing program.");
            
            return null;
         }
      } 
      catch (Exception ex) 
      {
         setLastError("error while preparing or running program " + ex.getMessage());
         return null;
      } 
   }
}
