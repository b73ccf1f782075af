/*
 * Checks the cfgfile connector, a DestinationFileProvider. For a missing cfg/NPL.cfg it writes a
 * template and returns no destination, then refuses the template as well, and once real logon
 * properties are stored it reads SCARR and TADIR through the destination. A cfg file that fails to
 * load is left untouched. The second test converts SAP time, raw and date values with SapValue,
 * once with a time zone set.
 */
package de.pribenia.sap.connector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.pribenia.sap.cfgfile.DestinationFileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.sql.Types;
import java.time.Instant;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

/**
 * runs in a JVM of its own, in a working directory of its own (see pom.xml)
 */
public class DestinationFileProviderTest {

	@Test
	public void missingFileGetsATemplateThenAFilledFileConnects() throws Exception {
		SapConnector connector = SapConnector.createConnector("cfgfile");
		assertTrue(connector instanceof DestinationFileProvider);
		File file = new File("cfg/NPL.cfg");
		// The result of delete is ignored, so the test also starts cleanly when no file was there.
		file.delete();

		// The first call finds no file, writes a template in its place and still returns null.
		assertNull(connector.getDestination("NPL", true));
		Properties template = new Properties();
		template.load(new FileInputStream(file));
		// The template that was written carries an istemplate property.
		assertNotNull(template.getProperty("istemplate"));
		assertNull("a template is refused", connector.getDestination("NPL", true));

		Properties filled = new Properties();
		filled.setProperty("jco.client.ashost", "localhost");
		filled.setProperty("jco.client.sysnr", "00");
		filled.setProperty("jco.client.client", "100");
		filled.setProperty("jco.client.user", "DEVELOPER");
		filled.setProperty("jco.client.passwd", "Welcome1");
		filled.setProperty("jco.client.lang", "EN");
		filled.store(new FileOutputStream(file), null);

		SapDestination destination = connector.getDestination("NPL", true);
		assertEquals("NPL", destination.getSystemInfo().get("RFCSYSID"));
		TableQuery query = new TableQuery("SCARR");
		query.addField("CARRNAME");
		query.addOption(null, "CARRID", "LH");
		TableResult result = destination.readTable(query);
		assertEquals("Lufthansa", ((Map) result.rows.get(0)).get("CARRNAME"));
		// Three TADIR entries of R3TR TABL match S% under SAP_BASIS, and under local the first
		// OBJ_NAME is ZNOTE.
		assertEquals(3, destination.readTadir(new TadirQuery("R3TR", "TABL", "S%", null, "SAP_BASIS")).rows.size());
		TableResultSnapshot local = destination.readTadir(new TadirQuery("R3TR", "TABL", null, null, "local"));
		assertEquals("ZNOTE", ((Map) local.rows.get(0)).get("OBJ_NAME"));

		// a file that does not load is kept as it is
		File broken = new File("cfg/BROKEN.cfg");
		Files.write(broken.toPath(), "jco.client.passwd=pass\\u00G1\n".getBytes());
		assertNull(connector.getDestination("BROKEN", true));
		// The bytes are unchanged, so no template replaces a file that exists but fails to load.
		assertEquals("jco.client.passwd=pass\\u00G1\n", new String(Files.readAllBytes(broken.toPath())));
	}

	@Test
	public void timesDatesAndRawValuesConvert() {
		// SAP times come as HHMMSS, so 101500 becomes 10:15:00 on 1970-01-01 UTC; raw values are
		// hex pairs, with 0A1B giving bytes 10 and 27.
		assertEquals(Date.from(Instant.parse("1970-01-01T10:15:00Z")), SapValue.convertValue("101500", Types.TIME));
		assertArrayEquals(new byte[] { 10, 27 }, (byte[]) SapValue.convertValue("0A1B", Types.VARBINARY));
		// setTimeZone changes a setting that later conversions share, so finally sets it back with
		// null.
		assertTrue(SapValue.setTimeZone("Europe/Berlin"));
		try {
			// In the Berlin zone, midnight of 2026-01-10 is 23:00 UTC on the day before.
			assertEquals(Date.from(Instant.parse("2026-01-09T23:00:00Z")), SapValue.convertValue("20260110", Types.DATE));
		} finally {
			SapValue.setTimeZone(null);
		}
	}
}
