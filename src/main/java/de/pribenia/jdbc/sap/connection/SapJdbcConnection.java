package de.pribenia.jdbc.sap.connection;

import de.pribenia.jdbc.sap.SAPJdbcDriver;
import de.pribenia.jdbc.sap.plugin.QueryPlugin;
import de.pribenia.sap.connector.RfcSysInfoField;
import de.pribenia.sap.connector.SapConnector;
import de.pribenia.sap.connector.SapDestination;
import de.pribenia.sap.connector.TableQuery;
import de.pribenia.sap.connector.TableResult;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Executor;

/**
 * 
 * <p>
 * Title: SapJdbcConnection
 * </p>
 * <p>
 * Description: A SapJdbcConnection object represents a read-only connection
 * to a sap system using jco. the connection is set up from a string in sap
 * jdbc syntax.
 * </p>
 */
public final class SapJdbcConnection implements Connection {
	protected SAPJdbcDriver driver = null;
	private SapUrl url = null;
	private QueryPlugin plugin = null;
	private SapDestination destination = null;

	private String host = null;
	private String sysId = null;
	private String systemName = null;
	private String release = null;
	private Map systemInfo = null;
	private int poolCapacity = 1;
	private int peakLimit = 3;
	/**
	 * The setters replace these vectors wholesale, and the getters return the stored vector
	 * itself.
	 */
	private Vector catalogs = new Vector();
	private Vector schemas = new Vector();
	private String catalog = null;
	private String schema = null;

	/** creates a new instance of sapjdbcconnection */
	public SapJdbcConnection(SAPJdbcDriver driver) {
		this.driver = driver;
	}

	/**
	 * connects to a sap system with given connectionstring and properties.
	 * 
	 * @param connectionString -
	 *            connectionstring
	 * @param sapConnector -
	 *            sap connector object
	 * @param properties -
	 *            parameters for user and authentication.
	 * @returns true, if connection was succesfull.
	 */
	public final boolean connect(String connectionString, SapConnector sapConnector, Properties properties) {

		try {
			driver.setTraceEnabled(sapConnector.isTraceEnabled());
			driver.traceMessage("Log active: " + driver.isTraceEnabled());

			// extract connectionstring parameters
			url = SapUrl.parse(connectionString);

			// read url parameters
			if (url == null || !url.isValid()) {
				driver.error("error connecting to " + connectionString + ". Invalid database URL.");
				return false;
			}

			// add jco connection parameters
			url.addProperties(properties);

			Boolean logActive = null;
			// A null default means this is null when no trace property was given, so the setting
			// from the connector at the start is overridden only when the URL or properties name
			// one. It is read after addProperties, so either source may set it.
			if ((logActive = url.getBooleanProperty("trace", logActive)) != null) {
				driver.setTraceEnabled(logActive.booleanValue());
			}
			// The client comes from the URL first, otherwise from a "client" property. Connecting
			// fails if neither supplies it.
			if (url.client == null) {
				url.client = (url.properties.containsKey("client") ? ((url.properties.getProperty("client") != null) ? url.properties
						.getProperty("client")
						: null) : null);
				if (url.client == null) {
					driver.error("the sap client is an obligatory parameter");
					return false;
				}
			}
			Boolean noLog = null;
			// The log4j logger is cleared only when nolog4j is present and true.
			if ((noLog = url.getBooleanProperty("nolog4j", noLog)) != null && noLog.booleanValue()) {
				driver.getConnector().clearLog4jLogger(null);
			}

			driver.traceMessage("init plugin: " + url.plugin);
			plugin = QueryPlugin.create(url.plugin, driver);

			if (plugin == null) {
				driver.error("invalid plugin: " + url.plugin);
				return false;
			}

			String destinationName = url.target;

			url.addProperties(properties);

			// write destination parameters
			Properties props = new Properties();
			props.put("jco.client.client", url.client);
			props.put("jco.client.ashost", url.host);
			props.put("jco.client.sysnr", url.sysNr);
			// The defaults of 3 for the peak limit and 1 for the pool capacity apply only when the
			// properties do not name these keys.
			props.put("jco.destination.peak_limit", url.getIntProperty("jco.destination.peak_limit", peakLimit));
			props
					.put("jco.destination.pool_capacity", url.getIntProperty("jco.destination.pool_capacity",
							poolCapacity));

			if (url.properties != null && url.properties.size() > 0) {
				Set keys = url.properties.keySet();
				for (Iterator i = keys.iterator(); i.hasNext();) {
					String key = (String) i.next();
					String value = (String) url.properties.get(key);
					// Keys with a dot after the first character pass through unchanged; all others
					// get the "jco.client." prefix, and "language" becomes "lang". For example,
					// "language" set to EN is stored as "jco.client.lang", and "jco.client.user"
					// stays as it is. This loop runs after the fixed entries above, so a key such
					// as "ashost" replaces the host taken from the URL.
					if (key.indexOf(".") > 0) {
						props.put(key, value);
					} else {
						props.put("jco.client." + ("language".equals(key) ? "lang" : key), value);
					}
				}
			}
			driver.storeConnectionProperties(destinationName, props);

			// write user specific credentials.
			String user = properties.getProperty("user");
			String password = properties.getProperty("password");

			props = new Properties();
			// Credentials are stored apart from the destination properties, keyed by the target
			// and the user.
			props.put("jco.client.user", user);
			props.put("jco.client.passwd", password);
			driver.storeLoginProperties(destinationName, user, props);

			// get a connection from the pool
			destination = sapConnector.getDestination(destinationName + "::" + user, true);
			if (destination == null) {
				driver.logError("no valid sap connection available", null);
				return false;
			}
			destination.setLogger(sapConnector);
			systemInfo = destination.getSystemInfo();
			if (systemInfo != null) {
				host = (String) systemInfo.get(RfcSysInfoField.RFCHOST.toString());
				sysId = (String) systemInfo.get(RfcSysInfoField.RFCSYSID.toString());
				// When the RFCDBSYS field is absent the name becomes "SAPNW@null". When systemInfo
				// is null, the name, host, sid and release all stay null.
				systemName = "SAPNW@" + systemInfo.get(RfcSysInfoField.RFCDBSYS.toString());
				release = (String) systemInfo.get(RfcSysInfoField.RFCSAPRL.toString());
			}
			driver.traceMessage("connection established to sap system " + " sapsystem " + systemName + " relase " + release + " sid  "
					+ sysId + " host " + destination.getDestination().getApplicationServerHost() + " hostname " + host + " sysnr "
					+ destination.getDestination().getSystemNumber() + " client " + destination.getDestination().getClient()
					+ " with user " + destination.getDestination().getUser());

			// try to initialize query plugin.
			if (plugin.initialize(this))
				return true;
			else {
				driver.error("error while initializing plugin. connection failed.");
				return false;
			}
		} catch (Exception e) {
			// Every failure in connect is logged and reported as false, so no exception reaches
			// the caller.
			driver.logError("Error while parsing database url", e.getMessage());
			return false;
		}
	}

	/**
	 * returns the name of the connected system
	 * @return - the system name
	 */
	public final String getSystemName() {
		return systemName;
	}

	/**
	 * returns the sap system version of the connected system
	 * @return - the sap release
	 */
	public final String getRelease() {
		return release;
	}

	public final SapDestination getDestination() {
		return destination;
	}

	public final SAPJdbcDriver getDriver() {
		return driver;
	}

	public final QueryPlugin getPlugin() {
		return plugin;
	}

	public final Vector getCatalogs() {
		return catalogs;
	}

	public final void setCatalogs(Vector catalogs) {
		this.catalogs = catalogs;
	}

	/**
	 * Gets the schema property.
	 * 
	 * @return Value of property schema.
	 */
	public final String getSchema() {
		return schema;
	}

	/**
	 * Sets the schema property.
	 * 
	 * @param schema
	 *            New value for property schema.
	 */
	public final void setSchema(String schema) {
		this.schema = schema;
	}

	public final Vector getSchemas() {
		return schemas;
	}

	public final void setSchemas(Vector schemas) {
		this.schemas = schemas;
	}

	public final String getSysId() {
		return sysId;
	}

	public final String getClient() {
		try {
			// Returns null both before connecting and when reading the client fails.
			if (destination == null) {
				return null;
			} else {
				return destination.getDestination().getClient();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public final Map getComponentDescriptions(String sapSystemName, int maxRows) {
		try {
			// get component descriptions from cvers_ref table.
			HashMap descriptions = new HashMap();
			TableQuery query = new TableQuery();
			query.tableName = "CVERS_REF";
			query.addField("COMPONENT");
			query.addField("DESC_TEXT");
			query.rowCount = 0;
			// Descriptions are read only in the destination's language code.
			query.addRawOption("LANGU = '" + destination.getLanguageCode() + "'");
			TableResult result = destination.readTable(query);

			if (result != null) {
				// collect the descriptions by component
				Map row;
				for (Iterator y = result.rows.iterator(); y.hasNext();) {
					row = (Map) y.next();
					String component = (String) row.get("COMPONENT");
					String name = (String) row.get("DESC_TEXT");
					// Rows lacking either column are skipped. Keys and values are trimmed, and a
					// later row for the same component replaces an earlier one.
					if (component != null && name != null) {
						descriptions.put(component.trim(), name.trim());
					}
				}

			}
			// An empty map means no rows or no result. A null return means the read failed.
			return descriptions;

		} catch (Exception e) {
			driver.error("error get DlvUnit " + e.getMessage());
			return null;
		}
	}

	public final Map getPackageDeliveryUnits(String pack, String deliveryUnit, int maxRows) {
		try {
			// get delivery units from tdevc table.
			HashMap deliveryUnits = new HashMap();
			TableQuery query = new TableQuery();
			query.tableName = "TDEVC";
			query.addField("DEVCLASS");
			query.addField("DLVUNIT");
			query.rowCount = maxRows;

			// quotes are doubled so that the pattern stays inside the literal
			if (pack != null) {
				// A null package or delivery unit adds no filter. Because the value is used with
				// like, callers may pass patterns.
				query.addOptionClause("AND", "DEVCLASS like '" + pack.replace("'", "''") + "'");
			}
			if (deliveryUnit != null) {
				query.addOptionClause("AND", "DLVUNIT like '" + deliveryUnit.replace("'", "''") + "'");
			}

			TableResult result = destination.readTable(query);

			if (result != null) {
				// collect the delivery unit of each package
				Map row;
				for (Iterator y = result.rows.iterator(); y.hasNext();) {
					row = (Map) y.next();
					String devclass = (String) row.get("DEVCLASS");
					String delivery = (String) row.get("DLVUNIT");
					// Rows lacking either column are skipped, and a later row for the same package
					// replaces an earlier one.
					if (delivery != null && devclass != null) {
						deliveryUnits.put(devclass.trim(), delivery.trim());
					}
				}

			}
			// An empty map means nothing matched. A null return means the read failed.
			return deliveryUnits;

		} catch (Exception e) {
			driver.error("error get Packages " + e.getMessage());
			return null;
		}
	}

	/**
	 * this function is not implemented.
	 */
	public final boolean isWrapperFor(Class iface) {
		return false;
	}

	/**
	 * this function is not implemented.
	 */
	public final Object unwrap(Class iface) {
		return null;
	}

	/**
	 * this function is not implemented.
	 */
	public final void clearWarnings() {

	}

	/**
	 * closes a sapconnection by releasing its destination.
	 */
	public final void close() throws SQLException {

		String prefix = "error while closing connection: ";
		try {
			if (destination != null) {
				SapDestination d = destination;
			}
		} catch (Exception e) {
			driver.error(prefix + e.getMessage());
			throw new SQLException(prefix + e.getMessage());
		}
		// After this, isClosed reports true and isValid reports false.
		destination = null;
	}

	/**
	 * commit call is not implemented.
	 */
	public final void commit() {

	}

	/**
	 * this function is not implemented.
	 */
	public final Array createArrayOf(String typeName, Object[] elements) {
		return null;
	}

	/**
	 * this function is not implemented.
	 */
	public final Blob createBlob() {

		return null;
	}

	/**
	 * this function is not implemented.
	 */
	public final Clob createClob() {
		return null;
	}

	/**
	 * this function is not implemented.
	 */
	public final NClob createNClob() {
		return null;
	}

	/**
	 * this function is not implemented.
	 */
	public final SQLXML createSQLXML() {
		return null;
	}

	/**
	 * creates a new statement object for database interaction.
	 */
	public final Statement createStatement() throws SQLException {
		// Zeros stand for all three options, which the full overload does not use.
		return createStatement(0, 0, 0);
	}

	/**
	 * creates a new statement object for database interaction.
	 */
	public final Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		return createStatement(resultSetType, resultSetConcurrency, 0);
	}

	/**
	 * creates a new statement object for database interaction. the parameters
	 * are optional and could be ommited. when the connection is invalid an
	 * exception is thrown.
	 */
	public final Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		Class _class;
		driver.traceMessage("check zql parser library.");
		// The ZQL parser class is checked on every call. Any failure to load it becomes the same
		// SQLException.
		try {
			_class = Class.forName("org.gibello.zql.ZqlJJParser");
			if (_class == null) {
				throw new SQLException(
						"The ZQL library was not found or is installed in a wrong way. \n"
								+ "You will find this java library at http://zql.sourceforge.net.\n"
								+ "Please be sure that this library (*.jar) can be found by the java vm.");
			}
		} catch (Exception ex) {
			throw new SQLException(
					"The ZQL library was not found or is installed in a wrong way. \n"
							+ "You will find this java library at http://zql.sourceforge.net.\n"
							+ "Please be sure that this library (*.jar) can be found by the java vm.");

		}

		// The connection is checked before each statement is created, and a failed check throws
		// "connection lost".
		if (!destination.checkConnection(true)) {
			driver.error("error while pinging sap connection ");
			throw new SQLException("connection lost");
		}
		SapStatement statement = new SapStatement();
		statement.connection = this;
		return statement;
	}

	/**
	 * this function is not implemented.
	 */
	public final Struct createStruct(String typeName, Object[] attributes) {
		return null;
	}

	/**
	 * this function is not implemented.
	 */
	public final boolean getAutoCommit() {
		return false;
	}

	/**
	 * returns the catalog.
	 */
	public final String getCatalog() {
		return catalog;
	}

	/**
	 * this function is not implemented.
	 */
	public final Properties getClientInfo() {
		return null;
	}

	/**
	 * this function is not implemented.
	 */
	public final String getClientInfo(String name) {
		return null;
	}

	/**
	 * this function is not implemented.
	 */
	public final int getHoldability() {
		return 0;
	}

	/**
	 * request the sap database metadata.
	 */

	public final DatabaseMetaData getMetaData() {
		// Each call returns a new metadata object bound to this connection.
		SapDatabaseMetaData metaData = new SapDatabaseMetaData();
		metaData.connection = this;
		return metaData;
	}

	/**
	 * this function is not implemented.
	 */
	public final int getTransactionIsolation() {
		return 0;
	}

	/**
	 * this function is not implemented.
	 */
	public final Map getTypeMap() {
		return null;
	}

	/**
	 * this function is not implemented.
	 */
	public final SQLWarning getWarnings() {
		return null;
	}

	/**
	 * check the sap connection
	 */
	public final boolean isClosed() throws SQLException {
		try {
			// A connection without a destination counts as closed. Otherwise the result of
			// checkConnection(false) decides, and any error becomes an SQLException.
			if (destination == null)
				return true;
			if (destination.checkConnection(false))
				return false;
			else {
				return true;
			}
		} catch (Exception e) {
			throw new SQLException("invalid connection " + e.getMessage());
		}

	}

	/**
	 * this function is not implemented.
	 */
	public final boolean isReadOnly() {
		// Always true, since this connection only reads from the sap system.
		return true;
	}

	/**
	 * ping sap system
	 */
	public final boolean isValid(int timeout) throws SQLException {
		try {
			// Without a destination the connection is invalid.
			if (destination == null)
				return false;
			return destination.checkConnection(false);
		} catch (Exception e) {
			throw new SQLException("invalid connection " + e.getMessage());
		}
	}

	/**
	 * this function is not implemented.
	 */
	public final String nativeSQL(String sql) {
		return null;
	}

	/**
	 * this function is not implemented.
	 */
	public final CallableStatement prepareCall(String sql) {
		return null;
	}

	/**
	 * this function is not implemented.
	 */
	public final CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) {
		return null;
	}

	/**
	 * this function is not implemented.
	 */
	public final CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) {
		return null;
	}

	/**
	 * this function is not implemented.
	 */
	public final PreparedStatement prepareStatement(String sql) {
		return null;
	}

	/**
	 * this function is not implemented.
	 */
	public final PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) {
		return null;
	}

	/**
	 * this function is not implemented.
	 */
	public final PreparedStatement prepareStatement(String sql, int[] columnIndexes) {
		return null;
	}

	/**
	 * this function is not implemented.
	 */
	public final PreparedStatement prepareStatement(String sql, String[] columnNames) {
		return null;
	}

	/**
	 * this function is not implemented.
	 */
	public final PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) {
		return null;
	}

	/**
	 * this function is not implemented.
	 */
	public final PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) {
		return null;
	}

	/**
	 * this function is not implemented.
	 */
	public final void releaseSavepoint(Savepoint savepoint) {

	}

	/**
	 * this function is not implemented.
	 */
	public final void rollback() {

	}

	/**
	 * this function is not implemented.
	 */
	public final void rollback(Savepoint savepoint) {

	}

	/**
	 * this function is not implemented.
	 */
	public final void setAutoCommit(boolean autoCommit) {

	}

	/**
	 * set catalog
	 */
	public final void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	/**
	 * this function is not implemented.
	 */
	public final void setClientInfo(Properties properties) {

	}

	/**
	 * this function is not implemented.
	 */
	public final void setClientInfo(String name, String value) {

	}

	/**
	 * this function is not implemented.
	 */
	public final void setHoldability(int holdability) {

	}

	/**
	 * this function is not implemented.
	 */
	public final void setReadOnly(boolean readOnly) {

	}

	/**
	 * this function is not implemented.
	 */
	public final Savepoint setSavepoint() {
		return null;
	}

	/**
	 * this function is not implemented.
	 */
	public final Savepoint setSavepoint(String name) {
		return null;
	}

	/**
	 * this function is not implemented.
	 */
	public final void setTransactionIsolation(int level) {

	}

	/**
	 * this function is not implemented.
	 */
	public final void setTypeMap(Map map) {

	}

	/**
	 * this function is not implemented.
	 */
	public final void abort(Executor executor) {

	}

	/**
	 * this function is not implemented.
	 */
	public final void setNetworkTimeout(Executor executor, int milliseconds) {

	}

	/**
	 * this function is not implemented.
	 */
	public final int getNetworkTimeout() {
		return 0;
	}
}
