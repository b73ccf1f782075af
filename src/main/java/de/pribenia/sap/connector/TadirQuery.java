/*
 * Predefined TableQuery for the TADIR object directory, reading nine fixed columns and filtering
 * by program id, object type and name. A component of HOME or LOCAL, in any case, is turned into a
 * package test: LOCAL matches packages starting with "$", HOME all other packages, and both
 * require an empty COMPONENT. Any other component value is filtered directly. Null filter
 * arguments add no condition.
 */
package de.pribenia.sap.connector;

public final class TadirQuery extends TableQuery 
{
   private String pgmid = null;
   private Object objectType = null;
   private Object objectName = null;
   private Object devClass = null;
   private Object component = null;
   
   public TadirQuery(final String apgmid, final Object aobject, final Object obj_name, final Object adevclass, final Object component) 
   {
      tableName = "TADIR";
      this.pgmid = apgmid;
      this.objectType = aobject;
      this.objectName = obj_name;
      /* the devclass argument is ignored */
      this.devClass = null;
      this.component = component;

      addField("PGMID");
      addField("OBJECT");
      addField("OBJ_NAME");
      addField("SRCSYSTEM");
      addField("AUTHOR");
      addField("DEVCLASS");
      addField("COMPONENT");
      addField("CRELEASE");
      addField("CREATED_ON");
      
      // Each addOption call accepts a String, a like pattern or a List, and skips null values.
      addOption("AND", "PGMID", pgmid);
      addOption("AND", "OBJECT", this.objectType);
      addOption("AND", "OBJ_NAME", this.objectName);
      if (component != null && component instanceof String 
    	    && ("HOME".equalsIgnoreCase((String)component) || "LOCAL".equalsIgnoreCase((String)component)))
      {
         if ("LOCAL".equalsIgnoreCase((String)component))
         {
             // special handling - add as special pattern
             addOptionClause("AND", "DEVCLASS like '$%'");
             addOptionClause("AND", "COMPONENT = ''");
         }
         else
         {
             // special handling - add as special pattern, everything with packages other than "$%"
             addOptionClause("AND", "DEVCLASS not like '$%'");
             addOptionClause("AND", "COMPONENT = ''");
         }
      }
      else
      {
         addOption("AND", "DEVCLASS", this.devClass);
         addOption("AND", "COMPONENT", this.component);
      }
   }
}
