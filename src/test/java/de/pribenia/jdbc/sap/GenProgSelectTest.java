/*
 * Runs SELECT statements over a connection to StandIn.URL, which names no plugin, and checks the
 * columns, types, labels and rows of the results. The cases cover WHERE, ORDER BY, table aliases,
 * GROUP BY with COUNT and SUM, aggregates without grouping, and statements whose program fails.
 * Before each test, connect makes a fresh Statement.
 */
package de.pribenia.jdbc.sap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class GenProgSelectTest {
	/**
	 * Replaced before every test, so closing it in failedProgramGivesNoResult does not reach any
	 * other test.
	 */
	private Statement statement;

	@Before
	public void connect() throws SQLException {
		Connection connection = StandIn.connect(StandIn.URL);
		statement = connection.createStatement();
	}

	@Test
	public void selectStarReadsAllColumnsWithTypes() throws SQLException {
		ResultSet result = statement.executeQuery("SELECT * FROM SFLIGHT");
		ResultSetMetaData metaData = result.getMetaData();
		assertEquals(9, metaData.getColumnCount());
		assertEquals("FLDATE", metaData.getColumnName(4));
		assertEquals("the dictionary text", "Flight date", metaData.getColumnLabel(4));
		// FLDATE is expected as Types.DATE with display size 8, and getDate below gives a
		// java.sql.Date for it.
		assertEquals(Types.DATE, metaData.getColumnType(4));
		assertEquals(8, metaData.getColumnDisplaySize(4));
		assertEquals(Types.DOUBLE, metaData.getColumnType(5));
		assertEquals(Types.INTEGER, metaData.getColumnType(8));
		assertTrue(result.next());
		assertEquals("AA", result.getString("CARRID"));
		assertEquals(java.sql.Date.valueOf("2026-01-10"), result.getDate("FLDATE"));
		assertEquals(422.94, result.getDouble("PRICE"), 0.001);
		assertEquals(385, result.getInt("SEATSMAX"));
		// column reads on from the current row, so after the next call above it collects the
		// remaining four of SFLIGHT's five rows.
		assertEquals("the rows after the first", 4, StandIn.column(result, "CARRID").size());
	}

	@Test
	public void whereAndOrderByPickAndSortRows() throws SQLException {
		ResultSet result = statement.executeQuery("SELECT CARRID, PRICE FROM SFLIGHT "
				+ "WHERE (CARRID = 'LH' OR CARRID = 'UA') AND PLANETYPE LIKE '%4%' AND SEATSMAX > 300 ORDER BY PRICE DESC");
		// Three rows pass the bracketed OR together with the LIKE and > conditions; ORDER BY PRICE
		// DESC puts 785.0 first and keeps both rows priced 666.0.
		assertEquals(Arrays.asList(785.0, 666.0, 666.0), StandIn.column(result, "PRICE"));
		result = statement.executeQuery("SELECT CARRID, CONNID FROM SPFLI WHERE CARRID BETWEEN 'AA' AND 'LH'");
		// BETWEEN includes both of its bounds in SQL; three connections are expected.
		assertEquals(Arrays.asList("0017", "0400", "0402"), StandIn.column(result, "CONNID"));
	}

	@Test
	public void tableAliasQualifiesColumns() throws SQLException {
		ResultSet result = statement.executeQuery("SELECT f.CARRID FROM SFLIGHT f WHERE f.CONNID = '0400'");
		// A column qualified by alias f is labelled F_CARRID, that is the upper-cased alias, an
		// underscore, then the field name.
		assertEquals(Arrays.asList("LH", "LH"), StandIn.column(result, "F_CARRID"));
	}

	@Test
	public void groupByWithCountAndSum() throws SQLException {
		// An aggregate without a name is looked up as its function name plus _1, and COUNT must be
		// typed INTEGER.
		ResultSet result = statement.executeQuery("SELECT CARRID, COUNT(*), SUM(PRICE) FROM SFLIGHT GROUP BY CARRID ORDER BY CARRID");
		assertEquals(Types.INTEGER, result.getMetaData().getColumnType(2));
		assertTrue(result.next());
		assertTrue(result.next());
		assertEquals("LH", result.getString(1));
		// After sorting by CARRID the second row is LH, which has three flights with prices
		// summing to 2117.0.
		assertEquals(3, result.getInt("COUNT_1"));
		assertEquals(2117.0, result.getDouble("SUM_1"), 0.001);
	}

	@Test
	public void countAloneWithAndWithoutWhere() throws SQLException {
		// COUNT(*) alone gives a single row: 5 over all of SFLIGHT, 1 for UA.
		assertEquals(Arrays.asList(5), StandIn.column(statement.executeQuery("SELECT COUNT(*) FROM SFLIGHT"), "COUNT_1"));
		assertEquals(Arrays.asList(1), StandIn.column(statement.executeQuery("SELECT COUNT(*) FROM SFLIGHT WHERE CARRID = 'UA'"), "COUNT_1"));
	}

	@Test
	public void aggregatesAloneGiveOneRow() throws SQLException {
		ResultSet result = statement.executeQuery("SELECT MIN(PRICE), MAX(FLDATE) FROM SFLIGHT");
		assertTrue(result.next());
		// The same MIN value is read as a double, a float and a long, and the long comes out as
		// 422.
		assertEquals(422.94, result.getDouble(1), 0.001);
		assertEquals(422.94f, result.getFloat(1), 0.001);
		assertEquals(422, result.getLong(1));
		assertEquals(java.sql.Date.valueOf("2026-03-01"), result.getDate(2));

		// over no rows the values are empty
		result = statement.executeQuery("SELECT MIN(PRICE), MAX(FLDATE), MAX(SEATSMAX) FROM SFLIGHT WHERE CARRID = 'XX'");
		assertTrue(result.next());
		// Over zero rows each aggregate reads as 0 through getFloat, getInt and getLong, and as
		// null through getDate and getTimestamp.
		assertEquals(0, result.getFloat(1), 0);
		assertNull(result.getDate(2));
		assertNull(result.getTimestamp(2));
		assertEquals(0, result.getInt(3));
		assertEquals(0, result.getLong(3));
	}

	@Test
	public void failedProgramGivesNoResult() throws SQLException {
		// the program ends with an E line
		assertNull(statement.executeQuery("SELECT NOSUCH FROM SCARR"));
		// An unknown field in WHERE is answered with null as well, not with an exception.
		assertNull(statement.executeQuery("SELECT CARRID FROM SCARR WHERE NOSUCH = 1"));
		statement.close();
		// Once the statement is closed, executeQuery must throw SQLException instead of returning
		// null.
		assertThrows(SQLException.class, () -> statement.executeQuery("SELECT CARRID FROM SCARR"));
	}
}
