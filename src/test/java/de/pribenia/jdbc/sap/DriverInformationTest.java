/*
 * Runs SAPJdbcRessources.main with System.out redirected into a buffer, then checks that the
 * printed text holds the driver name, the URL pattern, the platform, the JCo version and three
 * driver properties.
 */
package de.pribenia.jdbc.sap;

import static org.junit.Assert.assertTrue;

import de.pribenia.jdbc.sap.res.SAPJdbcRessources;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class DriverInformationTest {

	@Test
	public void mainPrintsDriverUrlJcoVersionAndProperties() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// The PrintStream flushes automatically, and finally restores System.out, so a failing
		// main does not leave later tests printing into the buffer.
		System.setOut(new PrintStream(buffer, true));
		try {
			SAPJdbcRessources.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String printed = buffer.toString();
		assertTrue(printed, printed.contains("jdbc4sapnw - JDBC driver for SAP NetWeaver systems by jdbcvendor.example version 0.150610"));
		assertTrue(printed, printed.contains("JDBC Driver URL: jdbc:jmpsap[:plugin]://<saphost>:<port>/<client>"));
		// The expected text is built from the running JVM's os.name, so the check holds on any
		// platform.
		assertTrue(printed, printed.contains("Plattform: " + System.getProperty("os.name")));
		assertTrue(printed, printed.contains("SAPJCO Version: 3.1 (jdbc4sapnw stand-in)"));
		assertTrue(printed, printed.contains("language = Language required false"));
		assertTrue(printed, printed.contains("trace = trace required false"));
		assertTrue(printed, printed.contains("nolog4j = do not use log4j required false"));
	}
}
