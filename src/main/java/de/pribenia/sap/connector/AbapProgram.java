/*
 * Holds an ABAP program as a list of source lines, loaded from a class-path template, and turns it
 * into the final line list that SapDestination.runProgram uploads. Callers register named
 * replacements with putReplacement before calling generateLines. generateLines joins the template
 * lines into one string and swaps each marked block for its replacement. It then splits the text
 * back into lines and expands each include statement into the lines of its own resource file.
 * Replacement order follows the Hashtable's key order, so overlapping blocks should not depend on
 * it.
 */
package de.pribenia.sap.connector;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public final class AbapProgram 
{
   /**
    * Sent as PROGRAMNAME to RFC_ABAP_INSTALL_AND_RUN by SapDestination.runProgram.
    */
   public String programName = "<<RFC1>>";
   /**
    * Sent unchanged as the MODE import parameter of RFC_ABAP_INSTALL_AND_RUN.
    */
   public String mode = "F";
   /**
    * Class whose resources are searched for include files; it stays null when the no-argument
    * constructor is used, and generateLines then falls back to SapConnector.class.
    */
   private Class templateClass = null;
   /**
    * Raw template lines before replacement and include expansion; package-private because
    * SapDestination.runProgram reads its size for tracing.
    */
   Vector lines = new Vector();
   /**
    * Maps a block name to a String or a Vector of Strings; a later put with the same name
    * overwrites the earlier value.
    */
   private Hashtable replacements = new Hashtable();
   
   public AbapProgram() 
   {
      super();
   }

   /**
    * Reads templateName relative to tc and stores one Vector entry per line. A missing resource is
    * logged and thrown, and the catch below wraps that exception once more, so callers always get
    * an Exception whose cause holds the message.
    */
   public AbapProgram(final Class tc, final String templateName) throws Exception 
   {
      String plines = null;
      
      try 
      {
	 if ((plines = SapConnector.readResourceFile(tc, templateName)) == null)
	 {
	    String msg = "could not find template - " + tc.getName() + "/" + templateName;
	    SapConnector.getInstance().logError("SAPDestination", msg);
	    throw new Exception(msg);
	 }
	 else 
	 {
	    // Splits on "\n" only, so a template with "\r\n" endings keeps the "\r" on each line.
	    String rfcline[] = plines.split("\n");
	    
	    for (final String i : rfcline)
	    {
               lines.add(i);
	    }
	    
	    // Set only after a successful read, so a failed constructor never leaves a
	    // half-initialized include source.
	    templateClass = tc;
	 }
      }
      catch (Exception e) 
      {
	 SapConnector.getInstance().logError("SAPDestination", "error preparing program with template - " + e.getMessage());
         throw new Exception(e);
      }
   }
   
   /**
    * Only stores the value; nothing is replaced until generateLines runs.
    */
   public final void putReplacement(final String name, final Object replacement) 
   {
      replacements.put(name, replacement);
   }
   
   /**
    * Replaces the first block from the "*%name-begin%*" marker through the end of the
    * "*%name-end%*" marker, markers included. Input without both markers, or with the end marker
    * before the begin marker, comes back unchanged. Errors are logged and also leave the string
    * unchanged.
    */
   private static String replaceBlock(final String origStr, final String name, final Object replacementObj) 
   {
     String retval = origStr;
     
     try 
     {
         String replacement = null;
         String searchPre = "*%";
         String searchPost = "%*";
         
         String startSearch = "-begin";
         String endSearch = "-end";

         // For name "SEL" the markers are "*%SEL-begin%*" and "*%SEL-end%*"; the name is matched
         // case-sensitively.
         String searchStart = searchPre + name + startSearch + searchPost;
         String searchEnd = searchPre + name + endSearch + searchPost;
         
         int indexStart = retval.indexOf(searchStart);
         int indexEnd = retval.indexOf(searchEnd);
         int valuePostLength = searchEnd.length();
         
         if (indexStart >= 0 && indexEnd >= 0 && indexEnd > indexStart) 
         {
            /* handle value as string array or string */
            if (replacementObj instanceof String) 
            {
               replacement = (String)replacementObj;
            }
            else if (replacementObj instanceof Vector) 
            {
               // A Vector is joined with "\n", so each element becomes its own program line once
               // generateLines splits the text again; an empty Vector leaves replacement null.
               final Vector<String> rlines = (Vector<String>)replacementObj;
               for (final String i : rlines)
               {
                  if (replacement == null) 
                  {
                     replacement = i;
                  }
                  else 
                  {
                     replacement += "\n" + i;
                  }
               }
            }
            else 
            {
               /* ooops unknown type */
               SapConnector.getInstance().logError("SAPDestination", "unknown parameter type for replacement parameter " + name);
            }
            
            // An unknown value type or an empty Vector ends here and the block, markers included,
            // stays in the program text.
            if (replacement == null) 
            {
               SapConnector.getInstance().logTrace("SAPDestination", "nothing to replace for parameter " + name);
            }
            else 
            {
               // Example: "A\n*%X-begin%*\nold\n*%X-end%*\nB" with X mapped to "new" gives begin
               // "A\n", end "\nB", result "A\nnew\nB".
               String begin = retval.substring(0, indexStart);
               String end = retval.substring(indexEnd+valuePostLength);
               retval = begin + replacement + end;               
            }
         }
      }
      catch (Exception ex) 
      {
         SapConnector.getInstance().logError("SAPDestination", "error while replacing program parameter " + name);
      }
      return retval;
   }
   
   /**
    * Returns the expanded program lines, or null on any error. An empty template leaves ab null,
    * the split below then throws, and null is returned as well.
    */
   public final Vector generateLines() 
   {
      String ab = null; /* full string package */
      Vector l = null;
      
      try 
      {
         for (final Iterator i = lines.iterator(); i.hasNext();) 
         {
            String line = (String)i.next();
         
            // Null entries are dropped rather than joined as the text "null".
            if (line != null) 
            {
               if (ab == null) 
               {
                  ab = line;
               }
               else 
               {
                  ab += "\n" + line;
               }
            }
         }
         
         if (replacements != null && replacements.size() > 0) 
         {
            for (Iterator i = replacements.keySet().iterator(); i.hasNext();) 
            {
               String name = (String)i.next();
               Object val = replacements.get(name);
               
               // A null value skips the name entirely, so its markers remain in the output.
               if (val != null) 
               {
                  ab = replaceBlock(ab, name, val);
               }
            }
         }
      
         /* print out the next program for 
          * Testing generation and replacement */
         SapConnector.getInstance().logTrace("SAPDestination", "generated program:\n" + ab);

         // Splitting after replacement is what turns multi-line replacement values into separate
         // program lines.
         final String rfcline[] = ab.split("\\n");
         l = new Vector();

         for (final String line : rfcline) 
         {
            String orgLine = line;
            // Detection uses the trimmed, lower-cased line, so "  INCLUDE zfoo." is recognised
            // while orgLine keeps the original text for ordinary lines.
            String curLine = line.toLowerCase().trim();
            if (curLine.startsWith("include")) 
            {
               SapConnector.getInstance().logTrace("SAPDestination", "include detected: " + curLine);
               
               /* Include in program detected now replace 
                * the name for include file and try to read in */
               String startWanted = "include ";
               String endWanted = ".";
                  
               /* get current position for include statement */
               int startPos = curLine.indexOf(startWanted);
               // The name runs up to the first "." on the line, for example "include zfoo." gives
               // "zfoo"; a line without a dot is reported below instead.
               int endPos = curLine.indexOf(endWanted);
                  
               if (startPos >= 0 && endPos > 0) 
               {
                  // The extracted name is lower-case because it comes from curLine, so resource
                  // file names must be lower-case.
                  String incName = curLine.substring(startPos + startWanted.length(), endPos);
                     
                  // Includes resolve against the template's class, or against SapConnector.class
                  // when no template was loaded.
                  final Class iclass = (templateClass != null) ? templateClass : SapConnector.class;
                  final String incsrc = SapConnector.readResourceFile(iclass, incName);

                  if (incsrc != null) 
                  {
                     /* include source found */
                     String inclines[] = incsrc.split("\n");
                     
                     // Included lines are added as they are: they get no replacements, and include
                     // statements inside them are not expanded again.
                     for (final String i : inclines)
                     {
                        l.add(i);
                     }
                  }
                  else 
                  {
                     /* include source not found */
                     SapConnector.getInstance().logError("SAPDestination", "no resource for include found:" + incName);
                  }
               }
               else 
               {
                  // In this branch and when the resource is missing, the include line itself is
                  // dropped from the output.
                  SapConnector.getInstance().logError("SAPDestination", "unable to extract include name " + curLine);
               }
            }
            else 
            {
               /* copy this lines unchanged */
               l.add(orgLine);
            }
         }
      }
      catch (final Exception ex) 
      {
         SapConnector.getInstance().logError("SAPDestination", "error while generating program - " + ex.getMessage());
         // Any exception discards the partly built list so callers never upload an incomplete
         // program.
         l = null;
      }
        
      return l;  
   }
}
