package de.pribenia.sap.connector;

import com.sap.conn.jco.JCoField;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoRecordFieldIterator;
import com.sap.conn.jco.JCoTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Wraps one JCoFunction and runs it against the owner's destination, logging through the owner's
 * logger.
 */
public final class SapFunction 
{
   private SapDestination owner = null;
   JCoFunction function = null;
   Exception lastException = null;
  
   public SapFunction(final SapDestination d, final JCoFunction acf) 
   {
      owner = d;
      function = acf;
   }
   
   /**
    * executes this prepared function
    * @return true on success, false on error
    */
   public final boolean execute() 
   {
      // Reset so that lastException only reflects this call. readTable reads it after a failed
      // fetch.
      lastException = null;  
      
      try
      {
         function.execute(owner.destination);
         return true;
      }
      catch (Exception e) 
      {
	     lastException = e;
    	 owner.logger.logTrace("SAPFunction", "Error inside function execute" + ": " + e.getMessage());
         return false;
      }
  }
   
   
   private Object fieldValue(final JCoField field) 
   {
      try 
      {
         /* fetch value from field */
         return field.getValue();
      }
      catch (Exception e) 
      {
         owner.logger.logError("SAPFunction", "error getTableHtab " + e.getMessage());

         return null;
      }
   }
   
   /**
    * A field whose value cannot be read is still stored, with a null value.
    */
   private boolean putField(final JCoField field, final Map row) 
   {
      try 
      {
         /* try to put value to this row */
         Object value = fieldValue(field);
         row.put(field.getName(), value);
         
         return true;
      }
      catch (Exception e) 
      {
         owner.logger.logError("SAPFunction", "error getTableHtab " + e.getMessage());
         
         return false;
      }
   }

   /**
    * create a map from an Iterator
    * @param fromIterator - iterator over the fields
    * @return map or null on error
    */
   private Map structureToMap(final Iterator fromIterator) 
   {
    try 
    {
      HashMap row = new HashMap();

      for (final Iterator i = fromIterator; i.hasNext(); ) 
      {
            final JCoField field = (JCoField)i.next();

            /* put next field in current line */
            putField(field, row);
      }

      return row;
    }
    catch (Exception e) 
    {
         owner.logger.logError("SAPFunction", "error getFieldFromList - " + e.getMessage());

         return null;
    }
   }

   /**
    * fetch sap structure 
    * @param sname - exported structure name, must exists in sap system
    * @return map or null on error
    */
   public final Map getExportStructure(final String sname) 
   {
    try 
    {
         return structureToMap(function.getExportParameterList().getStructure(sname).iterator());
    }
    catch (Exception e) 
    {
         owner.logger.logError("SAPFunction", "error getExportStrucHtab " + e.getMessage());

        return null;
    }
   }
   
   /**
    * fetch table rows from sap
    * @param tableName 
    * @return list of rows or null on error
    */
   public final List getTableRows(final String tableName) 
   {
    try 
    {
         final List result = new ArrayList();
         
         final JCoTable t = function.getTableParameterList().getTable(tableName);

         for (int i=0; i<t.getNumRows(); i++) 
         {
            t.setRow(i);
            HashMap row = new HashMap();

            JCoRecordFieldIterator it = t.getRecordFieldIterator();
            while (it.hasNextField()) 
            {
               /* put next field in current line */
               putField(it.nextField(), row);
            }
            result.add(row);
         }
         
         return result;
    }
    catch (Exception e) 
    {
         owner.logger.logError("SAPFunction", "error getTableHtab " + e.getMessage());

        return null;
    }
   }
   
   /**
    * fetch all export parameters from this query
    * @return map or null on error
    */
   public final Map getExportParams() 
   {
    try 
    {      
         /* get all export parameters */
         Map result = new HashMap();
         
         for (final Iterator i = function.getExportParameterList().iterator(); i.hasNext();) 
         {
            final JCoField field = (JCoField)i.next();

            Object tval;

            if ((tval = function.getExportParameterList().getValue(field.getName())) != null) 
            {
               /* do not write null values in hashtable */
               result.put(field.getName(), tval);
            }
         }

         return result;
    }
    catch (Exception e) 
    {
         owner.logger.logError("SAPFunction", "error getExportParamsHtab " + e.getMessage());

        return null;
    }
   }
   
   /**
    * set value of field
    * @param name - field name
    * @param value - value name
    */
   public final boolean setImportParam(final String name, final Object value) 
   {
    try 
    {
         function.getImportParameterList().setValue(name, value);
         return true;
    }
    catch (Exception e) 
    {
         owner.logger.logError("SAPFunction", "error setImportParam " + e.getMessage());
         return false;
    }
   }
   
   /**
    * An empty or null name returns false without touching any table. The row is appended before
    * values are set. A failing setValue therefore leaves a partly filled row behind.
    */
   private boolean addTableLine(final String pname, final Map col) 
   {
    try 
    {
         if (pname == null || "".equals(pname)) 
         {
            return false;
         }
         final JCoTable pfield = function.getTableParameterList().getTable(pname);           
         
         if (pfield == null) 
         {
            owner.logger.logError("SAPFunction", "table not found in function parameters " + pname);
            return false;
         }
         else 
         {
            pfield.appendRow();
			
            for (final Iterator i = col.keySet().iterator(); i.hasNext();) 
            {
               String curcol = (String)i.next();
               Object tval;

               if ((tval = col.get(curcol)) != null)
               {
                  pfield.setValue(curcol, tval);
               }
            }

            return true;
         }
    }
    catch (Exception e) 
    {
         owner.logger.logError("SAPFunction", "error addTableLine " + e.getMessage());     

         return false;
    }
   }

   /**
    * add one line to the table with just one column 
    * @param pname - parent name of the table
    * @param cname - name of the column (sap field name, need correct name)
    * @param value - value of the column
    * @return true on success, false on error
    */
   public final boolean addTableLineOneCol(final String pname, final String cname, final Object value) 
   {
    try 
    {
         final HashMap lineCol = new HashMap();
         
         lineCol.put(cname, value);

         return (addTableLine(pname, lineCol));
    }
    catch (Exception e) 
    {
         owner.logger.logError("SAPFunction", "error addTableLineOneCol " + e.getMessage());

         return false;
    }
   }
   
}
