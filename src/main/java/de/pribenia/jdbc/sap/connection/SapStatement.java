package de.pribenia.jdbc.sap.connection;

import de.pribenia.jdbc.model.metadata.JdbcResultSet;
import de.pribenia.jdbc.sap.plugin.QueryPlugin;
import de.pribenia.jdbc.sql.SelectQuery;
import de.pribenia.jdbc.sql.SqlParser;
import de.pribenia.jdbc.sql.StatementType;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

public final class SapStatement implements Statement {
    //#region internal members 	

	protected SapJdbcConnection connection = null;
	private QueryPlugin plugin = null;
	private JdbcResultSet resultSet = null;
	private int fetchSize = 0;
	private int maxRows = 0;
		
	//#endregion internal members
	//#region private members   
    /**
     * execution of an sql string (SELECT only) 
     * @param sql the sql text to execute
     * @return true if the plugin delivered a result, false on any error
     */
	private boolean executeSql(final String sql)
	throws SQLException {
		try {
			this.resultSet = null;
            //#region get last character 
            String usedSql = null;
            connection.driver.traceMessage("check for last char");
            usedSql = sql.trim();
            if (!usedSql.endsWith(";"))
                usedSql += ";";
            final String lastChar = usedSql.substring(usedSql.length() - 1);
            connection.driver.traceMessage("last char: '" + lastChar + "'");
            //#endregion get last character
            //#region use Zql parser
            SqlParser parser = null;
            connection.driver.traceMessage("init sql parser");
            try {
                parser = new SqlParser(usedSql, connection.driver);
            } catch (Throwable error) {
                connection.driver.error("The ZQL library was not found or is installed in a wrong way. \nYou will find this java library at http://zql.sourceforge.net.\nPlease be sure that this library (*.jar) can be found by the java vm.");
                return false;
            }
            connection.driver.traceMessage("analyze parser output preinit");
            if (parser.detectCommand() != StatementType.select) {
                connection.driver.error("invalid query: " + usedSql);
                return false;
            }
            connection.driver.traceMessage("parse now");
            if(!parser.execute()) {
            	connection.driver.error("error while parsing query: " + usedSql);
            	return false;
            }
            connection.driver.traceMessage("get parsing input");
            final SelectQuery translator = (SelectQuery)parser.getTranslator();
            connection.driver.traceMessage("get plugin and prepare processing. Connection " + connection);
            plugin = connection.getPlugin();
            if (plugin == null) {
                connection.driver.error("no plugin to execute query request");
                return false;
            }
            connection.driver.traceMessage("Plugin used: " + plugin.getPluginName());
            connection.driver.traceMessage("plugin used for query: " + plugin.getPluginName());
            //#endregion use Zql parser
            //#region process request by plugin
			// pass parameters of the statement to the plugin
			if (this.fetchSize > 0)
				this.plugin.setFetchSize(this.fetchSize);
			else
				this.fetchSize = this.plugin.getFetchSize();
            if (this.maxRows > 0)
            	this.plugin.setMaxRows(this.maxRows);
            else
            	this.maxRows = this.plugin.getMaxRows(); 
            connection.driver.traceMessage("prepare result");
            final JdbcResultSet result = new JdbcResultSet(this);
            connection.driver.traceMessage("enter processing method");
            if (!plugin.executeQuery(this, result, translator)) {
                connection.driver.error("plugin returns errors while executing query");
                return false;
            }
            //#endregion process request by plugin
            connection.driver.traceMessage("set result and leave");
            this.resultSet = result;
            return true;
        } catch (Exception ex) {
        	throw new SQLException("error while executing sql " + ex.getMessage(), ex);
        }
	}
	//#endregion private members
	//#region public IWrapper methods
	@Override
	public final boolean isWrapperFor(final Class iface){return false;}
	@Override
	public final Object unwrap(final Class iface){return null;}
	//#endregion public IWrapper methods
	//#region public Statement methods
	@Override
	public final void addBatch(final String sql){}
	
	@Override
	public final void cancel(){}

	@Override
	public final void clearBatch(){}

	@Override
	public final void clearWarnings(){}

	@Override
	public final void close() {
		this.plugin = null;
		this.connection = null;
	}

	@Override
	public final boolean execute(final String sql)
	throws SQLException {
		return this.executeSql(sql);
	}

	@Override
	public final boolean execute(final String sql, final int autoGeneratedKeys)
	throws SQLException {
		return this.executeSql(sql);
	}

	@Override
	public final boolean execute(final String sql, final int[] columnIndexes)
	throws SQLException {
		return this.executeSql(sql);
	}

	@Override
	public final boolean execute(final String sql, final String[] columnNames)
	throws SQLException {
		return this.executeSql(sql);
	}

	@Override
	public final int[] executeBatch(){ return null;}

	@Override
	public final ResultSet executeQuery(final String sql) throws SQLException {
		try {
			if (!this.execute(sql))
				return null;
			return this.resultSet;
		} catch (SQLException ex) {
			if (this.connection != null)
				this.connection.driver.error("error executing Query - " + ex.getMessage());
			throw ex;
		}
	}

	@Override
	public final int executeUpdate(final String sql) {
		return 0;
	}

	@Override
	public final int executeUpdate(final String sql, final int autoGeneratedKeys) {
		return 0;
	}

	@Override
	public final int executeUpdate(final String sql, final int[] columnIndexes) {
		return 0;
	}

	@Override
	public final int executeUpdate(final String sql, final String[] columnNames) {
		return 0;
	}

	@Override
	public final Connection getConnection() {
		return this.connection;
	}

	@Override
	public final int getFetchDirection() {
		return 0;
	}

	@Override
	public final int getFetchSize() {
		return this.fetchSize;
	}

	@Override
	public final ResultSet getGeneratedKeys() {
		return null;
	}

	@Override
	public final int getMaxFieldSize() {
		return 0;
	}

	@Override
	public final int getMaxRows() {
		return this.maxRows;
	}

	@Override
	public final boolean getMoreResults() {
		return this.getMoreResults(0);
	}

	@Override
	public final boolean getMoreResults(final int current) {
		try {
			return this.plugin.executeNext(this, this.resultSet);
		} catch (Exception ex) {
			this.connection.driver.error("no more results possible " + ex.getMessage());
			return false;
		}
	}

	@Override
	public final int getQueryTimeout() {
		return 0;
	}

	@Override
	public final ResultSet getResultSet() {
		return this.resultSet;
	}

	@Override
	public final int getResultSetConcurrency() {
		return 0;
	}

	@Override
	public final int getResultSetHoldability(){
		return 0;
	}

	@Override
	public final int getResultSetType() {
		return 0;
	}

	@Override
	public final int getUpdateCount(){
		return 0;
	}

	@Override
	public final SQLWarning getWarnings(){
		return null;
	}

	@Override
	public final boolean isClosed(){
		return this.connection == null;
	}

	@Override
	public final boolean isPoolable(){
		return false;
	}

	@Override
	public final void setCursorName(String name){}

	@Override
	public final void setEscapeProcessing(boolean enable){}

	@Override
	public final void setFetchDirection(final int direction){}

	@Override
	public final void setFetchSize(final int fetchSize) {
		this.connection.driver.traceMessage("setFetchsize " + fetchSize);
		this.fetchSize = fetchSize;		
	}

	@Override
	public final void setMaxFieldSize(final int max){}

	@Override
	public final void setMaxRows(final int maxRows) {
		this.connection.driver.traceMessage("setMaxRows " + maxRows);
		this.maxRows = maxRows;
	}

	@Override
	public final void setPoolable(boolean poolable){}

	@Override
	public final void setQueryTimeout(int seconds){}
	@Override
	public final void closeOnCompletion(){}
	@Override
	public final boolean isCloseOnCompletion(){
		return false;
	}
	//#endregion public Statement methods
}
