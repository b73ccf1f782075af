package de.pribenia.jdbc.sap;

import de.pribenia.jdbc.sap.connection.SapJdbcConnection;
import de.pribenia.jdbc.sap.connection.SapUrl;
import de.pribenia.sap.connector.ConnectionPropertiesProvider;
import de.pribenia.sap.connector.ConnectorUtil;
import de.pribenia.sap.connector.Platform;
import de.pribenia.sap.connector.SapConnector;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Acts both as the JDBC driver and as the callback source the connector asks for login and
 * connection properties.
 */
public class SAPJdbcDriver implements ConnectionPropertiesProvider, Driver {

	/**
	 * Set only after registerDriver succeeds in the static block, so it stays null if registration
	 * throws.
	 */
	static private SAPJdbcDriver instance = null;
	private SapConnector connector = null;
	/**
	 * Filled on first use by initPropertyInfos. Hashtable iteration does not follow insertion
	 * order.
	 */
	private Hashtable propertyInfos = new Hashtable();
	/**
	 * One-shot entries keyed "system::user" or by connection name. The getProperties callbacks
	 * remove an entry when they read it.
	 */
	private Hashtable savedProperties = new Hashtable();
	private boolean traceEnabled = false;

	static {
		try {
			// additional folders to register for the sap connector
			String[] extraFolders = new String[] { "sap", "sapjco", "sapjco3", "lib", "lib/sapjco" };
			SapConnector logconnector = null;

			System.out.println("Initialize jdbcvendor.example SAPConnector...");
			
			// register folders relative to the working directory
			File currentDirectory = null;
			ConnectorUtil.registerPaths(currentDirectory, extraFolders);
	        // register folders relative to the class location
	        ConnectorUtil.registerClassLocationPaths(SAPJdbcDriver.class, extraFolders);

			//  check if middleware is availble and log version
			try {
				// This probe connector is local. It only checks availability and supplies the
				// initial trace flag, and connect() creates the shared one separately.
				logconnector = SapConnector.createConnector("callback");
			} catch (Throwable e) {
				// Throwable is caught so that a missing native library or class does not abort
				// class loading and driver registration.
				System.err.println("Error initializing SAPConnector library - " + e.getMessage());
			}

			if (!(null == logconnector)) {
				if (ConnectorUtil.isJCoAvailable()) {
					System.out.println("SAPJCO Middleware found: " + ConnectorUtil.getJCoVersion());
				} else {
					System.err.println("SAPJCO Middleware not found. Please download and put it to classpath.");
				}
			} else {
				System.err.println("No valid SAPConnector instance found.");
			}

			System.out.println("Initialize jdbcvendor.example JDBC4SAPNW...");

			// register the jdbc driver
			SAPJdbcDriver driver = new SAPJdbcDriver();
			// Registration comes before assigning instance, so a failure here leaves instance
			// null.
			DriverManager.registerDriver(driver);
			instance = driver;

			// set trace mode
			if (!(null == logconnector)) {
				// The connector field is still null at this point, so only the local flag is set
				// and nothing is forwarded.
				instance.setTraceEnabled(logconnector.isTraceEnabled());
			}

		} catch (Exception e) {
			System.err.println("JDBC4SAPNW: error registering at driver manager: " + e.getMessage());
		}
	}

	/**
	 * get sap jdbc driver instance
	 * 
	 * @return sap jdbc driver instance
	 */
	public static SAPJdbcDriver getInstance() {
		return instance;
	}

	/**
	 * trace output with message and object's output
	 * 
	 * @param message
	 *            message text
	 * @param value
	 *            optional object to print
	 */
	public final void trace(String message, Object value) {
		// Only trace output is gated by the flag. Error, warning and debug output is always
		// written.
		if (traceEnabled) {
			String msg = "";

			if (null == value) {
				msg = message;
			} else {
				msg = message + " - " + value;
			}
			// Output goes to the console until connect() has created the shared connector.
			if (!(null == this.connector)) {
				connector.logTrace("JDBC4SAPNW: ", msg);
			} else {
				System.out.println("trace: " + msg);
			}
		}
	}

	/**
	 * error output with message and object's output
	 * 
	 * @param message
	 *            message text
	 * @param value
	 *            optional object to print
	 */
	public final void logError(String message, Object value) {

		String msg = "";

		if (null == value) {
			msg = message;
		} else {
			msg = message + " - " + value;
		}
		if (!(null == this.connector)) {
			connector.logError("JDBC4SAPNW: ", msg);
		} else {
			System.err.println("error: " + msg);
		}
	}

	/**
	 * warning output with message
	 * 
	 * @param message
	 *            message text
	 */
	public final void warn(String message) {

		if (!(null == this.connector)) {
			connector.logWarn("JDBC4SAPNW: ", message);
		} else {
			System.out.println("warn: " + message);
		}
	}

	/**
	 * error output with message
	 * 
	 * @param message
	 *            message text
	 */
	public final void error(String message) {
		this.logError(message, null);
	}

	/**
	 * trace output with message
	 * 
	 * @param message
	 *            message text
	 */
	public final void traceMessage(String message) {
		this.trace(message, null);
	}

	/**
	 * debug output with message
	 * 
	 * @param message
	 *            message text
	 */
	public final void debug(String message) {

		if (!(null == this.connector)) {
			connector.logDebug("JDBC4SAPNW: ", message);
		} else {
			System.out.println("trace: " + message);
		}
	}

	/**
	 * log forms used by the query plugins
	 */
	public final void logInfo(String message) {
		// Info messages go through trace, so they appear only while trace is enabled.
		this.traceMessage(message);
	}

	public final void logError(String message) {
		this.error(message);
	}

	public final void logDebug(String message) {
		this.debug(message);
	}

	public final void logWarning(String message) {
		this.warn(message);
	}

	/**
	 * enable/disable trace output (also for SAPConnector)
	 * 
	 * @param traceEnabled
	 *            true, if trace is enabled
	 */
	public final void setTraceEnabled(boolean traceEnabled) {
		this.traceEnabled = traceEnabled;
		// report also to connector
		if (!(null == this.connector)) {
			// Only a connector that already exists is told. One created later keeps its own
			// setting.
			connector.setTraceEnabled(traceEnabled);
		}

	}

	/**
	 * is trace enabled
	 * 
	 * @return true, if trace is enabled
	 */
	public final boolean isTraceEnabled() {
		return this.traceEnabled;
	}

	public SAPJdbcDriver() {
	}

	/**
	 * validates the url for this jdbc driver. If the url is in the correct
	 * syntax, the method returns true, otherwise false
	 * 
	 * @param url
	 *            a string that is formated by the driver
	 * @return true if url seems valid, otherwise false
	 * @throws SQLException
	 *             if the url check fails
	 */
	@Override
	public boolean acceptsURL(String url) throws SQLException {
		try {
			// Null or empty input returns false rather than throwing.
			if (null == url || "".equals(url))
				return false;
			String checkurl = url.toLowerCase();
			// The prefix check ignores case, but SapUrl.parse receives the URL as given.
			if (!checkurl.startsWith("jdbc:jmpsap:"))
				return false;

			trace("JDBC4SAPNW: ", "check url: " + url);
			// parse sapurl, return false, if invalid
			SapUrl surl = SapUrl.parse(url);
			if (null == surl || !surl.isValid()) {
				return false;
			}
			return true;
		} catch (Exception e) {
			this.logError(e.getMessage(), null);
			// Parse failures are rethrown as SQLException instead of returning false.
			throw new SQLException(e.getMessage());
		}
	}

	/**
	 * connects to the sap system decribed by the given url and returns a
	 * connection to the sap system
	 * 
	 * @param url
	 *            full connection url (jdbc:jmpsap:...)
	 * @param info
	 *            optional properties object with all additional log-in
	 *            information
	 * @return connection to made by sap jco middleware or null, if error occurs
	 */
	@Override
	public Connection connect(String url, Properties info) {

		SapJdbcConnection conn = null;
		SapConnector sapconnector = null;
		try {
			trace("sapdriver connect: " + url, null);
			// A rejected URL throws here, is caught below, and connect() returns null after
			// logging.
			if (!this.acceptsURL(url)) {
				throw new SQLException("wrong url for jdbc4sapnw: " + url);
			}
			trace("url accepted by quick check", null);

			trace("parse properties", null);

			// A null info throws here, and the outer catch turns that into a null result.
			Set entrySet = info.entrySet();
			Iterator iter = entrySet.iterator();
			while (iter.hasNext()) {
				try {
					Entry entry = (Entry) iter.next();
					String name = (String) entry.getKey();

					// The password value is masked in trace output.
					if ("password".equalsIgnoreCase(name)) {
						trace("Property: " + name + " = *****", null);
					} else {
						trace("Property: " + name + " = " + entry.getValue(), null);
					}
					// String.valueOf lets non-String values be compared by their text.
					String value = String.valueOf(entry.getValue());
					// enable trace output, if requested
					if ("trace".equalsIgnoreCase(name) && "true".equalsIgnoreCase(value)) {
						// This switches trace on for the shared driver, affecting later
						// connections too. A value of "false" never switches it off.
						SAPJdbcDriver.instance.setTraceEnabled(true);
					}

				} catch (Exception e) {
					// A malformed entry, such as a non-String key, is logged and skipped while the
					// loop continues.
					instance.logError("error parsing params: " + e.getMessage(), null);
				}
			}

			trace("get connector", null);

			// reuse connector of driver
			if (!(null == instance.connector)) {
				sapconnector = instance.connector;
			} else {
				instance.connector = SapConnector.createConnector("callback");
				if (instance.connector == null) {
					instance.logError("no sap connector available", null);
				} else {
					// enable caching
					instance.connector.setCacheEnabled(true);
					// register driver itself for callback
					instance.connector.setCallbackHandler(instance);
					instance.trace("JDBC4SAPNW:  sap connector is registerd", null);
					sapconnector = instance.connector;
				}
			}

			if (null == sapconnector) {
				logError("unable to get a sap connector instance", null);

			} else {
				// create connection to return
				trace("sapdriver create sap connection.", null);
				conn = new SapJdbcConnection(instance);
				boolean success = conn.connect(url, sapconnector, info);
				if (success) {
					trace("sapdriver url valid and connection established.", null);
					return conn;
				} else {
					conn = null;
					logError("error while establishing sap jdbc connection.", null);
				}
			}

		} catch (Exception e) {
			logError("error while connecting to sap", e);
			return null;
		} catch (Throwable e) {
			logError("Unable to get a valid SAP connection. \nPossibly the SAP connector middleware is missing or not correctly installed. \nThe SAP Java Connector library (SAPJCO3) has to be installed and included in the java classpath. \nThe required installation files for supported platforms can be downloaded from http://service.sap.com/connectors. \nYou will find there further documentation for installation and error handling too. \nBe sure that the system dependend library files (e.g. *.dll, *.so, *.jnilib) can be found by the java vm.",
					e);
			return null;
		}
		// Reached only on failure, when conn is null.
		return conn;
	}

	/**
	 * get JDBC driver major version
	 * 
	 * @return 0
	 */
	@Override
	public int getMajorVersion() {
		return 0;
	}

	/**
	 * get JDBC driver minor version
	 * 
	 * @return minor version of JDBC driver
	 */
	@Override
	public int getMinorVersion() {
		// This matches getVersion(): major 0 and minor 150610 give "0.150610".
		return 150610;
	}

	public static String getDriverName() {
		return "jdbc4sapnw - JDBC driver for SAP NetWeaver systems by jdbcvendor.example";
	}

	public static String getVersion() {
		return "0.150610";
	}

	public static String getProductName() {
		return "SAP NetWeaver Core System";
	}

	public static String getSupportedVersion() {
		return "7.xx";
	}

	/**
	 * get the current connector
	 */
	public final SapConnector getConnector() {
		return this.connector;
	}

	private DriverPropertyInfo addPropertyInfo(String name, String description, String value, boolean required) {
		DriverPropertyInfo propertyInfo = new DriverPropertyInfo(name, description);
		propertyInfo.required = false;
		propertyInfo.value = value;
		propertyInfo.description = description;
		propertyInfos.put(name, propertyInfo);
		return propertyInfo;
	}

	/**
	 * put replaces entries by name, so repeated calls never add duplicates.
	 */
	private void initPropertyInfos() {
		try {
			// init dynamic properties

			addPropertyInfo("language", "Language", "en", false);
			DriverPropertyInfo pi;
			pi = addPropertyInfo("trace", "trace", "true", false);
			pi.choices = new String[] { "true", "false" };
			pi = addPropertyInfo("nolog4j", "do not use log4j", "false", false);
			pi.choices = new String[] { "true", "false" };

		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
	}

	/**
	 * get JDBC property information
	 */
	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		try {
			// The table is filled on the first call. The url and info arguments are not consulted.
			if (null == propertyInfos || 0 == propertyInfos.size()) {
				initPropertyInfos();
			}
			// Array order follows the Hashtable key order.
			DriverPropertyInfo[] props = new DriverPropertyInfo[propertyInfos.size()];
			int index = 0;
			Iterator iter = propertyInfos.keySet().iterator();
			while (iter.hasNext()) {
				String name = (String) iter.next();
				props[index] = (DriverPropertyInfo) propertyInfos.get(name);
				index++;
			}
			return props;
		} catch (Exception e) {
			logError("getPropertyInfo: " + e.getMessage(), null);
		}
		// Null is returned only when an exception occurred above.
		return null;
	}

	/**
	 * the driver logs through its sap connector, not through java.util.logging
	 */
	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException("getParentLogger");
	}

	/**
	 * compliant to JDBC standards
	 */
	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	/**
	 * callback - function to get user properties
	 */
	@Override
	public final Properties getProperties(String systemname, String username, Properties inputproperties) {
		trace("JDBC4SAPNW: Login data required for " + systemname + " user " + username, inputproperties);
		Properties outputproperties = null;

		// The key format must match storeLoginProperties.
		String key = systemname + "::" + username;
		outputproperties = (Properties) savedProperties.get(key);
		if (null != outputproperties) {
			// Removing the entry makes it one-shot, so a second request for the same key gets back
			// only inputproperties.
			savedProperties.remove(key);
		}
		if (null == outputproperties) {
			return inputproperties;
		} else {
			if (null == inputproperties) {
				return outputproperties;
			} else {
				// Input values become defaults that stored values override. The defaults are
				// visible through getProperty but not through get or keySet.
				Properties output = new Properties(inputproperties);
				output.putAll(outputproperties);
				return output;
			}
		}
	}

	/**
	 * callback - function to get ADDITIONAL connection properties
	 */
	@Override
	public final Properties getProperties(String connectionname, Properties inputproperties) {
		trace("JDBC4SAPNW: connection data required for " + connectionname, inputproperties);
		Properties outputproperties = null;

		String key = connectionname;
		outputproperties = (Properties) savedProperties.get(key);
		if (null != outputproperties) {
			savedProperties.remove(key);
		}
		if (null == outputproperties) {
			return inputproperties;
		} else {
			// A null inputproperties simply means there are no defaults.
			Properties output = new Properties(inputproperties);
			output.putAll(outputproperties);
			return output;
		}
	}

	/**
	 * callback - add user properties (temporary)
	 */
	public final void storeLoginProperties(String systemname, String username, Properties inputproperties) {
		String key = systemname + "::" + username;

		// This replaces any unconsumed entry for the same key. Hashtable rejects null properties
		// with a NullPointerException.
		savedProperties.put(key, inputproperties);

	}

	/**
	 * callback - add connection properties (temporary)
	 */
	public final void storeConnectionProperties(String connectionname, Properties inputproperties) {
		// Shares the table with the login entries, which use "::" keys.
		savedProperties.put(connectionname, inputproperties);

	}

	/**
	 * main - write some basic information about the jdbc driver and sap
	 * connector middleware
	 * 
	 */
	public static void main(String[] args) {

		System.out.println("\n\njdbc4sapnw - JDBC driver for SAP NetWeaver systems by jdbcvendor.example version " + SAPJdbcDriver.getVersion());
		System.out.println("\nsupported Product:");
		System.out.println("------------------");
		System.out.println(SAPJdbcDriver.getProductName() + " " + SAPJdbcDriver.getSupportedVersion());
		System.out.println("\nJDBC information:");
		System.out.println("-----------------");
		System.out.println("JDBC Driver Class: de.pribenia.jdbc.sap.SAPJdbcDriver");
		System.out.println("JDBC Driver URL: jdbc:jmpsap[:plugin]://<saphost>:<port>/<client>");
		System.out.println("\nexample URL: jdbc:jmpsap://192.168.0.1:3200/010");

		try {
			System.out.println("\nSAP Connector:");
			System.out.println("----------------");
			// get platform definition
			System.out.println("\nPlattform: " + System.getProperty("os.name") + " " + System.getProperty("os.version") + " (" + System.getProperty("os.arch") + ")");
			// determine platform
			Platform platform = ConnectorUtil.detectPlatform();
			if (null == platform) {
				System.err.println("Plattform not usable for SAP Connector!");
			} else {
				System.out.println("\nPlattform Identifier: " + platform.toString());
			}

			// get working directory (current directory)
			File cwd = new File(".");
			System.out.println("\nWorking directory: " + cwd.getAbsolutePath());

			if (ConnectorUtil.isJCoAvailable()) {
				System.out.println("\nSAPJCO Version: " + ConnectorUtil.getJCoVersion());
			} else {
				System.err.println("SAPJCO not found!");
			}
		} catch (Exception e) {
			System.err.println("Failed: " + e.getMessage());
		} catch (Throwable e) {
			System.err.println("Failed: " + e.getMessage());
		}

		// This relies on the static block having assigned instance.
		instance.initPropertyInfos();
		if (null != instance.propertyInfos) {
			System.out.println("\nJDBC properties:");
			System.out.println("----------------");
			Iterator iter = instance.propertyInfos.keySet().iterator();

			while (iter.hasNext()) {
				DriverPropertyInfo pi = (DriverPropertyInfo) instance.propertyInfos.get(iter.next());

				String txt = pi.name + " = " + pi.description + " required " + pi.required;
				System.out.println(txt);
			}
		}

	}
}
