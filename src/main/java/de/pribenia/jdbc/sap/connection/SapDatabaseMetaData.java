/*
 * Answers JDBC metadata queries for one SAP connection from three sources: fixed constants, values
 * read from the connection object, and result sets built by the connection's plugin. Catalog,
 * schema and procedure listings are built locally. Each gets an in-memory Database of typed
 * columns, a row per entry, and a JdbcResultSet wrapped around it. Table, column, key, index and
 * table-type queries go to connection.getPlugin(), sometimes with only some of their arguments.
 * Most capability and limit methods return fixed false, zero or null values, and many of them
 * first write a trace line through connection.driver. The connection field is the only shared
 * state, and every method that traces or delegates reads it, so it must be assigned before those
 * methods run.
 */
package de.pribenia.jdbc.sap.connection;

import de.pribenia.jdbc.model.metadata.JdbcResultSet;
import de.pribenia.jdbc.resultset.Cell;
import de.pribenia.jdbc.resultset.Column;
import de.pribenia.jdbc.resultset.Database;
import de.pribenia.jdbc.sap.SAPJdbcDriver;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

/**
 * Every method is final, and the class keeps no state besides the connection reference, so each
 * answer is either a constant or read fresh from the connection or its plugin at call time.
 */
public final class SapDatabaseMetaData implements DatabaseMetaData {
	/**
	 * Back-reference to the owning connection, package-private and starting as null. No code in
	 * this class assigns it, and until it is set any method that touches connection.driver or the
	 * plugin fails with a NullPointerException.
	 */
	SapJdbcConnection connection = null;

    /**
     * @see java.sql.DatabaseMetaData#allProceduresAreCallable()
     */
    public final boolean allProceduresAreCallable() {
        // Fixed answer that never reads the connection field, so it works even while that field is
        // still null; the same holds for the other constant-only methods that write no trace.
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#allTablesAreSelectable()
     */
    public final boolean allTablesAreSelectable() {
        // Reported as false whatever the catalog or user, since no table or privilege lookup is
        // made here.
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#autoCommitFailureClosesAllResultSets()
     */
    public final boolean autoCommitFailureClosesAllResultSets() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#dataDefinitionCausesTransactionCommit()
     */
    public final boolean dataDefinitionCausesTransactionCommit() {
        // Both DDL questions answer false without consulting the connection, so callers get the
        // same values whatever transaction state it is in.
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#dataDefinitionIgnoredInTransactions()
     */
    public final boolean dataDefinitionIgnoredInTransactions() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#deletesAreDetected(int)
     */
    public final boolean deletesAreDetected(int type) {
        // The result-set type argument is ignored, so forward-only and scrollable types alike get
        // false.
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#doesMaxRowSizeIncludeBlobs()
     */
    public final boolean doesMaxRowSizeIncludeBlobs() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#getAttributes(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    public final ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) {
    	// The four arguments are only written to the trace, with null arguments appearing as the
    	// text null. The method then returns null rather than an empty result set, so a caller
    	// must test for null before iterating.
    	connection.driver.traceMessage("getAttributes called with " + catalog + "/" + schemaPattern + "/" + typeNamePattern + "/" + attributeNamePattern);
   		return null;
    }
    
    /**
     * @see java.sql.DatabaseMetaData#getBestRowIdentifier(java.lang.String, java.lang.String, java.lang.String, int, boolean)
     */
    public final ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable)
    		throws SQLException {
    	// All five arguments are traced, but only the table name reaches the plugin; catalog,
    	// schema, scope and nullable do not influence the answer.
    	connection.driver.traceMessage("getBestRowIdentifier called: " + catalog + "/" + schema + "/" + table 
    			+ "/" + scope + "/" + nullable);   			
    	// There is no try block here. An SQLException from the plugin propagates unchanged, and a
    	// runtime exception is neither wrapped nor logged, unlike in getColumns or getCatalogs.
    	return connection.getPlugin().getBestRowIdentifier(table);
    }

    /**
     * @see java.sql.DatabaseMetaData#getCatalogSeparator()
     */
    public final String getCatalogSeparator() {
        // A dot separator combined with isCatalogAtStart returning false describes qualified names
        // whose catalog part comes last, joined by a dot.
        return ".";
    }

    /**
     * @see java.sql.DatabaseMetaData#getCatalogTerm()
     */
    public final String getCatalogTerm() {
    	connection.driver.traceMessage("getCatalogTerm called");
    	// the catalog term is fixed for this driver
    	return "sap instance";
    }

    /**
     * @see java.sql.DatabaseMetaData#getCatalogs()
     */
    public final ResultSet getCatalogs() throws SQLException {
    	connection.driver.traceMessage("getCatalogs called");
    	// Any exception while building the table or reading the connection's catalogs is logged
    	// through driver.error and rethrown as an SQLException carrying it as the cause.
    	try {
        	// init tmpdb
        	Database tmpdb = new Database("sap_catalogs");
        	// create 1st column
        	Column catalogs = tmpdb.createColumn("TABLE_CAT",Types.VARCHAR);
        	// The list from connection.getCatalogs() is cast without a check, so an element that
        	// is not a String fails with a ClassCastException inside the loop, which the catch
        	// turns into an SQLException. An empty list yields a result with the TABLE_CAT column
        	// and no rows.
        	for (String catalog :(Vector<String>) connection.getCatalogs()) {
            	// There is one newRow call per catalog and only the TABLE_CAT cell is filled.
            	// Nothing removes duplicates, so a name listed twice produces two rows.
            	Cell thisrow = tmpdb.newRow();
        		thisrow.setValue(catalogs,catalog);
            	connection.driver.traceMessage("catalog " + catalog + " registered");
            }        	
        	// The result set is built only after every row has been added, and it wraps the same
        	// Database instance.
        	return new JdbcResultSet(tmpdb);
    	} catch (Exception e) {
    		connection.driver.error("error in getCatalogs - " + e.getMessage()); 
        	throw new SQLException(e);    		
    	}
    }

    /**
     * @see java.sql.DatabaseMetaData#getClientInfoProperties()
     */
    public final ResultSet getClientInfoProperties() {
        // Returns null, not an empty result set, and unlike most null-returning methods here it
        // writes no trace.
        return null;
    }

    /**
     * @see java.sql.DatabaseMetaData#getColumnPrivileges(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    public final ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) {
    	connection.driver.traceMessage("getColumnPrivileges called");   			
    	// Null for any table or column pattern; the arguments are not even traced.
    	return null;
    }

    /**
     * @see java.sql.DatabaseMetaData#getColumns(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    public final ResultSet getColumns(String catalog, String schemapattern, String tablepattern, String columnpattern)
    		throws SQLException {
    	// The column pattern is traced but not passed on. The plugin receives only catalog, schema
    	// pattern and table pattern, so columnpattern does not reach it.
    	connection.driver.traceMessage("getColumns called: " + catalog + "/" + schemapattern + "/" + tablepattern + "/" + columnpattern);   			
    	try {
    		return connection.getPlugin().getColumns(catalog,schemapattern,tablepattern);
    	} catch (Exception e) {
    		// Failures are logged and wrapped with their cause. The logged text joins prefix and
    		// message without a separator, so a message x is logged as error getColumnsx.
    		connection.driver.error("error getColumns" + e.getMessage());
        	throw new SQLException(e);    		    		
    	}    	
    }

    /**
     * @see java.sql.DatabaseMetaData#getConnection()
     */
    public final Connection getConnection() {
        // Returns the same connection object this metadata reads from, or null if the field was
        // never set.
        return connection;
    }

    /**
     * @see java.sql.DatabaseMetaData#getCrossReference(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    public final ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) {
    	connection.driver.traceMessage("getCrossReference called");   			
       // Null for any pair of parent and foreign tables; only the call itself is traced, not the
       // arguments.
       return null;
    }

    /**
     * @see java.sql.DatabaseMetaData#getDatabaseMajorVersion()
     */
    public final int getDatabaseMajorVersion() {
    	// Derives the major number by dropping the release string's last two characters. For
    	// example, a release of 740 gives the substring 7 and so 7, and 1020 gives 10.
    	try {
    		String release = connection.getRelease();
    		// Integer.valueOf returns an Integer that is unboxed to the int result. Several inputs
    		// throw and all land in the catch below: a release shorter than two characters makes
    		// substring throw, non-digits make valueOf throw NumberFormatException, and a null
    		// release throws NullPointerException.
    		return Integer.valueOf(release.substring(0,release.length()-2));
    	}catch (Exception e) {
        	// Any exception is logged and replaced by the driver singleton's major version, so the
        	// caller receives a number instead of an exception.
        	connection.getDriver().error("error getting sap version: " + e.getMessage());
        	return SAPJdbcDriver.getInstance().getMajorVersion();
    	}
    }

    /**
     * @see java.sql.DatabaseMetaData#getDatabaseMinorVersion()
     */
    public final int getDatabaseMinorVersion() {
    	try {
    		String release = connection.getRelease();
    		// Takes the last two characters as the minor number: release 740 gives 40 and 1020
    		// gives 20. Leading zeros are accepted, so 701 gives 1. A one-character release makes
    		// substring throw and falls back below.
    		return Integer.valueOf(release.substring(release.length()-2));
    	}catch (Exception e) {
        	connection.getDriver().error("error getting sap version: " + e.getMessage());
        	// The two methods fall back independently. For a release like A40, the major number
        	// comes from the driver while the minor number 40 comes from the release.
        	return SAPJdbcDriver.getInstance().getMinorVersion();
    	}
    }

    /**
     * @see java.sql.DatabaseMetaData#getDatabaseProductName()
     */
    public final String getDatabaseProductName() {
    	// The connection's system name wins. Only a null name falls back to the driver's product
    	// name; an empty string is returned as is.
    	String productname = connection.getSystemName();
    	if (productname==null) return SAPJdbcDriver.getInstance().getProductName();
        return productname;
    }

    /**
     * @see java.sql.DatabaseMetaData#getDatabaseProductVersion()
     */
    public final String getDatabaseProductVersion() {
    	String release = connection.getRelease();
    	// A null release falls back to the driver's supported version string. Any other value is
    	// returned unchanged, even one that makes getDatabaseMajorVersion fall back.
    	if (release==null) return SAPJdbcDriver.getInstance().getSupportedVersion();
        return release;
    }

    /**
     * @see java.sql.DatabaseMetaData#getDefaultTransactionIsolation()
     */
    public final int getDefaultTransactionIsolation() {
        // Fixed at TRANSACTION_NONE whatever the connection's settings.
        return Connection.TRANSACTION_NONE;
    }

    /**
     * @see java.sql.DatabaseMetaData#getDriverMajorVersion()
     */
    public final int getDriverMajorVersion() {
        // The driver version methods read the SAPJdbcDriver singleton instead of
        // connection.getDriver(), so they work even when the connection field is null.
        return SAPJdbcDriver.getInstance().getMajorVersion();
    }

    /**
     * @see java.sql.DatabaseMetaData#getDriverMinorVersion()
     */
    public final int getDriverMinorVersion() {
        return SAPJdbcDriver.getInstance().getMinorVersion();
    }

    /**
     * @see java.sql.DatabaseMetaData#getDriverName()
     */
    public final String getDriverName() {
        return SAPJdbcDriver.getInstance().getDriverName();
    }

    /**
     * @see java.sql.DatabaseMetaData#getDriverVersion()
     */
    public final String getDriverVersion() {
        return SAPJdbcDriver.getInstance().getVersion();
    }

    /**
     * @see java.sql.DatabaseMetaData#getExportedKeys(java.lang.String, java.lang.String, java.lang.String)
     */
    public final ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
    	connection.driver.traceMessage("getExportedKeys called");   			
    	// Catalog, schema and table are passed to the plugin unchanged. As with
    	// getBestRowIdentifier, exceptions are neither logged nor wrapped here.
    	return connection.getPlugin().getExportedKeys(catalog, schema, table);
    }

    /**
     * @see java.sql.DatabaseMetaData#getExtraNameCharacters()
     */
    public final String getExtraNameCharacters() {
    	connection.driver.traceMessage("getExtranameCharacters called");   			
    	// Null is returned for the extra identifier characters, not an empty string.
    	return null;
    }

    /**
     * @see java.sql.DatabaseMetaData#getFunctionColumns(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    public final ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) {
    	connection.driver.traceMessage("getFunctionColumns called");   			
    	// Function metadata is not produced: null comes back for any pattern, here and in
    	// getFunctions.
    	return null;
    }

    /**
     * @see java.sql.DatabaseMetaData#getFunctions(java.lang.String, java.lang.String, java.lang.String)
     */
    public final ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) {
    	connection.driver.traceMessage("getFunctions called");   			
    	return null;
    }

    /**
     * @see java.sql.DatabaseMetaData#getIdentifierQuoteString()
     */
    public final String getIdentifierQuoteString() {
           	// Returns null without consulting the connection; the trace line is the only side
           	// effect.
           	connection.driver.traceMessage("getIdentifierQuote called");   			        
        return null;
    }

    /**
     * @see java.sql.DatabaseMetaData#getImportedKeys(java.lang.String, java.lang.String, java.lang.String)
     */
    public final ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
    	connection.driver.traceMessage("getImportedKeys called");   			
    	// Same delegation as getExportedKeys, with the three arguments passed unchanged and plugin
    	// exceptions propagating directly.
    	return connection.getPlugin().getImportedKeys(catalog, schema, table);
    }

    /**
     * @see java.sql.DatabaseMetaData#getIndexInfo(java.lang.String, java.lang.String, java.lang.String, boolean, boolean)
     */
    public final ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate)
    		throws SQLException {
    	connection.driver.traceMessage("getIndexInfo called");   			
    	// The plugin receives schema, table and unique, while catalog and approximate are dropped,
    	// so approximate and exact requests make the same plugin call.
    	return connection.getPlugin().getIndexInfo(schema,table,unique);
    }

    /**
     * @see java.sql.DatabaseMetaData#getJDBCMajorVersion()
     */
    public final int getJDBCMajorVersion() {
        // The JDBC version methods return the major and minor numbers from connection.getDriver(),
        // so unlike getDriverMajorVersion they need the connection field set.
        return connection.getDriver().getMajorVersion();
    }

    /**
     * @see java.sql.DatabaseMetaData#getJDBCMinorVersion()
     */
    public final int getJDBCMinorVersion() {
        return connection.getDriver().getMinorVersion();
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxBinaryLiteralLength()
     */
    public final int getMaxBinaryLiteralLength() {
    	connection.driver.traceMessage("getMaxBinaryLitLen called");   			
    	// Zero is what JDBC defines as no limit or an unknown limit; every getMax method below
    	// returns zero the same way after its trace line.
    	return 0;
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxCatalogNameLength()
     */
    public final int getMaxCatalogNameLength() {
    	connection.driver.traceMessage("getMaxCatalognameLength called");   			    	
    	return 0;
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxCharLiteralLength()
     */
    public final int getMaxCharLiteralLength() {
    	connection.driver.traceMessage("getMaxCharLitLen called");   			        	
    	return 0;
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxColumnNameLength()
     */
    public final int getMaxColumnNameLength() {
    	connection.driver.traceMessage("getMaxColNameLen called");   			            	
    	return 0;
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxColumnsInGroupBy()
     */
    public final int getMaxColumnsInGroupBy() {
    	connection.driver.traceMessage("getMaxColInGroupBy");   			            	
    	// This trace label lacks the word called, so a log search for getMaxColInGroupBy called
    	// will not find it.
    	return 0;
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxColumnsInIndex()
     */
    public final int getMaxColumnsInIndex() {
    	connection.driver.traceMessage("getMaxColInOIndex called");   			            	
    	return 0;
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxColumnsInOrderBy()
     */
    public final int getMaxColumnsInOrderBy() {
    	connection.driver.traceMessage("getMaxColInOrderBy called");   			            	
    	return 0;
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxColumnsInSelect()
     */
    public final int getMaxColumnsInSelect() {
    	connection.driver.traceMessage("getMaxColInSel called");   			            	
    	return 0;
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxColumnsInTable()
     */
    public final int getMaxColumnsInTable() {
    	connection.driver.traceMessage("getMaxColInTable called");   			            	
    	return 0;
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxConnections()
     */
    public final int getMaxConnections() {
    	connection.driver.traceMessage("getMaxConn called");   			            	
    	// Zero connections means no known limit here, not that connections are refused.
    	return 0;
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxCursorNameLength()
     */
    public final int getMaxCursorNameLength() {
    	connection.driver.traceMessage("getMaxCursorNameLen called");   			            	
    	return 0;
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxIndexLength()
     */
    public final int getMaxIndexLength() {
    	connection.driver.traceMessage("getMaxIndexLen called");   			            	
    	return 0;
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxProcedureNameLength()
     */
    public final int getMaxProcedureNameLength() {
    	connection.driver.traceMessage("getMaxProcNameLen called");   			            	    	
        return 0;
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxRowSize()
     */
    public final int getMaxRowSize() {
    	connection.driver.traceMessage("getMaxRowSize called");   			            	    	
    	return 0;
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxSchemaNameLength()
     */
    public final int getMaxSchemaNameLength() {
    	connection.driver.traceMessage("getMaxSchemaLen called");   			            	    	
    	return 0;
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxStatementLength()
     */
    public final int getMaxStatementLength() {
    	connection.driver.traceMessage("getMaxStatementLen called");   			            	    	
    	return 0;
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxStatements()
     */
    public final int getMaxStatements() {
    	connection.driver.traceMessage("getMaxStatements called");   			            	    	
    	// Zero likewise means no known limit on the number of open statements.
    	return 0;
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxTableNameLength()
     */
    public final int getMaxTableNameLength() {
    	connection.driver.traceMessage("getMaxTableNameLen called");   			            	    	
    	return 0;
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxTablesInSelect()
     */
    public final int getMaxTablesInSelect() {
    	connection.driver.traceMessage("getMaxTablesInSelect called");   			            	    	
        return 0;
    }

    /**
     * @see java.sql.DatabaseMetaData#getMaxUserNameLength()
     */
    public final int getMaxUserNameLength() {
    	connection.driver.traceMessage("getMaxUserNameLen called");   			            	    	
    	return 0;
    }

    /**
     * @see java.sql.DatabaseMetaData#getNumericFunctions()
     */
    public final String getNumericFunctions() {
    	connection.driver.traceMessage("getNumericFunctions called");   			            	    	
        // Null rather than a comma-separated list; the string, system and time-date function
        // methods below return null the same way.
        return null;
    }

    /**
     * @see java.sql.DatabaseMetaData#getPrimaryKeys(java.lang.String, java.lang.String, java.lang.String)
     */
    public final ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
    	connection.driver.traceMessage("getPrimaryKeys called");   			 
       	try {
       		// Any exception from the plugin, checked or runtime, is wrapped in a new SQLException
       		// with the original as cause, so a plugin SQLException ends up nested. Unlike in
       		// getColumns, nothing is logged first.
       		return connection.getPlugin().getPrimaryKeys(catalog,schema,table);
       	} catch (Exception e) {
        	throw new SQLException(e);       		
       	}
    }

    /**
     * @see java.sql.DatabaseMetaData#getProcedureColumns(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    public final ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) {
    	connection.driver.traceMessage("getProcCols called");   			 
        return null;
    }

    /**
     * @see java.sql.DatabaseMetaData#getProcedureTerm()
     */
    public final String getProcedureTerm() {
    	connection.driver.traceMessage("getProcTerm called");   			
    	
    	// Constant term text; the connection is used only for the trace.
    	return "not available"; 
    	
    }

    /**
     * @see java.sql.DatabaseMetaData#getProcedures(java.lang.String, java.lang.String, java.lang.String)
     */
    public final ResultSet getProcedures(String catalog, String schemapattern, String procpattern) {
    	connection.driver.traceMessage("getProcedures called");   			
    	// empty result with the standard procedure columns
    	Database tmpdb = new Database("sap_procedures");
    	// Column order follows the order of these createColumn calls, five VARCHAR columns. No
    	// rows are added, so each call yields an empty result whatever the patterns.
    	tmpdb.createColumn("PROCEDURE_CAT", Types.VARCHAR);
    	tmpdb.createColumn("PROCEDURE_SCHEM", Types.VARCHAR);
    	tmpdb.createColumn("PROCEDURE_NAME", Types.VARCHAR);
    	tmpdb.createColumn("PROCEDURE_TYPE", Types.VARCHAR);
    	tmpdb.createColumn("REMARKS", Types.VARCHAR);
    	// A new Database and result set are created on each call, so separate callers do not share
    	// one result object.
    	return new JdbcResultSet(tmpdb);
    }

    /**
     * @see java.sql.DatabaseMetaData#getResultSetHoldability()
     */
    public final int getResultSetHoldability() {
    	connection.driver.traceMessage("getResultsetHoldablility called");   			
    	// Holdability is answered with a plain 0 from a body that does nothing else but trace.
    	return 0;
    }

    /**
     * @see java.sql.DatabaseMetaData#getRowIdLifetime()
     */
    public final RowIdLifetime getRowIdLifetime() {
    	connection.driver.traceMessage("getRowIdLifetime called");   			
        // Null row-id lifetime, like the other unsupported lookups that only trace.
        return null;
    }

    /**
     * @see java.sql.DatabaseMetaData#getSQLKeywords()
     */
    public final String getSQLKeywords() {
    	connection.driver.traceMessage("getSQLKeywords called");   			
        return null;
    }

    /**
     * @see java.sql.DatabaseMetaData#getSQLStateType()
     */
    public final int getSQLStateType() {
    	connection.driver.traceMessage("getSQLStatetype called");   			
        return 0;
    }

    /**
     * @see java.sql.DatabaseMetaData#getSchemaTerm()
     */
    public final String getSchemaTerm() {
    	connection.driver.traceMessage("getSchemaTerm called");   			
    	// the schema term is fixed for this driver
    	return "software component";   	
    }

    /**
     * @see java.sql.DatabaseMetaData#getSchemas()
     */
    public final ResultSet getSchemas() throws SQLException {
    	connection.driver.traceMessage("getSchemas called");
    	// Passing null for both filters lists every schema of the connection's catalog, since the
    	// two-argument form treats null as no filter. The call is traced twice, once here and once
    	// there.
    	return getSchemas(null,null);
    }

    /**
     * @see java.sql.DatabaseMetaData#getSchemas(java.lang.String, java.lang.String)
     */
    public final ResultSet getSchemas(String catalog, String schema) throws SQLException {
    	connection.driver.traceMessage("getSchemas called with " + catalog + "/" + schema);
    	try {
    		// Result columns are TABLE_SCHEM then TABLE_CATALOG. The result set is created before
    		// any rows are added, so the early return and the normal return hand back the same
    		// object over the same Database.
    		Database tmpdb = new Database("sap_schemas");
    		Column tableschem = tmpdb.createColumn("TABLE_SCHEM",Types.VARCHAR);
    		Column catalogcol = tmpdb.createColumn("TABLE_CATALOG",Types.VARCHAR);
    		JdbcResultSet resultset = new JdbcResultSet(tmpdb);
    		// A non-null catalog that differs from connection.getCatalog() gives the empty result,
    		// and null skips the check. The comparison is case-sensitive, so abc against a
    		// connection catalog ABC yields no rows. A null connection catalog with a non-null
    		// argument raises a NullPointerException that the catch wraps.
    		if ((catalog != null) && (connection.getCatalog().equals(catalog)==false)) return resultset;
    		// Schema names come from the connection as an unchecked Vector of strings, and the
    		// loop adds a row for each one the filter accepts.
    		for (String schem :(Vector<String>) connection.getSchemas()) { 
    			// The schema argument is not a full LIKE pattern. Null and the single string %
    			// accept every schema, and any other value must match exactly: SC% matches only a
    			// schema literally named SC%, and an empty string matches only an empty name.
    			if ((schema == null) ||("%".equals(schema)) || (schem.equals(schema))){
	            	Cell thisrow = tmpdb.newRow();
	        		thisrow.setValue(tableschem,schem);
	        		// The catalog column is filled from connection.getCatalog() at that moment,
	        		// not from the catalog argument, which may be null.
	        		thisrow.setValue(catalogcol,connection.getCatalog());
	            	connection.driver.traceMessage("schema " + schem + " in catalog " + connection.getCatalog() + " registered");
    			}
            }
    		return resultset;
    	} catch (Exception e) {
    		// Any exception is logged with a fixed message and wrapped into an SQLException with
    		// the cause attached.
    		connection.driver.error("error in getTableTypes - " + e.getMessage()); 			    	
        	throw new SQLException(e);    		
    	}
    }

    /**
     * @see java.sql.DatabaseMetaData#getSearchStringEscape()
     */
    public final String getSearchStringEscape() {
    	connection.driver.traceMessage("getSearchStringEsacape called");   			
    	return null;
    }

    /**
     * @see java.sql.DatabaseMetaData#getStringFunctions()
     */
    public final String getStringFunctions() {
    	connection.driver.traceMessage("getStringFunctions called");   			
    	return null;
    }

    /**
     * @see java.sql.DatabaseMetaData#getSuperTables(java.lang.String, java.lang.String, java.lang.String)
     */
    public final ResultSet getSuperTables(String catalog, String schema, String table) {
    	connection.driver.traceMessage("getSupertables called");			
        return null;
    }

    /**
     * @see java.sql.DatabaseMetaData#getSuperTypes(java.lang.String, java.lang.String, java.lang.String)
     */
    public final ResultSet getSuperTypes(String catalog, String schem, String typename) {
    	connection.driver.traceMessage("getSuperTypes called");			        	
        return null;
    }

    /**
     * @see java.sql.DatabaseMetaData#getSystemFunctions()
     */
    public final String getSystemFunctions() {
    	connection.driver.traceMessage("getSystemFunctions called");			        	    	
    	return null;
    }

    /**
     * @see java.sql.DatabaseMetaData#getTablePrivileges(java.lang.String, java.lang.String, java.lang.String)
     */
    public final ResultSet getTablePrivileges(String catalog, String schema, String table) throws SQLException {
    	connection.driver.traceMessage("getTablePrivileges called");		
		// This method throws on every call instead of returning null as getColumnPrivileges does.
		// The message names the method, so the caller can tell which call failed.
		throw new SQLException("function not available for this driver plugin" + " getTablePrivileges");    	    	
    }

    /**
     * @see java.sql.DatabaseMetaData#getTableTypes()
     */
    public final ResultSet getTableTypes() throws SQLException {
    	connection.driver.traceMessage("getTableTypes called");			        	
    	try {
    		// The plugin supplies the table types, and failures are logged and wrapped as in
    		// getCatalogs.
    		return connection.getPlugin().getTableTypes();    		
    	} catch (Exception e) {
    		connection.driver.error("error in getTableTypes - " + e.getMessage()); 			    	
        	throw new SQLException(e);    		
    	}
    }

    /**
     * @see java.sql.DatabaseMetaData#getTables(java.lang.String, java.lang.String, java.lang.String, java.lang.String[])
     */
    public final ResultSet getTables(String catalog, String schemapattern, String tablepattern, String[] type) throws SQLException {   	   	
    	connection.driver.traceMessage("getTables called with " + catalog + ", " + schemapattern + ", "
    			+ tablepattern + " (" + type + ")" );			        	
    	// All four arguments, including the type array, go to the plugin unchanged. There is no
    	// try block, so plugin exceptions propagate as thrown.
    	ResultSet resultset = connection.getPlugin().getTables(catalog,schemapattern,tablepattern,type);
    	return resultset;
    }

    /**
     * @see java.sql.DatabaseMetaData#getTimeDateFunctions()
     */
    public final String getTimeDateFunctions() {
    	connection.driver.traceMessage("getTimeDateFunc called");			        	    	
    	return null;
    }

    /**
     * @see java.sql.DatabaseMetaData#getTypeInfo()
     */
    public final ResultSet getTypeInfo() {
    	connection.driver.traceMessage("getTypeInfo called");			        	    	
    	// Null type info, so tools that read the type table get no result set at all.
    	return null;
    }

    /**
     * @see java.sql.DatabaseMetaData#getUDTs(java.lang.String, java.lang.String, java.lang.String, int[])
     */
    public final ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) {
    	connection.driver.traceMessage("getUDTs called");			        	    	   	
        return null;
    }

    /**
     * @see java.sql.DatabaseMetaData#getURL()
     */
    public final String getURL() {
    	connection.driver.traceMessage("getURL called");			        	    	   	
        // Null URL, and below a null user name; this class reads neither from the connection.
        return null;
    }

    /**
     * @see java.sql.DatabaseMetaData#getUserName()
     */
    public final String getUserName() {
    	connection.driver.traceMessage("getUsername called");			        	    	   	    	
    	return null;
    }

    /**
     * @see java.sql.DatabaseMetaData#getVersionColumns(java.lang.String, java.lang.String, java.lang.String)
     */
    public final ResultSet getVersionColumns(String catalog, String schema, String table) {
    	connection.driver.traceMessage("getVersionCols called");			        	    	   	        	
        return null;
    }

    /**
     * @see java.sql.DatabaseMetaData#insertsAreDetected(int)
     */
    public final boolean insertsAreDetected(int type) {
    	connection.driver.traceMessage("insertsaredetected called");			        	    	   	        	
    	// Insert detection is false for every result-set type. The other detection methods answer
    	// the same but write no trace.
    	return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#isCatalogAtStart()
     */
    public final boolean isCatalogAtStart() {
    	connection.driver.traceMessage("isCatalogAtStart called");			        	    	   	        	    	
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#isReadOnly()
     */
    public final boolean isReadOnly() {
    	connection.driver.traceMessage("isReadonly called");			        	    	   	        	        	
        // Reports the database as read-only for any connection, without asking it.
        return true;
    }

    /**
     * @see java.sql.DatabaseMetaData#locatorsUpdateCopy()
     */
    public final boolean locatorsUpdateCopy() {
    	connection.driver.traceMessage("locatorsUpdateCopy called");			        	    	   	        	        	    	
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#nullPlusNonNullIsNull()
     */
    public final boolean nullPlusNonNullIsNull() {
    	connection.driver.traceMessage("nullPlusNonNullIsNull called");			        	    	   	        	        	    	    	
    	return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#nullsAreSortedAtEnd()
     */
    public final boolean nullsAreSortedAtEnd() {
    	connection.driver.traceMessage("nullsAreSortedAtEnd called");			        	    	   	        	        	    	    	        	
        // All four null-sorting questions answer false, so this metadata states no ordering for
        // nulls.
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#nullsAreSortedAtStart()
     */
    public final boolean nullsAreSortedAtStart() {
    	connection.driver.traceMessage("nullsAreSortedAtStart called");			        	    	   	        	        	    	    	            	
    	return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#nullsAreSortedHigh()
     */
    public final boolean nullsAreSortedHigh() {
    	connection.driver.traceMessage("nullsaresortedhigh called");			        	    	   	        	        	    	    	        	        
    	return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#nullsAreSortedLow()
     */
    public final boolean nullsAreSortedLow() {
    	connection.driver.traceMessage("nullsaresortedlow called");			        	    	   	        	        	    	    	            	    
    	return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#othersDeletesAreVisible(int)
     */
    public final boolean othersDeletesAreVisible(int type) {
    	connection.driver.traceMessage("othersdeletesarevisible called");			        	    	   	        	        	    	    	            	        	    
    	// The visibility answers ignore the result-set type, and of the six visibility methods
    	// only this one and othersInsertsAreVisible write a trace.
    	return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#othersInsertsAreVisible(int)
     */
    public final boolean othersInsertsAreVisible(int type) {
    	connection.driver.traceMessage("othersinsertsarevisible called");			        	    	   	        	        	    	    	            	        	    
    	return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#othersUpdatesAreVisible(int)
     */
    public final boolean othersUpdatesAreVisible(int type) {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#ownDeletesAreVisible(int)
     */
    public final boolean ownDeletesAreVisible(int type) {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#ownInsertsAreVisible(int)
     */
    public final boolean ownInsertsAreVisible(int type) {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#ownUpdatesAreVisible(int)
     */
    public final boolean ownUpdatesAreVisible(int type) {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#storesLowerCaseIdentifiers()
     */
    public final boolean storesLowerCaseIdentifiers() {
        // None of the six stores...Identifiers methods answers true, so this metadata states no
        // case convention for identifiers.
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#storesLowerCaseQuotedIdentifiers()
     */
    public final boolean storesLowerCaseQuotedIdentifiers() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#storesMixedCaseIdentifiers()
     */
    public final boolean storesMixedCaseIdentifiers() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#storesMixedCaseQuotedIdentifiers()
     */
    public final boolean storesMixedCaseQuotedIdentifiers() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#storesUpperCaseIdentifiers()
     */
    public final boolean storesUpperCaseIdentifiers() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#storesUpperCaseQuotedIdentifiers()
     */
    public final boolean storesUpperCaseQuotedIdentifiers() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsANSI92EntryLevelSQL()
     */
    public final boolean supportsANSI92EntryLevelSQL() {
        // All three ANSI92 levels answer false, as do the minimum, core and extended grammar
        // checks below.
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsANSI92FullSQL()
     */
    public final boolean supportsANSI92FullSQL() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsANSI92IntermediateSQL()
     */
    public final boolean supportsANSI92IntermediateSQL() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsAlterTableWithAddColumn()
     */
    public final boolean supportsAlterTableWithAddColumn() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsAlterTableWithDropColumn()
     */
    public final boolean supportsAlterTableWithDropColumn() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsBatchUpdates()
     */
    public final boolean supportsBatchUpdates() {
        // Batch updates are reported unsupported; no argument or connection state changes this.
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsCatalogsInDataManipulation()
     */
    public final boolean supportsCatalogsInDataManipulation() {
        // Catalogs are reported unusable in every statement kind, even though getCatalogs lists
        // them.
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsCatalogsInIndexDefinitions()
     */
    public final boolean supportsCatalogsInIndexDefinitions() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsCatalogsInPrivilegeDefinitions()
     */
    public final boolean supportsCatalogsInPrivilegeDefinitions() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsCatalogsInProcedureCalls()
     */
    public final boolean supportsCatalogsInProcedureCalls() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsCatalogsInTableDefinitions()
     */
    public final boolean supportsCatalogsInTableDefinitions() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsColumnAliasing()
     */
    public final boolean supportsColumnAliasing() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsConvert()
     */
    public final boolean supportsConvert() {
        // Both convert checks answer false, and the two-argument form ignores its type codes.
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsConvert(int, int)
     */
    public final boolean supportsConvert(int fromType, int toType) {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsCoreSQLGrammar()
     */
    public final boolean supportsCoreSQLGrammar() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsCorrelatedSubqueries()
     */
    public final boolean supportsCorrelatedSubqueries() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsDataDefinitionAndDataManipulationTransactions()
     */
    public final boolean supportsDataDefinitionAndDataManipulationTransactions() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsDataManipulationTransactionsOnly()
     */
    public final boolean supportsDataManipulationTransactionsOnly() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsDifferentTableCorrelationNames()
     */
    public final boolean supportsDifferentTableCorrelationNames() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsExpressionsInOrderBy()
     */
    public final boolean supportsExpressionsInOrderBy() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsExtendedSQLGrammar()
     */
    public final boolean supportsExtendedSQLGrammar() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsFullOuterJoins()
     */
    public final boolean supportsFullOuterJoins() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsGetGeneratedKeys()
     */
    public final boolean supportsGetGeneratedKeys() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsGroupBy()
     */
    public final boolean supportsGroupBy() {
        // One of only two supports methods that return true, the other being supportsTransactions;
        // the related GROUP BY variants below stay false.
        return true;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsGroupByBeyondSelect()
     */
    public final boolean supportsGroupByBeyondSelect() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsGroupByUnrelated()
     */
    public final boolean supportsGroupByUnrelated() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsIntegrityEnhancementFacility()
     */
    public final boolean supportsIntegrityEnhancementFacility() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsLikeEscapeClause()
     */
    public final boolean supportsLikeEscapeClause() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsLimitedOuterJoins()
     */
    public final boolean supportsLimitedOuterJoins() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsMinimumSQLGrammar()
     */
    public final boolean supportsMinimumSQLGrammar() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsMixedCaseIdentifiers()
     */
    public final boolean supportsMixedCaseIdentifiers() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsMixedCaseQuotedIdentifiers()
     */
    public final boolean supportsMixedCaseQuotedIdentifiers() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsMultipleOpenResults()
     */
    public final boolean supportsMultipleOpenResults() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsMultipleResultSets()
     */
    public final boolean supportsMultipleResultSets() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsMultipleTransactions()
     */
    public final boolean supportsMultipleTransactions() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsNamedParameters()
     */
    public final boolean supportsNamedParameters() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsNonNullableColumns()
     */
    public final boolean supportsNonNullableColumns() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsOpenCursorsAcrossCommit()
     */
    public final boolean supportsOpenCursorsAcrossCommit() {
        // The four checks for open cursors and statements across commit and rollback all answer
        // false.
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsOpenCursorsAcrossRollback()
     */
    public final boolean supportsOpenCursorsAcrossRollback() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsOpenStatementsAcrossCommit()
     */
    public final boolean supportsOpenStatementsAcrossCommit() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsOpenStatementsAcrossRollback()
     */
    public final boolean supportsOpenStatementsAcrossRollback() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsOrderByUnrelated()
     */
    public final boolean supportsOrderByUnrelated() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsOuterJoins()
     */
    public final boolean supportsOuterJoins() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsPositionedDelete()
     */
    public final boolean supportsPositionedDelete() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsPositionedUpdate()
     */
    public final boolean supportsPositionedUpdate() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsResultSetConcurrency(int, int)
     */
    public final boolean supportsResultSetConcurrency(int type, int concurrency) {
        // Concurrency and holdability checks ignore their arguments and answer false for every
        // combination.
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsResultSetHoldability(int)
     */
    public final boolean supportsResultSetHoldability(int holdability) {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsResultSetType(int)
     */
    public final boolean supportsResultSetType(int type) {
        // False for every result-set type, TYPE_FORWARD_ONLY included.
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsSavepoints()
     */
    public final boolean supportsSavepoints() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsSchemasInDataManipulation()
     */
    public final boolean supportsSchemasInDataManipulation() {
        // Schemas are reported unusable in every statement kind, even though getSchemas lists
        // them.
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsSchemasInIndexDefinitions()
     */
    public final boolean supportsSchemasInIndexDefinitions() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsSchemasInPrivilegeDefinitions()
     */
    public final boolean supportsSchemasInPrivilegeDefinitions() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsSchemasInProcedureCalls()
     */
    public final boolean supportsSchemasInProcedureCalls() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsSchemasInTableDefinitions()
     */
    public final boolean supportsSchemasInTableDefinitions() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsSelectForUpdate()
     */
    public final boolean supportsSelectForUpdate() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsStatementPooling()
     */
    public final boolean supportsStatementPooling() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsStoredFunctionsUsingCallSyntax()
     */
    public final boolean supportsStoredFunctionsUsingCallSyntax() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsStoredProcedures()
     */
    public final boolean supportsStoredProcedures() {
        // Stored procedures are reported unsupported, in line with the empty result from
        // getProcedures.
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsSubqueriesInComparisons()
     */
    public final boolean supportsSubqueriesInComparisons() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsSubqueriesInExists()
     */
    public final boolean supportsSubqueriesInExists() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsSubqueriesInIns()
     */
    public final boolean supportsSubqueriesInIns() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsSubqueriesInQuantifieds()
     */
    public final boolean supportsSubqueriesInQuantifieds() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsTableCorrelationNames()
     */
    public final boolean supportsTableCorrelationNames() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsTransactionIsolationLevel(int)
     */
    public final boolean supportsTransactionIsolationLevel(int level) {
        // No isolation level is reported as supported, not even the TRANSACTION_NONE default given
        // above.
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsTransactions()
     */
    public final boolean supportsTransactions() {
        // Transactions are reported as supported, while every isolation level check above answers
        // false.
        return true;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsUnion()
     */
    public final boolean supportsUnion() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsUnionAll()
     */
    public final boolean supportsUnionAll() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#updatesAreDetected(int)
     */
    public final boolean updatesAreDetected(int type) {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#usesLocalFilePerTable()
     */
    public final boolean usesLocalFilePerTable() {
        return false;
    }

    /**
     * @see java.sql.DatabaseMetaData#usesLocalFiles()
     */
    public final boolean usesLocalFiles() {
        return false;
    }

    /**
     * @see java.sql.Wrapper#isWrapperFor(java.lang.Class)
     */
    public final boolean isWrapperFor(Class iface) {
        // False for any interface, even one this class implements.
        return false;
    }

    /**
     * @see java.sql.Wrapper#unwrap(java.lang.Class)
     */
    public final Object unwrap(Class iface) {
        // Null for any interface instead of an exception, so a caller that uses the result
        // directly gets a NullPointerException.
        return null;
    }

    /**
     * this function is not implemented.
     */
    public final ResultSet getPseudoColumns(String catalog, String schema, String table, String column) {
    	// Traced, then null for any pseudo-column request.
    	connection.driver.traceMessage("getPseudoColumns called");
        return null;
    }

    /**
     * this function is not implemented.
     */
    public final boolean generatedKeyAlwaysReturned() {
        // Constant false, consistent with supportsGetGeneratedKeys above.
        return false;
    }
}
