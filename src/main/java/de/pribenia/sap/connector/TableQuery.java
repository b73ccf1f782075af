/*
 * Describes an RFC_READ_TABLE request: a table name, paging values, requested columns and
 * WHERE-clause fragments that SapDestination.readTable sends as OPTIONS rows. The add methods
 * build the fragments in call order: the first has no conjunction, later ones are prefixed with
 * the given one, and lists become a parenthesized OR group.
 */
package de.pribenia.sap.connector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TableQuery 
{
   public String tableName = null;
   public int rowCount = 0;
   public int rowSkip = 0;
   /**
    * Each entry becomes one OPTIONS row, so one logical condition can span several entries, such
    * as "(" and ")".
    */
   public List options = new LinkedList();
   public List fields = new ArrayList();
   
   public TableQuery() 
   {
   }
   
   public TableQuery(final String tname) 
   {
      tableName = tname;
   }
   
   public final void addRawOption(final String oclause) 
   {
      options.add(oclause);
   }
   
   public final void addOptionClause(final String conjunction, final String clause) 
   {
      // A conjunction is never put before the first clause, so callers can always pass "AND".
      if (options.size() == 0 || conjunction == null)
      {
         options.add(clause);
      }
      else
      {
         options.add(conjunction + " " + clause);
      }
   }
   
   /**
    * Null names or values are skipped silently, which lets callers pass optional filters without
    * checking them first. A String becomes an equality or like test, and a List becomes an OR
    * group of its String elements.
    */
   public final void addOption(final String conjunction, final String name, final Object value) 
   {
      if (name == null || value == null)
      {
         return;
      }
      
      if (value instanceof String) 
      {
         /* quotes inside the value are doubled to keep it a literal */
         final String theVal = ((String)value).replace("'", "''");
         String clause;
         // Any "%" in the value switches to a like pattern: "Z%" gives "OBJECT like 'Z%'", while
         // "ZFOO" gives "OBJECT = 'ZFOO'".
         if (theVal.indexOf("%") >= 0) 
         {
            clause = name + " like '" + theVal + "'";
         }
         else
         {
            clause = name + " = '" + theVal + "'";
         }
         addOptionClause(conjunction, clause);
      }
      else if (value instanceof List)  
      {
         final List l = (List)value;
         if (l.size() > 0)
         {
            // Example: with options empty, OBJECT set to the list PROG, CLAS adds "(", "OBJECT =
            // 'PROG'", "OR OBJECT = 'CLAS'" and ")"; when options already exist the first entry
            // becomes "AND (".
            addOptionClause(conjunction, "(");
            boolean first = true;
            for (final Iterator i = l.iterator(); i.hasNext();)
            {
               // Every list element is cast to String, so any other element type throws
               // ClassCastException here.
               final String val = (String)i.next();
               if (first)
               {
                  addOption(null, name, val);
               }
               else
               {
                  addOption("OR", name, val);
               }
               first = false;
            }
            addRawOption(")");
         }
      }
      else 
      {
          System.err.println("addOption not supported class as parameter: " + value.getClass());
      }
   }
   
   public final void addField(final String fname) 
   {
      fields.add(fname);
   }
   
   /**
    * The copy gets its own option and field lists holding the same String entries, so adding to
    * the copy does not change this query.
    */
   public final TableQuery copy() 
   {
      TableQuery q = new TableQuery();
      
      q.tableName = this.tableName;
      q.rowCount = this.rowCount;
      q.rowSkip = this.rowSkip;
      
      if (options.size() > 0) 
      {
         for (int i=0; i<options.size(); i++) 
         {
            String opt = (String)options.get(i);
            q.options.add(opt);
         }
      }

      if (fields.size() > 0)
      {
         for (final Iterator j = this.fields.iterator(); j.hasNext();)
         {
        	 final String fname = (String)j.next();
             q.fields.add(fname);
         }
      }
      
      return q;
   }

   @Override
   public Object clone() 
   {
      return copy();
   }
}
