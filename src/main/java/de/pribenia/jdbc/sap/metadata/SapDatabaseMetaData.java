/*
 * Serves JDBC queries and metadata requests against an SAP system by reading tables through the
 * destination's readTable and readTadir calls, then returning the rows as in-memory Database
 * tables wrapped in JdbcResultSet objects. initialize sets the connection field, and every
 * metadata method that reads from SAP depends on it. It also registers one catalog built from
 * system id and client, turns the delivery units into schema names plus LOCAL and HOME, and fills
 * the package caches that getTables and fetchTables use to place each table in a schema.
 * executeQuery turns a single-table select into a TableQuery kept in the request field and reads
 * the first page; executeNext reuses that same request with a larger row skip and appends further
 * pages through registerRows. Errors in the query methods are logged and reported as false, while
 * the metadata methods log them and rethrow them as SQLException.
 */
package de.pribenia.jdbc.sap.metadata;

import de.pribenia.jdbc.model.metadata.JdbcResultSet;
import de.pribenia.jdbc.resultset.Cell;
import de.pribenia.jdbc.resultset.Column;
import de.pribenia.jdbc.resultset.Database;
import de.pribenia.jdbc.resultset.Table;
import de.pribenia.jdbc.value.Value;
import de.pribenia.jdbc.sap.connection.SapJdbcConnection;
import de.pribenia.jdbc.sap.connection.SapStatement;
import de.pribenia.jdbc.sap.plugin.QueryPlugin;
import de.pribenia.jdbc.sql.QueryTable;
import de.pribenia.jdbc.sql.SelectColumn;
import de.pribenia.jdbc.sql.SelectQuery;
import de.pribenia.jdbc.sql.WhereTerm;
import de.pribenia.sap.connector.SapDestination;
import de.pribenia.sap.connector.SapValue;
import de.pribenia.sap.connector.TableQuery;
import de.pribenia.sap.connector.TableResult;
import de.pribenia.sap.connector.TableResultSnapshot;
import de.pribenia.sap.connector.TadirQuery;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * this plugin emulates a sap jdbc driver using the sap table
 * reading rfcs.
 */
public class SapDatabaseMetaData extends QueryPlugin {

	/**
	 * Built by executeQuery and later changed in place by executeNext, which only updates rowSkip
	 * and rowCount. Table name, fields and options therefore stay the same for every page of one
	 * statement.
	 */
	private TableQuery request = null;

	/**
	 * Holds the most recent readTable answer. executeQuery reads its fieldDefinitions for column
	 * metadata, and registerRows copies its rows, so it must be set before registerRows is called.
	 */
	private TableResult response = null;

	/**
	 * Largest number of object names getTables hands to one fetchTables call. For example, 1200
	 * names are sent as batches of 500, 500 and 200.
	 */
	private static int batchSize = 500;

	/**
	 * Set only by initialize and used by loadPackages, findSchema and all metadata reads, so none
	 * of these work before initialize has run.
	 */
	private SapJdbcConnection connection = null;

	/**
	 * Delivery-unit map from getComponentDescriptions. Its keys become schema names in initialize,
	 * and loadAllPackages walks those same keys.
	 */
	private Map dlvUnits = null;

	/**
	 * Maps a trimmed schema name to a Vector of package names. initialize seeds an empty Vector
	 * for each schema, and loadPackages replaces it once a non-empty list is read.
	 */
	private Hashtable packagesBySchema = new Hashtable();

	/**
	 * Reverse cache from trimmed package name to trimmed schema name, filled by loadPackages and
	 * findSchema. Later lookups for the same package then need no remote read.
	 */
	private Map schemaByPackage = new HashMap();

	public SapDatabaseMetaData() {
		super();
	}

	/**
	 * Doubles single quotes so a value stays one literal inside the quoted option strings built
	 * below, e.g. O'HARA becomes O''HARA. A null argument comes back as null.
	 */
	private static String escapeLiteral(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("'", "''");
	}

	/**
	 * Appends every row of the current response to the given table. Row numbers continue from the
	 * table's existing count: a table holding 500 rows plus a 200-row response gets rows 501 to
	 * 700. It stops with false at the first field that has no matching column or whose value
	 * cannot be set, and rows added before that point stay in the table.
	 */
	private boolean registerRows(Database table, String rowName) {
		int rowCounter = table.getRowCount();
		Iterator iter = this.response.rows.iterator();
		while (iter.hasNext()) {
			Map row = (Map) iter.next();
			// Incremented before createRow, so the first new row is numbered one past the existing
			// count.
			rowCounter++;

			Cell resultRow = table.createRow(rowCounter, rowName);
			Database.logInfo("register row " + rowCounter);
			Iterator fieldIterator = row.keySet().iterator();
			while (fieldIterator.hasNext()) {
				String fieldName = (String) fieldIterator.next();
				Column column = table.getColumns().getColumn(fieldName);
				if (column == null) {
					this.driver.logError("could not find column: " + fieldName);
					return false;
				}

				Object orig = row.get(fieldName);
				Database.logInfo("process field " + fieldName + " = " + orig);
				// Null field values are skipped, so their cells are left unset instead of failing
				// the row.
				if (orig != null) {
					Value val = resultRow.setValue(column, orig);
					if (val == null) {
						this.driver.logError("could not register value: "
								+ fieldName + " = " + orig);
						return false;
					}
				}
			}
		}

		return true;
	}

	/**
	 * Translates one SelectQuery into a TableQuery, reads the first page, creates one column per
	 * field from the returned field definitions and registers the rows. Errors are logged and
	 * reported as false, never thrown.
	 */
	@Override
	public boolean executeQuery(SapStatement stmt, JdbcResultSet result,
			SelectQuery sqlQuery) {
		try {
			// get an existing connection and extract specific sap objects
			SapJdbcConnection con = (SapJdbcConnection) stmt.getConnection();
			SapDestination sapdest = con.getDestination();

			// construct request
			this.request = new TableQuery();
			// The first page always starts at row zero; its size comes from the statement's max
			// rows.
			this.request.rowSkip = 0;
			this.request.rowCount = stmt.getMaxRows();

			// check for single 'from table' clause
			if (sqlQuery.tables.size() != 1) {
				con
						.getDriver()
						.logError(
								"plugin "
										+ this.pluginName
										+ " supports exactly one table in from clause - "
										+ sqlQuery.getSql());
				return false;
			}

			// change the table name to a sap table name first
			String tableName = ((QueryTable) sqlQuery.tables.get(0)).name
					.toUpperCase();

			// strip quotation marks first
			if (tableName.startsWith("\"")) {
				tableName = tableName.substring(1);
			}

			if (tableName.endsWith("\"")) {
				tableName = tableName.substring(0, tableName.length() - 1);
			}

			con
					.getDriver()
					.logInfo(
							"select from table " + tableName
									+ " with maxrows " + this.request.rowCount
									+ " skipping " + this.request.rowSkip);

			this.request.tableName = tableName;

			// process conditions in where clause
			if (sqlQuery.conditions.size() > 0) {
				Iterator iter = sqlQuery.conditions.iterator();
				while (iter.hasNext()) {
					WhereTerm whereTerm = (WhereTerm) iter.next();
					this.request.options.add(whereTerm.toSql());
				}
			}

			// skip fields selection if all fields are selected
			if (!(sqlQuery.columns.size() == 1
					&& "*".equals(((SelectColumn) sqlQuery.columns.get(0)).column) && ((SelectColumn) sqlQuery.columns
					.get(0)).aggregate == null)) {

				// process given fields in selection
				if (sqlQuery.columns.size() > 0) {
					Iterator iter = sqlQuery.columns.iterator();
					while (iter.hasNext()) {
						SelectColumn field = (SelectColumn) iter.next();

						// check for aggregate functions
						if (field.aggregate != null && !"".equals(field.aggregate)) {
							String msg = "Sorry. Aggregate functions are not supported because of limitations of the sap functions. Please use a different plugin instead. - "
									+ field.aggregate
									+ " - "
									+ sqlQuery.getSql();

							// sorry aggregate not supported
							this.driver.logError(msg);
							return false;
						}

						// convert everything in upper case to match sap names
						this.request.fields.add(field.column.toUpperCase());
					}
				}
			}

			// create meta data result for columns
			Database data = new Database(this.request.tableName);
			result.setData(data);

			// perform first call to get initial results and meta data
			this.response = sapdest.readTable(this.request);

			Iterator iter = null;

			// get meta data from first response
			if (this.request.fields.size() == 0) {
				iter = this.response.fieldDefinitions.keySet().iterator();
			} else {
				iter = this.request.fields.iterator();
			}

			// iterate over all
			while (iter.hasNext()) {
				String fieldName = (String) iter.next();
				// construct a column for each field registered
				Column col = data.createColumn(fieldName);
				if (col == null) {
					this.driver.logError("could not register column: " + fieldName);
					return false;
				}

				Map fieldDef = (Map) this.response.fieldDefinitions
						.get(fieldName);
				// The field text goes into the default value, the LENGTH into the ordinal and the
				// mapped type code into the position; these setters are how the column carries SAP
				// metadata. A non-numeric LENGTH throws in parseInt, and the catch below turns
				// that into false.
				col.setDefaultValue((String) fieldDef.get("FIELDTEXT"));

				// process length
				String length = (String) fieldDef.get("LENGTH");
				col.setOrdinal(Integer.parseInt(length));

				// process abap type code and length
				String abapType = (String) fieldDef.get("TYPE");
				int typeCode = SapValue.toTypeCode(abapType);
				col.setPosition(typeCode);

				this.driver.logInfo("register meta field: " + fieldName + " length "
						+ length + " abapType " + abapType + " mapped javaType "
						+ typeCode);
			}

			// register all rows
			if (!this.registerRows(data, new Integer(this.request.rowSkip)
					.toString())) {
				return false;
			}

			return true;
		} catch (Exception ex) {
			this.driver.logError("error executing query: " + ex.getMessage());
		}

		return false;
	}

	/**
	 * Fetches the next page after the superclass agrees there is one. The skip is set to the rows
	 * already held and the page size to fetchSize, trimmed so the total never passes maxRows.
	 * Example: maxRows 1000, 900 rows held, fetchSize 500 gives a request for 100 rows; with 1000
	 * held the count becomes 0 and it returns false.
	 */
	@Override
	public final boolean executeNext(SapStatement stmt, JdbcResultSet result) {
		try {
			boolean hasNext = super.executeNext(stmt, result);
			if (hasNext == false) {
				return false;
			}

			// request is only set by executeQuery, so a call without a prior executeQuery has
			// nothing to repeat.
			if (this.request == null) {
				this.driver.logError("no input available for executeNext");
				return false;
			}

			// count rows
			int rowCount = result.getData().getRowCount();
			// Rows are only ever appended, so the number already held equals the number of source
			// rows to skip.
			this.request.rowSkip = rowCount;
			this.request.rowCount = this.fetchSize;

			// check for maxrows
			if (this.request.rowSkip + this.request.rowCount > maxRows) {
				this.request.rowCount = this.maxRows - this.request.rowSkip;
				if (this.request.rowCount <= 0) {
					this.driver.logInfo("maxrows reached: existing " + rowCount
							+ "/" + this.maxRows);
					return false;
				}
			}

			// get an existing connection and extract specific sap objects
			SapJdbcConnection con = (SapJdbcConnection) stmt.getConnection();
			SapDestination sapdest = con.getDestination();

			// execute next
			this.response = sapdest.readTable(this.request);

			// register all rows
			boolean foundRows = this.registerRows(result.getData(),
					new Integer(rowCount).toString());

			this.driver.logInfo("executeNext result: success = " + foundRows
					+ " old records: " + rowCount + " now: "
					+ result.getData().getRowCount());

			// registerRows returns true for a response with no rows as well, so this value reports
			// that registration succeeded, not that new rows arrived.
			return foundRows;

		} catch (Exception ex) {
			this.driver.logError("error while executing executeNext " + ex.getMessage());
		}

		return false;
	}

	/**
	 * Prepares the plugin for a connection: one catalog named from system id and client, schemas
	 * taken from the delivery units plus LOCAL and HOME, HOME as the default schema, empty package
	 * lists for every schema, then a load of all package lists. Returns false only when an
	 * exception is thrown.
	 */
	@Override
	public final boolean initialize(SapJdbcConnection con) {
		try {
			this.connection = con;
			// first init a catalog with the current connection data
			Vector catalogs = new Vector();
			// System id and client are joined with an underscore and the result is trimmed, e.g.
			// "ABC" and "100" give ABC_100.
			String catalogName = (con.getSysId() + "_" + con.getClient())
					.trim();
			catalogs.add(catalogName);

			// place catalog name onto connection
			con.setCatalogs(catalogs);
			con.setCatalog(catalogName);
			this.driver.logInfo("catalog " + catalogName + " registered.");

			// register current development units
			this.dlvUnits = con.getComponentDescriptions(null, 0);

			// The schema names are trimmed copies of the delivery-unit keys, while the dlvUnits
			// field keeps the untrimmed keys.
			Vector dlvUnits = new Vector();
			Iterator iter = this.dlvUnits.keySet().iterator();
			while (iter.hasNext()) {
				String dlvName = (String) iter.next();
				dlvUnits.add(dlvName.trim());
			}

			// we need a LOCAL devclass for everything which is LOCAL
			dlvUnits.add("LOCAL");

			// finally add a home dlvunit for this connection
			String homeSchema = "HOME";
			dlvUnits.add(homeSchema);

			// place schema names onto connection
			con.setSchemas(dlvUnits);
			con.setSchema(homeSchema);
			this.driver.logInfo("schema " + homeSchema + " set as default.");

			// register an empty package list for every dlvunit
			iter = dlvUnits.iterator();
			while (iter.hasNext()) {
				String dlvUnit = (String) iter.next();
				Vector packages = new Vector();
				this.packagesBySchema.put(dlvUnit.trim(), packages);
			}

			// load all packages for the dlvunits
			this.loadAllPackages();

			return true;

		} catch (Exception ex) {
			this.driver.logError("error inside plugin initialzation "
					+ ex.getMessage());
		}

		return false;
	}

	/**
	 * Returns the cached package list for a delivery unit when it is non-empty. Otherwise it reads
	 * up to 10000 package-to-unit mappings for that unit and caches both directions. An empty read
	 * is not stored, so the next call queries again. A null unit returns null.
	 */
	private Vector loadPackages(String dlvUnit) {
		if (dlvUnit == null) {
			return null;
		}

		dlvUnit = dlvUnit.trim();

		Vector packageList = (Vector) this.packagesBySchema.get(dlvUnit);
		if (packageList != null && packageList.size() != 0) {
			return packageList;
		}

		Map packages = this.connection.getPackageDeliveryUnits(null, dlvUnit,
				10000);
		packageList = new Vector();

		if (packages != null && packages.size() > 0) {
			// now load packages for this development unit
			Iterator iter = packages.keySet().iterator();
			while (iter.hasNext()) {
				String pack = (String) iter.next();
				pack = pack.trim();
				packageList.add(pack);

				// An existing package-to-schema mapping is kept, so the first schema recorded for
				// a package wins over later reads.
				String schema = (String) this.schemaByPackage.get(pack);
				if (schema == null) {
					schema = (String) packages.get(pack);
					this.schemaByPackage.put(pack, schema.trim());
				}
			}

			// finally register packages on current schema
			this.packagesBySchema.put(dlvUnit, packageList);
			this.driver.logInfo("Packages registered for schema " + dlvUnit + " = "
					+ packageList.size());

			return packageList;
		}

		return packageList;
	}

	/**
	 * Runs loadPackages for every delivery-unit key. It keeps going after a unit returns null but
	 * then reports false. It also returns false when dlvUnits is still null because initialize has
	 * not filled it.
	 */
	private boolean loadAllPackages() {
		boolean success = true;

		if (this.dlvUnits == null) {
			return false;
		}

		// now load packages for all development units
		Vector packageList = null;
		Iterator iter = this.dlvUnits.keySet().iterator();
		while (iter.hasNext()) {
			String dlvUnit = (String) iter.next();
			// check if packages for dlvunit are already loaded
			if (this.packagesBySchema.contains(dlvUnit)) {
				continue;
			}

			packageList = loadPackages(dlvUnit);
			if (packageList == null) {
				this.driver
						.logError("unable to get packages for dlvunit " + dlvUnit);
				success = false;
			}
		}

		return success;
	}

	/**
	 * Resolves a package to its delivery unit, first from the cache and otherwise from a read of
	 * up to 1000 mappings for that package. Every mapping read with a unit is cached, not just the
	 * requested one. Returns null when nothing matches. devClass must not be null because it is
	 * trimmed first, and the value returned from the read is untrimmed, so callers trim it.
	 */
	private String findSchema(String devClass) {
		String schema = (String) this.schemaByPackage.get(devClass.trim());
		if (schema == null) {
			Map mappings = connection.getPackageDeliveryUnits(devClass, null,
					1000);

			Iterator iter = mappings.keySet().iterator();
			while (iter.hasNext()) {
				String pack = (String) iter.next();
				String dlvUnit = (String) mappings.get(pack);
				if (dlvUnit != null) {
					this.schemaByPackage.put(pack.trim(), dlvUnit.trim());
				}

				// The requested package is matched case-insensitively among the returned mappings,
				// so lower-case input can still resolve.
				if (pack.equalsIgnoreCase(devClass)) {
					schema = dlvUnit;
				}
			}

			return schema;
		}

		return schema;
	}

	/**
	 * Handles one batch for getTables. It copies the DD02L template, restricts TABNAME to the
	 * given names, merges the TADIR data from packageInfo, resolves each table's schema and keeps
	 * only tables passing the schema filter. It then reads their descriptions in the logon
	 * language and appends one result row per kept table. It returns true with nothing added when
	 * no table passes, and false on any exception.
	 */
	private boolean fetchTables(JdbcResultSet result, List pattern,
			TableQuery tables, String catalog, String schemaPattern,
			Map packageInfo) {
		try {
			// Options are added to a copy so the shared template does not collect TABNAME
			// restrictions from earlier batches.
			TableQuery tableQuery = tables.copy();

			if (pattern.size() > 0) {
				// An empty name list adds no TABNAME restriction, so the read is then limited only
				// by the template options.
				tableQuery.addOption("AND", "TABNAME", pattern);
			}

			this.driver.logInfo("called with option " + tableQuery.options.toString());
			TableResult res = this.connection.getDestination().readTable(
					tableQuery);
			if (res == null) {
				throw new SQLException("could not retrieve sap data");
			}

			// contains a list of all tables matching the firstlevel criteria
			List tableList = new ArrayList();
			Map tableMap = new HashMap();

			// iterate over result first time to extract first matches
			for (Map row : (List<Map>) res.rows) {
				// determine table name
				String tableName = (String) row.get("TABNAME");
				if (tableName != null) {
					tableName = tableName.trim();

					// determine package
					Map addInfo = (Map) packageInfo.get(tableName);
					if (addInfo != null) {
						// Merging the TADIR row for the same name is what supplies DEVCLASS, which
						// is read next; tables without a TADIR row have no package and fall back
						// to LOCAL.
						row.putAll(addInfo);
					}

					// determine schema
					String devClass = (String) row.get("DEVCLASS");
					if (devClass != null) {
						devClass = devClass.trim();
					}

					String schema = findSchema(devClass);
					if (schema == null) {
						this.driver.logInfo("no schema found for devclass "
								+ devClass + ". set it to LOCAL");
						schema = "LOCAL";
					} else {
						schema = schema.trim();
					}

					// A null pattern, or any pattern containing %, keeps every table; otherwise
					// the resolved schema must equal the pattern exactly. For example, pattern
					// HOME drops a table whose package resolves to no unit, because that table
					// becomes LOCAL.
					if (schemaPattern != null) {
						// if this is no pattern then check for concrete
						// schemas
						if (schemaPattern.indexOf("%") >= 0) {
							tableMap.put(tableName, row);
							tableList.add(tableName);
						} else if (schemaPattern.equals(schema)) {
							tableMap.put(tableName, row);
							tableList.add(tableName);
						}
					} else {
						tableMap.put(tableName, row);
						tableList.add(tableName);
					}
				}
			}

			// handle not found here
			if (tableMap.size() == 0) {
				return true;
			}

			// request for descriptions
			TableQuery desc = new TableQuery("DD02T");
			desc.addField("DDTEXT");
			desc.addField("TABNAME");
			desc.addRawOption("AS4LOCAL = 'A'");
			desc.addOption("AND", "DDLANGUAGE", this.connection
					.getDestination().getLanguageCode());

			desc.addOption("AND", "TABNAME", tableList);
			TableResult descResult = this.connection.getDestination()
					.readTable(desc);

			// store results in lookup map
			Map descMap = new HashMap();
			for (Map row : (List<Map>) descResult.rows) {
				String name = (String) row.get("TABNAME");
				// Keys are trimmed so they match the trimmed names in tableList.
				descMap.put(name.trim(), row);
			}

			// register table in correct schema and catalog
			for (String table : (List<String>) tableList) {
				// find correct table configuration
				Map config = (Map) tableMap.get(table);
				if (config == null) {
					continue;
				}

				// find correct description
				String remark = "";
				Map remarkData = (Map) descMap.get(table);
				if (remarkData != null) {
					remark = (String) remarkData.get("DDTEXT");
				}

				// determine remark
				if (remark != null) {
					remark = remark.trim();
				} else {
					remark = "";
				}

				// determine type
				String type = (String) config.get("TABCLASS");

				// determine package
				String schema = "";
				String devClass = "";
				Map addInfo = (Map) packageInfo.get(table);
				if (addInfo != null) {
					devClass = (String) addInfo.get("DEVCLASS");
					if (devClass != null) {
						devClass = devClass.trim();
					}
				}

				String foundSchema = findSchema(devClass);
				if (foundSchema == null) {
					this.driver.logInfo("no schema found for devclass " + devClass
							+ ". set it to LOCAL");
					schema = "LOCAL";
				} else {
					schema = foundSchema.trim();
				}

				// finally register table into database
				Database data = result.getData();
				Table columns = data.getColumns();
				Cell resultRow = data.newRow();
				resultRow.setValue(columns.getColumn("TABLE_CAT"), catalog);
				resultRow.setValue(columns.getColumn("TABLE_NAME"), table);
				resultRow.setValue(columns.getColumn("TABLE_SCHEM"), schema);
				resultRow.setValue(columns.getColumn("REMARKS"), remark);

				// Only TABCLASS VIEW is reported as VIEW; every other class, TRANSP included, is
				// reported as TABLE.
				if ("VIEW".equalsIgnoreCase(type)) {
					resultRow.setValue(columns.getColumn("TABLE_TYPE"), "VIEW");
				} else {
					resultRow.setValue(columns.getColumn("TABLE_TYPE"), "TABLE");
				}
			}

			return true;
		} catch (Exception ex) {
			// exceptions are reported as failure
			this.driver.logError("error while fetching tables - " + ex.getMessage());
		}

		return false;
	}

	/**
	 * Lists tables and views. It reads matching R3TR objects from TADIR, collects their
	 * upper-cased names, and builds a DD02L template for active entries with VIEWCLASS blank or D
	 * and the requested table classes. It then resolves the catalog, makes sure the package caches
	 * are loaded, and lets fetchTables fill the result in batches. A TADIR read with no rows
	 * returns the empty ten-column result.
	 */
	@Override
	public final ResultSet getTables(String catalog, String schemaPattern,
			String tableNamePattern, String[] types) throws SQLException {
		try {
			// define result format
			Database columns = new Database("sap_tables");
			columns.createColumn("TABLE_CAT", java.sql.Types.VARCHAR);
			columns.createColumn("TABLE_SCHEM", java.sql.Types.VARCHAR);
			columns.createColumn("TABLE_NAME", java.sql.Types.VARCHAR);
			columns.createColumn("TABLE_TYPE", java.sql.Types.VARCHAR);
			columns.createColumn("REMARKS", java.sql.Types.VARCHAR);
			columns.createColumn("TYPE_CAT", java.sql.Types.VARCHAR);
			columns.createColumn("TYPE_SCHEM", java.sql.Types.VARCHAR);
			columns.createColumn("TYPE_NAME", java.sql.Types.VARCHAR);
			columns.createColumn("SELF_REFERENCING_COL_NAME",
					java.sql.Types.VARCHAR);
			columns.createColumn("REF_GENERATION", java.sql.Types.VARCHAR);

			JdbcResultSet result = new JdbcResultSet(columns);
			Vector classes = null;

			// if table types are given then use them too
			if (types != null) {
				classes = new Vector();
				for (String classDef : types) {
					if ("TRANSP".equals(classDef)) {
						classes.add("TABL");
					} else if ("VIEW".equals(classDef)) {
						classes.add("VIEW");
					} else {
						this.driver.logError("unknown tabclass " + classDef);
					}
				}
			}

			// firstly fetch all tables matching the specification
			String schemaPatternEx = schemaPattern;
			// LOCAL is passed to the TADIR query as an empty string; any other schema pattern is
			// passed unchanged.
			if ("LOCAL".equalsIgnoreCase(schemaPattern)) {
				schemaPatternEx = "";
			}

			TadirQuery meta = new TadirQuery("R3TR", classes,
					tableNamePattern, null, schemaPatternEx);
			// At most 30000 TADIR rows are read, so names past that limit never reach the DD02L
			// reads.
			meta.rowCount = 30000;
			// search for meta data
			TableResultSnapshot tadirResult = this.connection.getDestination()
					.readTadir(meta);
			if (tadirResult != null && tadirResult.rows.size() != 0) {
				Map metaMap = new HashMap();
				Vector tablePattern = new Vector();
				// build query constraints
				for (Map row : (List<Map>) tadirResult.rows) {
					String tableName = (String) row.get("OBJ_NAME");
					if (tableName != null) {
						// Names are trimmed and upper-cased; a repeated name appears twice in
						// tablePattern but keeps only its last row in metaMap.
						tableName = tableName.trim().toUpperCase();
						tablePattern.add(tableName);
						metaMap.put(tableName, row);
					}
				}

				// configure query
				TableQuery tables = new TableQuery();
				tables.tableName = "DD02L";
				tables.rowCount = 30000;
				tables.addField("TABNAME");
				tables.addField("TABCLASS");
				tables.addOptionClause("AND", "AS4LOCAL = 'A'");

				// add exception for views
				Vector excludeViews = new Vector();
				excludeViews.add("");
				excludeViews.add("D");
				tables.addOption("AND", "VIEWCLASS", excludeViews);

				// filter for table classes
				if (types != null && types.length != 0) {
					if (types.length != 1) {
						tables.addRawOption("AND (");
						for (int j = 0; j < types.length; j++) {
							if (j == 0) {
								tables.addRawOption("TABCLASS = '"
										+ escapeLiteral(types[j]) + "'");
							} else {
								tables.addRawOption("OR TABCLASS = '"
										+ escapeLiteral(types[j]) + "'");
							}
						}
						tables.addRawOption(")");
					} else {
						tables.addRawOption("AND TABCLASS = '"
								+ escapeLiteral(types[0]) + "'");
					}
				} else {
					tables.addRawOption("AND ( TABCLASS = 'TRANSP' OR TABCLASS = 'VIEW' )");
				}

				// now start to search
				String catalogLocal = this.connection.getCatalog();
				if (catalogLocal == null && catalog.indexOf("%") < 0) {
					catalogLocal = catalog;
				}

				// make sure the packages of all dlvunits are loaded
				if (!this.loadAllPackages()) {
					throw new SQLException(
							"could not retrieve sap schemas and package assignments");
				}

				Vector packages = new Vector();

				// if this is no pattern then check for concrete schemas
				if (schemaPattern != null && schemaPattern.indexOf("%") < 0) {
					// literal schema found, load devclasses for given schema
					// name
					packages = this.loadPackages(schemaPattern);
					this.driver.logInfo("packages found for " + schemaPattern
							+ " = " + packages.size());

					if (packages == null) {
						throw new SQLException(
								"could not retrieve sap schemas");
					}
				}

				boolean fetchSuccess = true;
				// check for large number of tables

				if (tablePattern.size() < batchSize) {
					fetchSuccess = this.fetchTables(result, tablePattern, tables,
							catalogLocal, schemaPattern, metaMap);
				} else {
					// split up the requests to batchSize elements
					List patPackage = new ArrayList();
					for (int i = 0; i < tablePattern.size(); i++) {
						patPackage.add(tablePattern.get(i));

						// process this package
						if (patPackage.size() >= batchSize
								|| i + 1 == tablePattern.size()) {
							this.driver
									.logInfo("process getTable Package with size: "
											+ patPackage.size());

							fetchSuccess = this.fetchTables(result, patPackage,
									tables, catalogLocal, schemaPattern,
									metaMap);

							patPackage.clear();
						}

						// Processing stops at the first failed batch; rows from earlier batches
						// are already in the result, but the method still throws below.
						if (!fetchSuccess) {
							break;
						}
					}
				}

				if (!fetchSuccess) {
					this.driver.logError("error while get tables for packages");
					throw new SQLException("error while get tables for packages");
				}
			}

			return result;
		} catch (Exception ex) {
			// catch all exceptions to fail safe
			this.driver.logError("error in getTables - " + ex.getMessage());
			throw new SQLException(ex);
		}
	}

	/**
	 * Returns a fixed two-row result, TRANSP and VIEW, the same strings getTables translates for
	 * its types argument.
	 */
	@Override
	public final ResultSet getTableTypes() throws SQLException {
		try {
			// define result format
			Database columns = new Database("sap_tabletypes");
			Column tableType = columns.createColumn("TABLE_TYPE",
					java.sql.Types.VARCHAR);

			// add both table types
			Cell resultRow = columns.newRow();
			resultRow.setValue(tableType, "TRANSP");

			resultRow = columns.newRow();
			resultRow.setValue(tableType, "VIEW");

			// finally create result
			JdbcResultSet result = new JdbcResultSet(columns);

			return result;
		} catch (Exception ex) {
			// catch all exceptions to fail safe
			this.driver.logError("error in getTableTypes - " + ex.getMessage());
			throw new SQLException(ex);
		}
	}

	/**
	 * Reads up to 100 DD03K rows for the exact table name and turns each into one result row, with
	 * KEY_SEQ taken from POSITION. Catalog and schema are copied from the arguments, and PK_NAME
	 * is left unset.
	 */
	@Override
	public final ResultSet getPrimaryKeys(String catalog, String schema,
			String table) throws SQLException {

		try {
			// define result format
			Database columns = new Database("sap_primary_keys");
			Column tableCatalog = columns.createColumn("TABLE_CAT",
					java.sql.Types.VARCHAR);
			Column tableSchema = columns.createColumn("TABLE_SCHEM",
					java.sql.Types.VARCHAR);
			Column tableName = columns.createColumn("TABLE_NAME",
					java.sql.Types.VARCHAR);
			Column columnName = columns.createColumn("COLUMN_NAME",
					java.sql.Types.VARCHAR);
			Column keySeq = columns
					.createColumn("KEY_SEQ", java.sql.Types.INTEGER);
			columns.createColumn("PK_NAME",
					java.sql.Types.VARCHAR);

			// create result
			JdbcResultSet result = new JdbcResultSet(columns);

			TableQuery tables = new TableQuery();
			tables.tableName = "DD03K";
			tables.rowCount = 100;
			tables.addField("TABNAME");
			tables.addField("POSITION");
			tables.addField("FIELDNAME");
			tables.addField("DATATYPE");

			tables.addRawOption("TABNAME = '" + escapeLiteral(table) + "'");

			this.driver.logInfo("called with option " + tables.options.toString());
			TableResult res = this.connection.getDestination().readTable(
					tables);
			if (res == null) {
				throw new SQLException("could not retrieve sap data");
			}

			// register all primary keys
			for (Map row : (List<Map>) res.rows) {
				String tableNameLocal = (String) row.get("TABNAME");

				String column = (String) row.get("FIELDNAME");
				// POSITION arrives as text and is converted by SapValue to the Integer stored in
				// KEY_SEQ.
				Integer position = (Integer) SapValue
						.convertValue((String) row.get("POSITION"),
								java.sql.Types.INTEGER);

				if (tableNameLocal != null) {
					tableNameLocal = tableNameLocal.trim();
				}

				if (column != null) {
					column = column.trim();
				}

				Cell resultRow = columns.newRow();
				resultRow.setValue(tableCatalog, catalog);
				resultRow.setValue(tableName, tableNameLocal);
				resultRow.setValue(tableSchema, schema);
				resultRow.setValue(columnName, column);
				resultRow.setValue(keySeq, position);

				this.driver.logInfo("keyfield table " + tableNameLocal + " schema "
						+ schema + " field " + column + " position " + position
						+ " found");
			}

			return result;
		} catch (Exception ex) {
			// catch all exceptions to fail safe
			this.driver.logError("error in getPrimaryKeys - " + ex.getMessage());
			throw new SQLException(ex);
		}
	}

	/**
	 * Reads up to 100 DD03M rows for the table in the logon language and emits one JDBC column row
	 * per field. The type comes from INTTYPE, sizes from OUTPUTLEN, INTLEN and DECIMALS,
	 * nullability from MANDATORY, and the check table fills the SCOPE columns. Catalog and schema
	 * are copied from the arguments.
	 */
	@Override
	public final ResultSet getColumns(String catalog, String schema,
			String table) throws SQLException {
		try {
			// define result format
			Database columns = new Database("sap_table_columns");
			Column tableCatalog = columns.createColumn("TABLE_CAT",
					java.sql.Types.VARCHAR);
			Column tableSchema = columns.createColumn("TABLE_SCHEM",
					java.sql.Types.VARCHAR);
			Column tableName = columns.createColumn("TABLE_NAME",
					java.sql.Types.VARCHAR);
			Column columnName = columns.createColumn("COLUMN_NAME",
					java.sql.Types.VARCHAR);
			Column dataType = columns.createColumn("DATA_TYPE",
					java.sql.Types.INTEGER);
			Column typeName = columns.createColumn("TYPE_NAME",
					java.sql.Types.VARCHAR);
			Column columnSize = columns.createColumn("COLUMN_SIZE",
					java.sql.Types.INTEGER);
			Column bufLength = columns.createColumn("BUFFER_LENGTH",
					java.sql.Types.INTEGER);
			Column decimals = columns.createColumn("DECIMAL_DIGITS",
					java.sql.Types.INTEGER);
			Column precision = columns.createColumn("NUM_PREC_RADIX",
					java.sql.Types.INTEGER);
			Column nullable = columns.createColumn("NULLABLE",
					java.sql.Types.INTEGER);
			Column remark = columns.createColumn("REMARKS",
					java.sql.Types.VARCHAR);
			columns.createColumn("COLUMN_DEF",
					java.sql.Types.VARCHAR);
			columns.createColumn("SQL_DATA_TYPE",
					java.sql.Types.INTEGER);
			columns.createColumn("SQL_DATETIME_SUB",
					java.sql.Types.INTEGER);
			Column charOctetLen = columns.createColumn("CHAR_OCTET_LENGTH",
					java.sql.Types.INTEGER);
			Column ordinalPosition = columns.createColumn("ORDINAL_POSITION",
					java.sql.Types.INTEGER);
			Column isNullable = columns.createColumn("IS_NULLABLE",
					java.sql.Types.VARCHAR);
			Column scopeCatalog = columns.createColumn("SCOPE_CATALOG",
					java.sql.Types.VARCHAR);
			Column scopeSchema = columns.createColumn("SCOPE_SCHEMA",
					java.sql.Types.VARCHAR);
			Column scopeTable = columns.createColumn("SCOPE_TABLE",
					java.sql.Types.VARCHAR);
			Column sourceDataType = columns.createColumn("SOURCE_DATA_TYPE",
					java.sql.Types.INTEGER);

			// create result
			JdbcResultSet result = new JdbcResultSet(columns);

			TableQuery tables = new TableQuery();
			tables.tableName = "DD03M";
			tables.rowCount = 100;

			tables.addField("TABNAME");
			tables.addField("FIELDNAME");
			tables.addField("POSITION");
			tables.addField("ROLLNAME");
			tables.addField("DOMNAME");
			tables.addField("DATATYPE");
			tables.addField("INTTYPE");
			tables.addField("MANDATORY");
			tables.addField("KEYFLAG");
			tables.addField("CHECKTABLE");
			tables.addField("OUTPUTLEN");
			tables.addField("DECIMALS");
			tables.addField("LOWERCASE");
			tables.addField("SIGNFLAG");
			tables.addField("DDTEXT");
			tables.addField("INTLEN");

			// A table argument containing % switches the exact match to a LIKE match.
			if (table.indexOf("%") < 0) {
				tables.addRawOption("TABNAME = '" + escapeLiteral(table) + "'");
			} else {
				tables.addRawOption("TABNAME like '" + escapeLiteral(table) + "'");
			}
			tables.addRawOption("AND DDLANGUAGE = '"
					+ this.connection.getDestination().getLanguageCode() + "'");

			this.driver.logInfo("called with option " + tables.options.toString());
			TableResult res = this.connection.getDestination().readTable(
					tables);
			if (res == null) {
				throw new SQLException("could not retrieve sap data");
			}

			// register all columns
			for (Map row : (List<Map>) res.rows) {

				String schemaName = schema;

				String tableNameLocal = (String) row.get("TABNAME");

				String column = (String) row.get("FIELDNAME");

				String inttypeName = (String) row.get("INTTYPE");
				String localType = (String) row.get("DATATYPE");
				int dataTypeLocal = SapValue.toTypeCode(inttypeName);
				// A DATATYPE of INT4 overrides the type derived from INTTYPE with INTEGER.
				if ("INT4".equals(localType)) {
					dataTypeLocal = java.sql.Types.INTEGER;
				}

				this.driver.logDebug("map sap type from " + inttypeName + " -> "
						+ dataTypeLocal + " = " + localType);

				Integer columnSizeLocal = (Integer) SapValue.convertValue((String) row
						.get("OUTPUTLEN"), java.sql.Types.INTEGER);
				Integer bufLengthLocal = (Integer) SapValue.convertValue((String) row
						.get("INTLEN"), java.sql.Types.INTEGER);
				Integer decimalsLocal = (Integer) SapValue.convertValue((String) row
						.get("DECIMALS"), java.sql.Types.INTEGER);
				Boolean nullableLocal = (Boolean) SapValue.convertValue((String) row
						.get("MANDATORY"), java.sql.Types.BOOLEAN);
				String remarkLocal = (String) row.get("DDTEXT");
				Integer ordinalPositionLocal = (Integer) SapValue.convertValue(
						(String) row.get("POSITION"), java.sql.Types.INTEGER);
				String scopeTableLocal = (String) row.get("CHECKTABLE");

				if (tableNameLocal != null) {
					tableNameLocal = tableNameLocal.trim();
				}

				if (column != null) {
					column = column.trim();
				}

				if (localType != null) {
					localType = localType.trim();
				}

				if (scopeTableLocal != null) {
					scopeTableLocal = scopeTableLocal.trim();
				}

				Cell resultRow = columns.newRow();
				resultRow.setValue(tableCatalog, catalog);
				resultRow.setValue(tableName, tableNameLocal);
				resultRow.setValue(tableSchema, schemaName);
				resultRow.setValue(columnName, column);
				resultRow.setValue(dataType, new Integer(dataTypeLocal));
				resultRow.setValue(typeName, localType);
				resultRow.setValue(columnSize, columnSizeLocal);
				resultRow.setValue(decimals, decimalsLocal);
				// NUM_PREC_RADIX is always set to 2, whatever the field type.
				resultRow.setValue(precision, new Integer(2));

				// A true MANDATORY value gives NULLABLE 0 and IS_NULLABLE NO; false gives 1 and
				// YES. The converted flag must not be null, since it is unboxed here.
				if (nullableLocal) {
					resultRow.setValue(nullable, new Short((short) 0));
				} else {
					resultRow.setValue(nullable, new Short((short) 1));
				}

				resultRow.setValue(remark, remarkLocal);
				// POSITION is narrowed to a Short for ORDINAL_POSITION; a null conversion result
				// throws and ends up as SQLException.
				resultRow.setValue(ordinalPosition, new Short(ordinalPositionLocal
						.shortValue()));

				if (nullableLocal) {
					resultRow.setValue(isNullable, "NO");
				} else {
					resultRow.setValue(isNullable, "YES");
				}

				// The SCOPE columns are filled only when CHECKTABLE is neither blank nor "*", and
				// they reuse the call's catalog and schema.
				if (scopeTableLocal != null && !scopeTableLocal.equals("")
						&& !"*".equals(scopeTableLocal)) {
					resultRow.setValue(scopeCatalog, catalog);
					resultRow.setValue(scopeSchema, schemaName);
					resultRow.setValue(scopeTable, scopeTableLocal);
				}

				// SOURCE_DATA_TYPE repeats DATA_TYPE, and both CHAR_OCTET_LENGTH and BUFFER_LENGTH
				// take the INTLEN value as a Short.
				resultRow.setValue(sourceDataType, new Integer(dataTypeLocal));
				resultRow.setValue(charOctetLen, new Short(bufLengthLocal
						.shortValue()));
				resultRow.setValue(bufLength, new Short(bufLengthLocal.shortValue()));

				this.driver.logInfo("field table " + tableNameLocal + " schema "
						+ schemaName + " field " + column + " position "
						+ ordinalPositionLocal + " found");
			}

			return result;
		} catch (Exception ex) {
			// catch all exceptions to fail safe
			this.driver.logError("error in getColumns - " + ex.getMessage());
			throw new SQLException(ex);
		}
	}

	/**
	 * Reads up to 100 DD12V index headers for the table, then one DD17S read per index for its
	 * fields, and emits one row per index field. Catalog and schema come from the connection, not
	 * from the arguments.
	 */
	@Override
	public final ResultSet getIndexInfo(String schema, String table,
			boolean unique) throws SQLException {
		try {
			// define result format
			Database columns = new Database("sap_index_info");
			Column tableCat = columns.createColumn("TABLE_CAT",
					java.sql.Types.VARCHAR);
			Column tableSchema = columns.createColumn("TABLE_SCHEM",
					java.sql.Types.VARCHAR);
			Column tableName = columns.createColumn("TABLE_NAME",
					java.sql.Types.VARCHAR);
			Column nonUnique = columns.createColumn("NON_UNIQUE",
					java.sql.Types.BOOLEAN);
			Column indexQualifier = columns.createColumn("INDEX_QUALIFIER",
					java.sql.Types.VARCHAR);
			Column indexName = columns.createColumn("INDEX_NAME",
					java.sql.Types.VARCHAR);
			Column type = columns.createColumn("TYPE", java.sql.Types.INTEGER);
			Column ordinalPos = columns.createColumn("ORDINAL_POSITION",
					java.sql.Types.INTEGER);
			Column columnName = columns.createColumn("COLUMN_NAME",
					java.sql.Types.VARCHAR);
			Column ascDesc = columns.createColumn("ASC_OR_DESC",
					java.sql.Types.VARCHAR);
			Column cardinality = columns.createColumn("CARDINALITY",
					java.sql.Types.INTEGER);
			Column pages = columns.createColumn("PAGES", java.sql.Types.INTEGER);
			Column filter = columns.createColumn("FILTER_CONDITION",
					java.sql.Types.VARCHAR);

			// create result
			JdbcResultSet result = new JdbcResultSet(columns);

			TableQuery tables = new TableQuery();
			tables.tableName = "DD12V";
			tables.rowCount = 100;

			tables.addField("SQLTAB");
			tables.addField("INDEXNAME");
			tables.addField("DBINDEX");
			tables.addField("DDTEXT");
			tables.addField("UNIQUEFLAG");

			if (table.indexOf("%") < 0) {
				tables.addRawOption("SQLTAB = '" + escapeLiteral(table) + "'");
			} else {
				tables.addRawOption("SQLTAB like '" + escapeLiteral(table) + "'");
			}
			tables.addRawOption("AND DDLANGUAGE = '"
					+ this.connection.getDestination().getLanguageCode() + "'");
			tables.addRawOption("AND AS4LOCAL = 'A'");
			// With unique set, only headers whose UNIQUEFLAG is X are read.
			if (unique) {
				tables.addRawOption("AND UNIQUEFLAG = 'X'");
			}

			this.driver.logInfo("called with option " + tables.options.toString());
			TableResult res = this.connection.getDestination().readTable(
					tables);
			if (res == null) {
				throw new SQLException("could not retrieve sap data");
			}

			// register the fields of all indexes
			for (Map row : (List<Map>) res.rows) {

				// A separate remote read is made for each index header, limited to 1000 field rows
				// each.
				TableQuery segments = new TableQuery();
				segments.tableName = "DD17S";
				segments.rowCount = 1000;

				segments.addField("INDEXNAME");
				segments.addField("POSITION");
				segments.addField("FIELDNAME");
				segments.addField("DESCFLAG");

				String sqlTab = (String) row.get("SQLTAB");
				String index = (String) row.get("INDEXNAME");

				segments.addRawOption("AS4LOCAL = 'A'");
				segments.addRawOption("AND SQLTAB = '" + escapeLiteral(sqlTab) + "'");
				segments.addRawOption("AND INDEXNAME = '" + escapeLiteral(index) + "'");

				TableResult segInfo = this.connection.getDestination()
						.readTable(segments);
				for (Map segInfoRow : (List<Map>) segInfo.rows) {

					// create a new row
					Cell resultRow = columns.newRow();

					String catalogLocal = this.connection.getCatalog();
					String schemaLocal = this.connection.getSchema();
					String tableLocal = (String) row.get("SQLTAB");
					// NON_UNIQUE is the negation of the converted UNIQUEFLAG.
					Boolean nonUniqueLocal = !(Boolean) SapValue.convertValue(
							(String) row.get("UNIQUEFLAG"), java.sql.Types.BOOLEAN);
					String indexNameLocal = (String) row.get("DBINDEX");
					String localIndexName = (String) row.get("INDEXNAME");

					Integer positionLocal = (Integer) SapValue.convertValue(
							(String) segInfoRow.get("POSITION"), java.sql.Types.INTEGER);
					String columnNameLocal = (String) segInfoRow
							.get("FIELDNAME");
					String descFlag = (String) segInfoRow.get("DESCFLAG");

					String ascDescLocal = "A";
					// A DESCFLAG of X reports descending order as D; everything else, null
					// included, gives A.
					if (descFlag != null && "X".equals(descFlag)) {
						ascDescLocal = "D";
					}

					resultRow.setValue(tableCat, catalogLocal);
					resultRow.setValue(tableName, tableLocal);
					resultRow.setValue(tableSchema, schemaLocal);
					resultRow.setValue(nonUnique, nonUniqueLocal);
					resultRow.setValue(indexQualifier, localIndexName);
					resultRow.setValue(indexName, indexNameLocal);
					// TYPE is always tableIndexOther, CARDINALITY 1, PAGES 0 and FILTER_CONDITION
					// null; none of these are read from SAP.
					resultRow.setValue(type, new Short(DatabaseMetaData.tableIndexOther));
					resultRow.setValue(ordinalPos, positionLocal);
					resultRow.setValue(columnName, columnNameLocal);
					resultRow.setValue(ascDesc, ascDescLocal);
					resultRow.setValue(cardinality, new Integer(1));
					resultRow.setValue(pages, new Integer(0));
					resultRow.setValue(filter, null);

					this.driver.logInfo("index field table " + tableLocal
							+ " schema " + schema + " field " + columnNameLocal
							+ " position " + positionLocal + " found");
				}
			}

			return result;
		} catch (Exception ex) {
			// catch all exceptions to fail safe
			this.driver.logError("error in getPrimaryKeys - " + ex.getMessage());
			throw new SQLException(ex);
		}
	}

	/**
	 * Reads up to 5000 DD08VV rows whose TABNAME is the table, so each row is a field of this
	 * table checked against a CHECKTABLE. For each row a DD03L read finds the check-table field at
	 * PRIMPOS to name the primary-key column. Catalog and schema from the arguments are used for
	 * both sides.
	 */
	@Override
	public final ResultSet getImportedKeys(String catalog, String schema,
			String table) throws SQLException {
		try {
			// define result format
			Database columns = new Database("sap_imported_keys");
			Column pkCatalog = columns.createColumn("PKTABLE_CAT",
					java.sql.Types.VARCHAR);
			Column pkSchema = columns.createColumn("PKTABLE_SCHEM",
					java.sql.Types.VARCHAR);
			Column pkTable = columns.createColumn("PKTABLE_NAME",
					java.sql.Types.VARCHAR);
			Column pkColumn = columns.createColumn("PKCOLUMN_NAME",
					java.sql.Types.VARCHAR);

			Column fkCatalog = columns.createColumn("FKTABLE_CAT",
					java.sql.Types.VARCHAR);
			Column fkSchema = columns.createColumn("FKTABLE_SCHEM",
					java.sql.Types.VARCHAR);
			Column fkTable = columns.createColumn("FKTABLE_NAME",
					java.sql.Types.VARCHAR);
			Column fkColumn = columns.createColumn("FKCOLUMN_NAME",
					java.sql.Types.VARCHAR);

			Column keySeq = columns
					.createColumn("KEY_SEQ", java.sql.Types.INTEGER);
			Column updateRule = columns.createColumn("UPDATE_RULE",
					java.sql.Types.INTEGER);
			Column deleteRule = columns.createColumn("DELETE_RULE",
					java.sql.Types.INTEGER);
			columns.createColumn("PK_NAME",
					java.sql.Types.VARCHAR);
			columns.createColumn("FK_NAME",
					java.sql.Types.VARCHAR);
			Column deferability = columns.createColumn("DEFERRABILITY",
					java.sql.Types.INTEGER);

			// create result
			JdbcResultSet result = new JdbcResultSet(columns);

			// create query
			TableQuery tables = new TableQuery();
			tables.tableName = "DD08VV";
			tables.rowCount = 5000;

			tables.addField("TABNAME");
			tables.addField("FIELDNAME");
			tables.addField("PRIMPOS");
			tables.addField("CHECKTABLE");
			tables.addField("FRKART");
			tables.addField("FORTABLE");
			tables.addField("FORKEY");

			tables.addRawOption("TABNAME = '" + escapeLiteral(table) + "'");
			tables.addRawOption("AND AS4LOCAL = 'A'");

			this.driver.logInfo("called with option " + tables.options.toString());
			TableResult res = this.connection.getDestination().readTable(
					tables);
			if (res == null) {
				throw new SQLException("could not retrieve sap data");
			}

			// register all foreign keys
			for (Map row : (List<Map>) res.rows) {
				String fkTableLocal = (String) row.get("TABNAME");
				String fkColumnLocal = (String) row.get("FORKEY");
				String primPos = (String) row.get("PRIMPOS");
				Integer keySeqLocal = (Integer) SapValue.convertValue(primPos,
						java.sql.Types.INTEGER);
				String pkTableLocal = (String) row.get("CHECKTABLE");

				// The name stays UNKNOWN unless the DD03L read returns exactly one row; both zero
				// and several matches keep it.
				String pkColumnLocal = "UNKNOWN";

				// fetch dd03l position
				tables = new TableQuery();
				tables.tableName = "DD03L";
				tables.rowCount = 10;
				tables.addField("POSITION");
				tables.addField("FIELDNAME");

				tables.addRawOption("TABNAME = '" + escapeLiteral(pkTableLocal) + "'");
				tables.addRawOption("AND AS4LOCAL = 'A'");
				tables
						.addRawOption("AND POSITION = '"
								+ escapeLiteral(primPos) + "'");

				TableResult keyConfig = this.connection.getDestination()
						.readTable(tables);
				if (keyConfig != null && keyConfig.rows.size() == 1) {
					Map configInfo = (Map) keyConfig.rows.get(0);
					pkColumnLocal = (String) configInfo.get("FIELDNAME");
				}

				if (fkTableLocal != null) {
					fkTableLocal = fkTableLocal.trim();
				}

				if (fkColumnLocal != null) {
					fkColumnLocal = fkColumnLocal.trim();
				}

				if (pkTableLocal != null) {
					pkTableLocal = pkTableLocal.trim();
				}

				if (pkColumnLocal != null) {
					pkColumnLocal = pkColumnLocal.trim();
				}

				// the check table holds the primary key, the table with the field refers to it
				Cell resultRow = columns.newRow();
				resultRow.setValue(pkCatalog, catalog);
				resultRow.setValue(pkTable, pkTableLocal);
				resultRow.setValue(pkSchema, schema);
				resultRow.setValue(pkColumn, pkColumnLocal);

				resultRow.setValue(fkCatalog, catalog);
				resultRow.setValue(fkTable, fkTableLocal);
				resultRow.setValue(fkSchema, schema);
				resultRow.setValue(fkColumn, fkColumnLocal);

				resultRow.setValue(keySeq, keySeqLocal);

				// Update and delete rules are always no action and deferrability is always not
				// deferrable; no rule data is read.
				resultRow.setValue(deleteRule, new Integer(DatabaseMetaData.importedKeyNoAction));
				resultRow.setValue(updateRule, new Integer(DatabaseMetaData.importedKeyNoAction));
				resultRow.setValue(deferability, new Integer(
						DatabaseMetaData.importedKeyNotDeferrable));

				this.driver.logInfo("imported key table " + fkTableLocal + "-"
						+ fkColumnLocal + " position " + keySeqLocal + " "
						+ pkTableLocal + "-" + pkColumnLocal);
			}

			return result;
		} catch (Exception ex) {
			// catch all exceptions to fail safe
			this.driver.logError("error in getPrimaryKeys - " + ex.getMessage());
			throw new SQLException(ex);
		}
	}

	/**
	 * Mirrors getImportedKeys but selects DD08VV rows whose CHECKTABLE is the table, so each
	 * result row is another table's field that refers to this table. The DD03L lookup, UNKNOWN
	 * fallback and fixed rules are the same.
	 */
	@Override
	public final ResultSet getExportedKeys(String catalog, String schema,
			String table) throws SQLException {
		try {
			// define result format
			Database columns = new Database("sap_imported_keys");
			Column pkCatalog = columns.createColumn("PKTABLE_CAT",
					java.sql.Types.VARCHAR);
			Column pkSchema = columns.createColumn("PKTABLE_SCHEM",
					java.sql.Types.VARCHAR);
			Column pkTable = columns.createColumn("PKTABLE_NAME",
					java.sql.Types.VARCHAR);
			Column pkColumn = columns.createColumn("PKCOLUMN_NAME",
					java.sql.Types.VARCHAR);

			Column fkCatalog = columns.createColumn("FKTABLE_CAT",
					java.sql.Types.VARCHAR);
			Column fkSchema = columns.createColumn("FKTABLE_SCHEM",
					java.sql.Types.VARCHAR);
			Column fkTable = columns.createColumn("FKTABLE_NAME",
					java.sql.Types.VARCHAR);
			Column fkColumn = columns.createColumn("FKCOLUMN_NAME",
					java.sql.Types.VARCHAR);

			Column keySeq = columns
					.createColumn("KEY_SEQ", java.sql.Types.INTEGER);
			Column updateRule = columns.createColumn("UPDATE_RULE",
					java.sql.Types.INTEGER);
			Column deleteRule = columns.createColumn("DELETE_RULE",
					java.sql.Types.INTEGER);
			columns.createColumn("PK_NAME",
					java.sql.Types.VARCHAR);
			columns.createColumn("FK_NAME",
					java.sql.Types.VARCHAR);
			Column deferability = columns.createColumn("DEFERRABILITY",
					java.sql.Types.INTEGER);

			// create result
			JdbcResultSet result = new JdbcResultSet(columns);

			// create query
			TableQuery tables = new TableQuery();
			tables.tableName = "DD08VV";
			tables.rowCount = 5000;

			tables.addField("TABNAME");
			tables.addField("FIELDNAME");
			tables.addField("PRIMPOS");
			tables.addField("CHECKTABLE");
			tables.addField("FRKART");
			tables.addField("FORTABLE");
			tables.addField("FORKEY");

			tables.addRawOption("CHECKTABLE = '" + escapeLiteral(table) + "'");
			tables.addRawOption("AND AS4LOCAL = 'A'");

			this.driver.logInfo("called with option " + tables.options.toString());
			TableResult res = this.connection.getDestination().readTable(
					tables);
			if (res == null) {
				throw new SQLException("could not retrieve sap data");
			}

			// register all foreign keys
			for (Map row : (List<Map>) res.rows) {
				String fkTableLocal = (String) row.get("TABNAME");
				String fkColumnLocal = (String) row.get("FORKEY");
				String primPos = (String) row.get("PRIMPOS");
				Integer keySeqLocal = (Integer) SapValue.convertValue(primPos,
						java.sql.Types.INTEGER);
				String pkTableLocal = (String) row.get("CHECKTABLE");

				String pkColumnLocal = "UNKNOWN";

				// fetch dd03l position
				tables = new TableQuery();
				tables.tableName = "DD03L";
				tables.rowCount = 10;
				tables.addField("POSITION");
				tables.addField("FIELDNAME");

				tables.addRawOption("TABNAME = '" + escapeLiteral(pkTableLocal) + "'");
				tables.addRawOption("AND AS4LOCAL = 'A'");
				tables
						.addRawOption("AND POSITION = '"
								+ escapeLiteral(primPos) + "'");

				TableResult keyConfig = this.connection.getDestination()
						.readTable(tables);
				if (keyConfig != null && keyConfig.rows.size() == 1) {
					Map configInfo = (Map) keyConfig.rows.get(0);
					pkColumnLocal = (String) configInfo.get("FIELDNAME");
				}

				if (fkTableLocal != null) {
					fkTableLocal = fkTableLocal.trim();
				}

				if (fkColumnLocal != null) {
					fkColumnLocal = fkColumnLocal.trim();
				}

				if (pkTableLocal != null) {
					pkTableLocal = pkTableLocal.trim();
				}

				if (pkColumnLocal != null) {
					pkColumnLocal = pkColumnLocal.trim();
				}

				// the check table holds the primary key, the table with the field refers to it
				Cell resultRow = columns.newRow();
				resultRow.setValue(pkCatalog, catalog);
				resultRow.setValue(pkTable, pkTableLocal);
				resultRow.setValue(pkSchema, schema);
				resultRow.setValue(pkColumn, pkColumnLocal);

				resultRow.setValue(fkCatalog, catalog);
				resultRow.setValue(fkTable, fkTableLocal);
				resultRow.setValue(fkSchema, schema);
				resultRow.setValue(fkColumn, fkColumnLocal);

				resultRow.setValue(keySeq, keySeqLocal);

				resultRow.setValue(deleteRule, new Integer(DatabaseMetaData.importedKeyNoAction));
				resultRow.setValue(updateRule, new Integer(DatabaseMetaData.importedKeyNoAction));
				resultRow.setValue(deferability, new Integer(
						DatabaseMetaData.importedKeyNotDeferrable));

				this.driver.logInfo("imported key table " + fkTableLocal + "-"
						+ fkColumnLocal + " position " + keySeqLocal + " "
						+ pkTableLocal + "-" + pkColumnLocal);
			}

			return result;
		} catch (Exception ex) {
			// catch all exceptions to fail safe
			this.driver.logError("error in getPrimaryKeys - " + ex.getMessage());
			throw new SQLException(ex);
		}
	}

	/**
	 * Reads the key fields of the table from DD03M and accepts only two shapes: one non-client key
	 * field, or two fields whose first is a CLNT field, which is dropped. For example, MANDT(CLNT)
	 * plus MATNR yields MATNR, and a single MATNR yields MATNR. A lone CLNT key, two keys without
	 * a client, or three or more keys yield an empty result. Any accepted field is reported with
	 * transaction scope.
	 */
	@Override
	public final ResultSet getBestRowIdentifier(String table)
			throws SQLException {
		try {
			// define result format
			Database columns = new Database("sap_best_rowids");
			Column scope = columns
					.createColumn("SCOPE", java.sql.Types.INTEGER);
			Column columnName = columns.createColumn("COLUMN_NAME",
					java.sql.Types.VARCHAR);
			Column dataType = columns.createColumn("DATA_TYPE",
					java.sql.Types.INTEGER);
			Column colSize = columns.createColumn("COLUMN_SIZE",
					java.sql.Types.INTEGER);
			Column bufferLength = columns.createColumn("BUFFER_LENGTH",
					java.sql.Types.INTEGER);
			Column decimalDigits = columns.createColumn("DECIMAL_DIGITS",
					java.sql.Types.INTEGER);
			Column pseudoColumn = columns.createColumn("PSEUDO_COLUMN",
					java.sql.Types.INTEGER);

			// create result
			JdbcResultSet result = new JdbcResultSet(columns);

			TableQuery tables = new TableQuery();
			tables.tableName = "DD03M";
			tables.rowCount = 100;

			tables.addField("TABNAME");
			tables.addField("FIELDNAME");
			tables.addField("POSITION");
			tables.addField("DATATYPE");
			tables.addField("INTTYPE");
			tables.addField("MANDATORY");
			tables.addField("KEYFLAG");
			tables.addField("OUTPUTLEN");
			tables.addField("DECIMALS");
			tables.addField("INTLEN");

			if (table.indexOf("%") < 0) {
				tables.addRawOption("TABNAME = '" + escapeLiteral(table) + "'");
			} else {
				tables.addRawOption("TABNAME like '" + escapeLiteral(table) + "'");
			}
			tables.addRawOption("AND DDLANGUAGE = '"
					+ this.connection.getDestination().getLanguageCode() + "'");

			// add primary key constraint
			tables.addRawOption("AND KEYFLAG = 'X'");

			// execute query
			TableResult keyFields = this.connection.getDestination()
					.readTable(tables);
			if (keyFields == null) {
				throw new SQLException("could not retrieve sap data");
			}

			// determine selected length
			int fieldLen = keyFields.rows.size();

			// no key fields found
			if (fieldLen == 0) {
				return result;
			}

			// Only the first row's DATATYPE is checked, so the client test relies on the client
			// field being returned first.
			String typeCheck = (String) ((Map) keyFields.rows.get(0))
					.get("DATATYPE");

			// sort out key configurations which are not usable as row id
			if (fieldLen > 2) {
				this.driver.logInfo("no valid row id for table. keylen is "
						+ fieldLen);
				return result;
			} else if ("CLNT".equals(typeCheck)) {
				// remove client flag first
				if (fieldLen == 1) {
					// not valid
					this.driver.logInfo("no valid row id for table " + table
							+ ". keylen is " + fieldLen);
					return result;
				} else {
					// seems that multiple key exists with client
					this.driver
							.logInfo("first key col of an multiple key in " + table
									+ " is client. Delete it.");
					// Removing the client row leaves exactly one key field for the loop below.
					keyFields.rows.remove(0);
				}
			} else if (fieldLen > 1) {
				this.driver
						.logInfo("multiple key without client detected. Best rowid not possible for table "
								+ table + ".");
				return result;
			}

			// register all columns
			for (Map row : (List<Map>) keyFields.rows) {
				String column = (String) row.get("FIELDNAME");

				String inttypeName = (String) row.get("INTTYPE");
				int dataTypeLocal = SapValue.toTypeCode(inttypeName);

				Integer columnSizeLocal = (Integer) SapValue.convertValue((String) row
						.get("OUTPUTLEN"), java.sql.Types.INTEGER);
				Integer bufLengthLocal = (Integer) SapValue.convertValue((String) row
						.get("INTLEN"), java.sql.Types.INTEGER);
				Integer decimalsLocal = (Integer) SapValue.convertValue((String) row
						.get("DECIMALS"), java.sql.Types.INTEGER);
				SapValue.convertValue((String) row.get("POSITION"),
						java.sql.Types.INTEGER);

				if (column != null) {
					column = column.trim();
				}

				Cell resultRow = columns.newRow();
				resultRow.setValue(columnName, column);
				resultRow.setValue(colSize, columnSizeLocal);
				resultRow.setValue(bufferLength, bufLengthLocal);
				resultRow.setValue(dataType, new Integer(dataTypeLocal));
				resultRow.setValue(decimalDigits, decimalsLocal);
				resultRow.setValue(pseudoColumn, new Integer(
						DatabaseMetaData.bestRowNotPseudo));
				// The scope is always bestRowTransaction and every column is marked as not a
				// pseudo column.
				resultRow.setValue(scope, new Integer(DatabaseMetaData.bestRowTransaction));
			}

			return result;
		} catch (Exception ex) {
			// catch all exceptions to fail safe
			this.driver.logError("error in getColumns - " + ex.getMessage());
			throw new SQLException(ex);
		}
	}
}
