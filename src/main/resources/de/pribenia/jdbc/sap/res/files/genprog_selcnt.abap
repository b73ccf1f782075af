REPORT zjdbc4sapnw_selcnt LINE-SIZE 255 NO STANDARD PAGE HEADING.
* jdbc4sapnw count of rows (SELECT COUNT(*) alone), filled by GenProgTranslator
DATA: BEGIN OF wa,
        count_1 like syst-dbcnt,
      END OF wa.
DATA: gv_row TYPE i,
      gx_error TYPE REF TO cx_sy_open_sql_db.

START-OF-SELECTION.
  PERFORM write_meta.
  TRY.
      SELECT COUNT(*)
        FROM
*%from-begin%*
*%from-end%*
*%where-begin%*
*%where-end%*
        .
      wa-count_1 = sy-dbcnt.
      PERFORM write_row.
      PERFORM write_status.
    CATCH cx_sy_open_sql_db INTO gx_error.
      PERFORM write_error.
  ENDTRY.

INCLUDE genprog_forms.
