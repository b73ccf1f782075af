/*
 * Checks DatabaseMetaData from a connection to StandIn.URL: catalogs, schemas and table types,
 * tables by pattern, schema and type, columns with their dictionary details, primary keys, the
 * best row identifier, indexes, imported and exported keys, and an empty procedure list. A last
 * test asks tables and columns over the rfctable plugin. Lists are read with StandIn.column, which
 * starts with the row after the cursor.
 */
package de.pribenia.jdbc.sap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class MetaDataTest {
	/**
	 * Fetched anew before each test by connect.
	 */
	private DatabaseMetaData metaData;

	@Before
	public void connect() throws SQLException {
		metaData = StandIn.connect(StandIn.URL).getMetaData();
	}

	@Test
	public void catalogsSchemasAndTableTypes() throws SQLException {
		// A single catalog, NPL_100, the same value that Connection.getCatalog gives in
		// ConnectionTest.
		assertEquals(Arrays.asList("NPL_100"), StandIn.column(metaData.getCatalogs(), "TABLE_CAT"));
		assertTrue(StandIn.column(metaData.getSchemas(), "TABLE_SCHEM").containsAll(Arrays.asList("SAP_BASIS", "SAP_ABA", "LOCAL", "HOME")));
		// Within catalog NPL_100 the schema pattern HOME matches only HOME, and an unknown catalog
		// gives no rows at all.
		assertEquals(Arrays.asList("HOME"), StandIn.column(metaData.getSchemas("NPL_100", "HOME"), "TABLE_SCHEM"));
		assertFalse(metaData.getSchemas("OTHER_100", null).next());
		// Exactly two table types are expected, in this order.
		assertEquals(Arrays.asList("TRANSP", "VIEW"), StandIn.column(metaData.getTableTypes(), "TABLE_TYPE"));
	}

	@Test
	public void tablesByPatternWithRemarks() throws SQLException {
		// S% is a JDBC LIKE pattern; the first row is SCARR in schema SAP_BASIS, with its
		// dictionary text as REMARKS.
		ResultSet tables = metaData.getTables(null, null, "S%", null);
		assertTrue(tables.next());
		assertEquals("NPL_100", tables.getString("TABLE_CAT"));
		assertEquals("SAP_BASIS", tables.getString("TABLE_SCHEM"));
		assertEquals("SCARR", tables.getString("TABLE_NAME"));
		assertEquals("Airline", tables.getString("REMARKS"));
		// column goes on after SCARR, so only SFLIGHT and SPFLI are left.
		assertEquals(Arrays.asList("SFLIGHT", "SPFLI"), StandIn.column(tables, "TABLE_NAME"));
	}

	@Test
	public void tablesBySchemaAndType() throws SQLException {
		// A null table pattern matches every table; HOME and LOCAL each hold one table, and the
		// TRANSP filter still returns both Z tables across schemas.
		assertEquals(Arrays.asList("SCARR", "SFLIGHT", "SPFLI"), StandIn.column(metaData.getTables(null, "SAP_BASIS", "%", null), "TABLE_NAME"));
		assertEquals(Arrays.asList("ZFLCUST"), StandIn.column(metaData.getTables(null, "HOME", null, null), "TABLE_NAME"));
		assertEquals(Arrays.asList("ZNOTE"), StandIn.column(metaData.getTables(null, "LOCAL", null, null), "TABLE_NAME"));
		assertEquals(Arrays.asList("ZFLCUST", "ZNOTE"), StandIn.column(metaData.getTables(null, null, "Z%", new String[] { "TRANSP" }), "TABLE_NAME"));
	}

	@Test
	public void columnsKeysAndBestRowIdentifier() throws SQLException {
		ResultSet columns = metaData.getColumns(null, null, "SFLIGHT", null);
		assertTrue(columns.next());
		assertEquals("MANDT", columns.getString("COLUMN_NAME"));
		assertEquals("NO", columns.getString("IS_NULLABLE"));
		// The first column, MANDT, must be NOT NULL with T000 in SCOPE_TABLE.
		assertEquals("T000", columns.getString("SCOPE_TABLE"));
		// Four more calls to next move from MANDT at position 1 to PRICE at position 5.
		for (int i = 0; i < 4; i++) {
			columns.next();
		}
		assertEquals("PRICE", columns.getString("COLUMN_NAME"));
		assertEquals(Types.DOUBLE, columns.getInt("DATA_TYPE"));
		// PRICE is a CURR field reported as Types.DOUBLE with length 15 and 2 decimals, and unlike
		// MANDT it is nullable.
		assertEquals("CURR", columns.getString("TYPE_NAME"));
		assertEquals(15, columns.getInt("COLUMN_SIZE"));
		assertEquals(2, columns.getInt("DECIMAL_DIGITS"));
		assertEquals(5, columns.getInt("ORDINAL_POSITION"));
		assertEquals("YES", columns.getString("IS_NULLABLE"));
		assertEquals("Airfare", columns.getString("REMARKS"));

		// The key columns come in key order, client field included.
		assertEquals(Arrays.asList("MANDT", "CARRID", "CONNID", "FLDATE"), StandIn.column(metaData.getPrimaryKeys(null, null, "SFLIGHT"), "COLUMN_NAME"));
		// the client field is dropped from a two-field key
		assertEquals(Arrays.asList("CARRID"), StandIn.column(metaData.getBestRowIdentifier(null, null, "SCARR", 0, false), "COLUMN_NAME"));
	}

	@Test
	public void indexesAllAndUnique() throws SQLException {
		ResultSet indexes = metaData.getIndexInfo(null, null, "SFLIGHT", false, false);
		// With unique false every index row is listed: this first one, with qualifier 001 and
		// non-unique, plus five more, six rows in all.
		assertTrue(indexes.next());
		assertEquals("001", indexes.getString("INDEX_QUALIFIER"));
		assertEquals(Boolean.TRUE, indexes.getObject("NON_UNIQUE"));
		assertEquals(5, StandIn.column(indexes, "COLUMN_NAME").size());

		// With unique true the first row belongs to the unique index SFLIGHT~002, and the second
		// is FLDATE sorted descending; four rows in all.
		indexes = metaData.getIndexInfo(null, null, "SFLIGHT", true, false);
		assertTrue(indexes.next());
		assertEquals("SFLIGHT~002", indexes.getString("INDEX_NAME"));
		assertEquals(Boolean.FALSE, indexes.getObject("NON_UNIQUE"));
		assertTrue(indexes.next());
		assertEquals("FLDATE", indexes.getString("COLUMN_NAME"));
		assertEquals("D", indexes.getString("ASC_OR_DESC"));
		assertEquals(2, StandIn.column(indexes, "COLUMN_NAME").size());
	}

	@Test
	public void importedAndExportedKeys() throws SQLException {
		// SFLIGHT refers to the check tables SCARR and SPFLI
		ResultSet keys = metaData.getImportedKeys(null, null, "SFLIGHT");
		// Each row pairs a foreign key column with a key column of the check table; the first
		// pairs MANDT with MANDT of SCARR, and four more pairs follow.
		assertTrue(keys.next());
		assertEquals("SCARR", keys.getString("PKTABLE_NAME"));
		assertEquals("MANDT", keys.getString("PKCOLUMN_NAME"));
		assertEquals("SFLIGHT", keys.getString("FKTABLE_NAME"));
		assertEquals("MANDT", keys.getString("FKCOLUMN_NAME"));
		assertEquals(Arrays.asList("CARRID", "MANDT", "CARRID", "CONNID"), StandIn.column(keys, "FKCOLUMN_NAME"));
		// For SCARR's exported keys the first row names SCARR as the referenced table, and three
		// more rows follow, one from SFLIGHT and two from SPFLI.
		keys = metaData.getExportedKeys(null, null, "SCARR");
		assertTrue(keys.next());
		assertEquals("SCARR", keys.getString("PKTABLE_NAME"));
		assertEquals(Arrays.asList("SFLIGHT", "SPFLI", "SPFLI"), StandIn.column(keys, "FKTABLE_NAME"));
	}

	@Test
	public void proceduresAreEmptyWithTheirColumns() throws SQLException {
		// The empty result still has the JDBC column layout, with PROCEDURE_NAME as column 3.
		ResultSet procedures = metaData.getProcedures(null, null, "%");
		assertEquals("PROCEDURE_NAME", procedures.getMetaData().getColumnName(3));
		assertFalse(procedures.next());
	}

	@Test
	public void rfctablePluginAnswersTheSame() throws SQLException {
		// The same questions over the rfctable plugin must give ZFLCUST for HOME and four columns
		// for SCARR.
		DatabaseMetaData rfctable = StandIn.connect(StandIn.RFCTABLE_URL).getMetaData();
		assertEquals(Arrays.asList("ZFLCUST"), StandIn.column(rfctable.getTables(null, "HOME", null, null), "TABLE_NAME"));
		assertEquals(4, StandIn.column(rfctable.getColumns(null, null, "SCARR", null), "COLUMN_NAME").size());
	}
}
