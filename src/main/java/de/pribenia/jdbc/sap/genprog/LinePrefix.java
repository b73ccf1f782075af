package de.pribenia.jdbc.sap.genprog;

// Constant names are the one-letter prefixes of the program output lines.
public enum LinePrefix {
   I,
   S,
   E,
   R,
   V,
   /**
    * M lines must arrive before the V lines that refer to their columns.
    */
   M;
}
