REPORT zjdbc4sapnw_select LINE-SIZE 255 NO STANDARD PAGE HEADING.
* jdbc4sapnw generic select, filled by GenProgTranslator: one row of output
* for each selected row (see the include genprog_forms for the line format)
DATA: BEGIN OF wa,
*%data-begin%*
*%data-end%*
      END OF wa.
DATA: gv_row TYPE i,
      gx_error TYPE REF TO cx_sy_open_sql_db.

START-OF-SELECTION.
  PERFORM write_meta.
  TRY.
      SELECT
*%select-begin%*
*%select-end%*
        FROM
*%from-begin%*
*%from-end%*
        INTO wa
*%where-begin%*
*%where-end%*
*%groupby-begin%*
*%groupby-end%*
*%orderby-begin%*
*%orderby-end%*
        .
        PERFORM write_row.
      ENDSELECT.
      PERFORM write_status.
    CATCH cx_sy_open_sql_db INTO gx_error.
      PERFORM write_error.
  ENDTRY.

INCLUDE genprog_forms.
