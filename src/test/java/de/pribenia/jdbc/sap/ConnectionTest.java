/*
 * Checks the driver through java.sql alone: which URLs it accepts, what a connection reports about
 * the SAP system behind it, that a wrong password yields no connection, and that the logon
 * language comes either from a lang URL parameter or from the JDBC property language. Each test
 * connects through DriverManager, mostly by way of StandIn, so SAPJdbcDriver has to be registered
 * with DriverManager before any test runs.
 */
package de.pribenia.jdbc.sap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import org.junit.Test;

public class ConnectionTest {

	@Test
	public void driverAcceptsSapUrlsOnly() throws SQLException {
		// getDriver looks the driver up by StandIn.URL, so this fails unless SAPJdbcDriver is
		// registered and accepts that URL.
		Driver driver = DriverManager.getDriver(StandIn.URL);
		assertTrue(driver instanceof SAPJdbcDriver);
		assertTrue(driver.acceptsURL("jdbc:jmpsap:rfctable://saphost:3299/001"));
		// A two-digit port is a system number: 05 stands for port 3205, which lies inside the
		// accepted range 3200 to 3299.
		assertTrue("a system number stands for port 32nn", driver.acceptsURL("jdbc:jmpsap://saphost:05/001"));
		assertFalse(driver.acceptsURL("jdbc:other://saphost:3200/001"));
		assertFalse("port outside 3200-3299", driver.acceptsURL("jdbc:jmpsap://saphost:3300/001"));
		assertFalse("no client", driver.acceptsURL("jdbc:jmpsap://saphost:3200"));
		DriverPropertyInfo[] infos = driver.getPropertyInfo(StandIn.URL, new Properties());
		// Exactly three DriverPropertyInfo entries are expected even with empty Properties, so
		// adding or removing a driver property breaks this line.
		assertEquals(3, infos.length);
	}

	@Test
	public void connectReadsProductFromTheSystem() throws SQLException {
		Connection connection = StandIn.connect(StandIn.URL);
		DatabaseMetaData metaData = connection.getMetaData();
		assertEquals("SAPNW@H2", metaData.getDatabaseProductName());
		assertEquals("750", metaData.getDatabaseProductVersion());
		// From the product version 750 the test expects major version 7 and minor version 50.
		assertEquals(7, metaData.getDatabaseMajorVersion());
		assertEquals(50, metaData.getDatabaseMinorVersion());
		assertEquals("NPL_100", connection.getCatalog());
		// In JDBC a timeout of 0 sets no time limit on the validity check.
		assertTrue(connection.isValid(0));
		connection.close();
		assertTrue(connection.isClosed());
	}

	@Test
	public void wrongPasswordGetsNoConnection() {
		try {
			StandIn.connect(StandIn.URL, "AUDITOR", "wrong");
			fail("connected with a wrong password");
		} catch (SQLException e) {
			// DriverManager raises its own No suitable driver message only when no driver threw,
			// so a refused logon must come back from the driver as null, not as its own
			// SQLException.
			assertTrue(e.getMessage(), e.getMessage().contains("No suitable driver"));
		}
	}

	@Test
	public void urlParametersReachTheDestination() throws SQLException {
		// lang=de gives German texts; sysnr 00 is port 3200
		Connection connection = StandIn.connect("jdbc:jmpsap:rfctable://localhost:00/100?lang=de");
		ResultSet result = connection.createStatement().executeQuery("SELECT CARRNAME FROM SCARR");
		// The label of the first column must be the German text, which shows that lang=de reached
		// the destination.
		assertEquals("Name der Fluggesellschaft", result.getMetaData().getColumnLabel(1));
		// so does the JDBC property language
		Properties info = new Properties();
		info.put("user", "AUDITOR");
		info.put("password", "Welcome2");
		info.put("language", "de");
		// AUDITOR with Welcome2 must log on, unlike AUDITOR with a wrong password in the test
		// above.
		connection = DriverManager.getConnection("jdbc:jmpsap:rfctable://localhost:00/100", info);
		result = connection.createStatement().executeQuery("SELECT CARRNAME FROM SCARR");
		assertEquals("Name der Fluggesellschaft", result.getMetaData().getColumnLabel(1));
	}
}
