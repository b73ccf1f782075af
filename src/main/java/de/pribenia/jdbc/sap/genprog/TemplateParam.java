package de.pribenia.jdbc.sap.genprog;

// Constant names are the parameter names used in the ABAP program templates.
public enum TemplateParam {
   /**
    * GenProgTranslator fills data, select, from, where, groupby and orderby only.
    */
   maxrows,
   skiprows,
   language,
   data,
   select,
   from,
   where,
   groupby,
   orderby,
   having;
}
