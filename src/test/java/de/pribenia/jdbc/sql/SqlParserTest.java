/*
 * Tests SqlParser on its own: parse runs it over one statement with the driver instance and takes
 * the SelectQuery it builds, whose getSql, columns, tables, conditions, groupColumns and
 * orderTerms are then checked. where joins the toSql texts of the conditions and collapses white
 * space, so the spacing inside a term does not matter.
 */
package de.pribenia.jdbc.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.pribenia.jdbc.sap.SAPJdbcDriver;

import org.junit.Test;

public class SqlParserTest {

	private static SelectQuery parse(String sql) {
		// execute must return true, otherwise the test fails with the statement text as its
		// message.
		SqlParser parser = new SqlParser(sql, SAPJdbcDriver.getInstance());
		assertTrue(sql, parser.execute());
		return (SelectQuery) parser.getTranslator();
	}

	private static String where(SelectQuery query) {
		String text = "";
		for (Object term : query.conditions) {
			text += ((WhereTerm) term).toSql() + " ";
		}
		return text.replaceAll("\\s+", " ").trim();
	}

	@Test
	public void escapesAndLowerAreTransformed() {
		SelectQuery query = parse("SELECT * FROM SFLIGHT WHERE FLDATE > {ts '2026-01-15 00:00:00'} AND LOWER(CARRID) = 'lh';");
		// The {ts ...} escape becomes an eight-digit date literal, 2026-01-15 giving '20260115'.
		// LOWER loses its name but keeps its parentheses in getSql, while the condition list drops
		// the parentheses too.
		assertEquals("SELECT * FROM SFLIGHT WHERE FLDATE > '20260115' AND (CARRID) = 'lh';", query.getSql());
		assertEquals("FLDATE > '20260115' AND CARRID = 'lh'", where(query));
		// only the function goes, not the letters in names and literals
		assertEquals("FLOWER = 'lower deck'", where(parse("SELECT * FROM ZNOTE WHERE FLOWER = 'lower deck';")));
	}

	@Test
	public void selectListTablesAndAliases() {
		SelectQuery query = parse("SELECT * FROM \"SCARR\";");
		assertEquals("SELECT * leaves the column list empty", 0, query.columns.size());
		// The double quotes around SCARR are gone from the table name.
		assertEquals("SCARR", ((QueryTable) query.tables.get(0)).name);

		// AS f sets the table alias, f.CARRID keeps f as the column's table, and COUNT(*) becomes
		// aggregate COUNT over column *.
		query = parse("SELECT f.CARRID, COUNT(*) FROM SFLIGHT AS f;");
		SelectColumn column = (SelectColumn) query.columns.get(0);
		assertEquals("f", column.table);
		assertEquals("CARRID", column.column);
		column = (SelectColumn) query.columns.get(1);
		assertEquals("COUNT", column.aggregate);
		assertEquals("*", column.column);
		assertEquals("f", ((QueryTable) query.tables.get(0)).alias);
	}

	@Test
	public void whereKeepsParenthesesAndOperators() {
		SelectQuery query = parse("SELECT CARRID FROM SFLIGHT WHERE (CARRID = 'LH' OR CARRID = 'O''X') AND PRICE BETWEEN 100 AND 700"
				+ " AND PLANETYPE NOT LIKE 'A3%' AND f.SEATSMAX <> 0;");
		// In conditions f.SEATSMAX becomes f~SEATSMAX, the AND of BETWEEN is written lower case,
		// doubled quotes stay doubled, and NOT LIKE and <> pass unchanged.
		assertEquals("( CARRID = 'LH' OR CARRID = 'O''X' ) AND PRICE BETWEEN 100 and 700 AND PLANETYPE NOT LIKE 'A3%' AND f~SEATSMAX <> 0",
				where(query));
	}

	@Test
	public void groupByAndOrderByWithTableColumn() {
		SelectQuery query = parse("SELECT CARRID, SUM(PRICE) FROM SFLIGHT GROUP BY CARRID ORDER BY s.CARRID DESC, PRICE;");
		assertEquals("CARRID", query.groupColumns.get(0));
		OrderByItem first = (OrderByItem) query.orderTerms.get(0);
		assertEquals("s", first.table);
		assertEquals("CARRID", first.column);
		// DESC clears ascending; an item without a direction is ascending, and an item without a
		// qualifier has a null table.
		assertFalse(first.ascending);
		OrderByItem second = (OrderByItem) query.orderTerms.get(1);
		assertNull(second.table);
		assertTrue(second.ascending);
	}

	@Test
	public void onlySelectIsDetected() {
		// detectCommand gives null for anything but a complete SELECT; it needs no driver, so null
		// is passed.
		assertNull(new SqlParser("UPDATE SCARR SET CARRNAME = 'X';", null).detectCommand());
		assertNull(new SqlParser("SELECT FROM;", null).detectCommand());
		assertEquals(StatementType.select, new SqlParser("SELECT CARRID FROM SCARR;", null).detectCommand());
	}
}
