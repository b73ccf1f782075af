package de.pribenia.jdbc.sap.plugin;

import de.pribenia.jdbc.model.metadata.JdbcResultSet;
import de.pribenia.jdbc.resultset.Database;
import de.pribenia.jdbc.sap.SAPJdbcDriver;
import de.pribenia.jdbc.sap.connection.SapJdbcConnection;
import de.pribenia.jdbc.sap.connection.SapStatement;
import de.pribenia.jdbc.sap.genprog.GenProgTranslator;
import de.pribenia.jdbc.sap.metadata.SapDatabaseMetaData;
import de.pribenia.jdbc.sql.SelectQuery;

import java.sql.ResultSet;
import java.sql.SQLException;

public class QueryPlugin {
    /**
     * Stays null until create assigns it. Base methods that log through it fail on an instance
     * made another way.
     */
    protected SAPJdbcDriver driver = null;
    /** the plugin logs through its driver */
    public SAPJdbcDriver logger = null;
    protected String pluginName = null;
    protected int fetchSize = 0;
    /**
     * Zero or less means no row limit in executeNext.
     */
    protected int maxRows = 0;
    /**
     * default constructor for a plugin handler that is useful to create plugin models andinstances
     */
	protected QueryPlugin() {
        // do nothing on creation
	}

    /**
     * create the plugin of the named plugin type. an empty name or "default" selects the genprog plugin.
     * @param pluginName name of the plugin type
     * @param driver jdbc driver instance
     * @return a new QueryPlugin object or null if anything fails
     */
    public static QueryPlugin create(final String pluginName, final SAPJdbcDriver driver) {
        QueryPlugin plugin = null;
        if ( driver == null )
            return null;
        try {
            PluginType pluginType = null;
            try {
            	// valueOf is case-sensitive and throws on null or "", which is caught. "GenProg"
            	// therefore does not match. It is not "default" either, so it is rejected below.
            	pluginType = PluginType.valueOf(pluginName);
			} catch(Exception ex) {
				// ignore
			}
            if ( pluginType == null
            		&& (pluginName == null
        				|| "".equals(pluginName)
        				|| "default".equalsIgnoreCase(pluginName)))
        		pluginType= PluginType.genprog;
            if( pluginType == null) {
                driver.error("unknown plugin type: " + pluginName);
                return null;
            }
            switch (pluginType) {
                case rfctable:
                    plugin = new SapDatabaseMetaData();
                    break;
                case genprog:
                    plugin = new GenProgTranslator();
                    break;
                // Reached only if a new constant gets no case here. Plugin stays null and null is
                // returned.
                default:
                    driver.error("plugin type not implemented yet: " + pluginName);
                    break;
            }
            if( plugin != null ) {
            	// Driver and logger are the same instance. The name is stored as given, so it may
            	// be null or "default".
            	plugin.driver = driver;
            	plugin.logger = driver;
            	plugin.pluginName = pluginName;
            }
		} catch (Exception ex) {
			if (driver != null)
				driver.error("error creating plugin -" + ex.getMessage());
			return null;
		}
        return plugin;
    }

    /**
     * get the plugin name
     * @return plugin name
     */
	public final String getPluginName() { return this.pluginName; }
	
    /**
     * execution of a select request.
     * note that this is the most important (central) method of the plugin
     * @param statement statement object
     * @param result resultset of the statement
     * @param selectQuery response from the zql parser
     * @return execution sucessful or not
     */
    public boolean executeQuery(final SapStatement statement, final JdbcResultSet result, final SelectQuery selectQuery) {
        // The base class has no query logic, so it always reports false. Subclasses must override
        // this method.
        this.driver.error("query method is not redefined for plugin " + this.pluginName);
        return false;
    }

    /**
     * repeat select process until no more data is available.
     * @param statement statement object
     * @param resultSet resultset of the statement. must be initialized before
     * @return true: more data is available, false: finished. use getResultSet to read the rest of the results. no more rows are available.
     */
    public boolean executeNext(final SapStatement statement, final JdbcResultSet resultSet) {
        try {
            if ( statement == null || resultSet == null ) {
                this.driver.error("parameter statement or resultset is missing for executeNext");
                return false;
            }
            final Database data = resultSet.getData();
            if ( data == null ) {
                this.driver.error("no data selected before for executeNext");
                return false;
            }
            // With maxRows 100, 99 rows already loaded gives true and 100 gives false. This base
            // version only checks the limit and fetches nothing.
            if ( this.maxRows <= 0 || data.getRowCount() < this.maxRows)
                return true;
            this.driver.error("maxRows reached for executeNext");
            return false;
        } catch (Exception ex) {
            this.driver.error("executeNext is not redefined for plugin " + this.pluginName);
            return false;
        }
    }

    public final int getFetchSize(){return this.fetchSize;}
    public final void setFetchSize(final int fetchSize){ this.fetchSize = fetchSize;}
    public final int getMaxRows(){return this.maxRows;}
    public final void setMaxRows(final int maxRows){this.maxRows = maxRows;}

    /**
     * init plugin for use on database. the connection is usable to get data from the repository of the target system.
     * @param connection jdbc connection to a sap system
     * @return all is up - true, some errors - false
     */
    public boolean initialize( final SapJdbcConnection connection ) {
        // Subclasses must override this method. The base version always fails.
        this.driver.error("initializePlugin has to be redefined");
        return false;
    }
    
    /**
     * The metadata calls below always throw unless a subclass overrides them.
     */
    public ResultSet getTableTypes() throws SQLException {
    	throw new SQLException("function not implemented getTableTypes");
    }

    public ResultSet getTables(String catalog, String schema, String table, String[] types) throws SQLException{
    	throw new SQLException("function not implemented getTables");
    }

    public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException{
    	throw new SQLException("function not implemented getPrimaryKeys");
    }

    public ResultSet getColumns(String catalog, String schema, String table) throws SQLException{
    	throw new SQLException("function not implemented getColumns");
    }

    public ResultSet getIndexInfo(String schema, String table, boolean unique) throws SQLException{
    	throw new SQLException("function not implemented getIndexInfo");
    }
    
    public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException{
    	throw new SQLException("function not implemented getImportedKeys");
    }
    
    public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException{
    	throw new SQLException("function not implemented getExportedKeys");
    }
    
    public ResultSet getBestRowIdentifier(String table) throws SQLException{
    	throw new SQLException("function not implemented getBestRowIdentifier");
    }
}
