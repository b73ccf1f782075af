/*
 * Runs SELECT statements over a connection to StandIn.RFCTABLE_URL and checks types, labels, rows
 * and cursor moves, texts that contain a semicolon or arrows, the field order of SELECT *,
 * Statement.setMaxRows, and the statements this plugin refuses by returning null. Each test gets a
 * new connection from connect.
 */
package de.pribenia.jdbc.sap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

public class RfcTableSelectTest {
	private Connection connection;

	@Before
	public void connect() throws SQLException {
		connection = StandIn.connect(StandIn.RFCTABLE_URL);
	}

	@Test
	public void selectWithWhereReadsRowsAndTypes() throws SQLException {
		// Three LH rows match the nested OR under AND; the first is priced 666.0 and the third
		// 785.0.
		ResultSet result = connection.createStatement().executeQuery(
				"SELECT CARRID, CONNID, FLDATE, PRICE, SEATSMAX FROM SFLIGHT WHERE CARRID = 'LH' AND (PRICE > 700 OR PLANETYPE LIKE 'A34%')");
		ResultSetMetaData metaData = result.getMetaData();
		assertEquals(5, metaData.getColumnCount());
		assertEquals("FLDATE", metaData.getColumnName(3));
		assertEquals("Flight date", metaData.getColumnLabel(3));
		assertEquals(Types.DATE, metaData.getColumnType(3));
		assertEquals(Types.DOUBLE, metaData.getColumnType(4));
		assertEquals(Types.INTEGER, metaData.getColumnType(5));
		// findColumn counts from 1 in select-list order, so PRICE, fourth in the list, gives 4.
		assertEquals(4, result.findColumn("PRICE"));
		assertTrue(result.next());
		assertEquals("LH", result.getString("CARRID"));
		assertEquals("0400", result.getString(2));
		assertEquals(java.sql.Date.valueOf("2026-01-15"), result.getDate("FLDATE"));
		assertEquals(666.0, result.getDouble("PRICE"), 0.001);
		assertEquals(330, result.getInt("SEATSMAX"));
		assertTrue(result.next());
		assertTrue(result.next());
		assertEquals(785.0, result.getDouble(4), 0.001);
		assertFalse(result.next());
		// the cursor moves back, rows count from 1
		assertTrue(result.first());
		assertEquals(1, result.getRow());
		assertEquals(java.sql.Date.valueOf("2026-01-15"), result.getDate("FLDATE"));
		assertTrue(result.absolute(3));
		assertEquals(785.0, result.getDouble(4), 0.001);
		// Position 4 lies beyond the three rows, so absolute returns false.
		assertFalse(result.absolute(4));
	}

	@Test
	public void textsKeepTheDelimiterAndArrows() throws SQLException {
		ResultSet result = connection.createStatement().executeQuery("SELECT TEXT, ID FROM ZNOTE");
		// The semicolon and the -> inside the texts must come back unchanged.
		assertEquals(Arrays.asList("try the jdbc driver", "book; then check in", "FRA->JFK", "FRA->SFO"), StandIn.column(result, "TEXT"));
		// column has read to the end, so beforeFirst rewinds and the second pass sees all four
		// rows again.
		result.beforeFirst();
		assertEquals(Arrays.asList("0001", "0002", "0003", "0004"), StandIn.column(result, "ID"));
	}

	@Test
	public void selectStarKeepsTheTableOrder() throws SQLException {
		ResultSet result = connection.createStatement().executeQuery("SELECT * FROM SPFLI");
		ResultSetMetaData metaData = result.getMetaData();
		String[] names = new String[metaData.getColumnCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = metaData.getColumnName(i + 1);
		}
		// SELECT * gives the fields in the table's own order, with the client field MANDT first.
		assertEquals(Arrays.asList("MANDT", "CARRID", "CONNID", "CITYFROM", "CITYTO", "FLTIME", "DISTANCE"), Arrays.asList(names));
		// The cursor stands after the last row, not before the first.
		assertEquals(4, StandIn.column(result, "CONNID").size());
	}

	@Test
	public void maxRowsLimitsTheRows() throws SQLException {
		Statement statement = connection.createStatement();
		// setMaxRows(2) keeps only the first two rows of SFLIGHT, AA and LH.
		statement.setMaxRows(2);
		assertEquals(Arrays.asList("AA", "LH"), StandIn.column(statement.executeQuery("SELECT CARRID FROM SFLIGHT"), "CARRID"));
	}

	@Test
	public void refusedQueriesGiveNoResult() throws SQLException {
		Statement statement = connection.createStatement();
		// Where the connection in GenProgSelectTest returns a count, this plugin returns null for
		// COUNT(*), and likewise for an unknown table, an unknown field and a statement that is
		// not a SELECT.
		assertNull("aggregates", statement.executeQuery("SELECT COUNT(*) FROM SFLIGHT"));
		assertNull("unknown table", statement.executeQuery("SELECT * FROM NOSUCH"));
		assertNull("unknown field", statement.executeQuery("SELECT NOSUCH FROM SCARR"));
		assertNull("not a select", statement.executeQuery("DELETE FROM SCARR"));
	}
}
