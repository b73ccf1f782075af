package de.pribenia.jdbc.sap;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * connects to the stand-in SAP system of stubs/ as a plain JDBC client does
 */
public final class StandIn {
	public static final String URL = "jdbc:jmpsap://localhost:3200/100";
	public static final String RFCTABLE_URL = "jdbc:jmpsap:rfctable://localhost:3200/100";

	public static Connection connect(String url, String user, String password) throws SQLException {
		Properties info = new Properties();
		info.put("user", user);
		info.put("password", password);
		return DriverManager.getConnection(url, info);
	}

	public static Connection connect(String url) throws SQLException {
		// Tests that need a failed or different logon call the three-argument form.
		return connect(url, "DEVELOPER", "Welcome1");
	}

	/** the values of one column, one entry per row */
	public static List column(ResultSet result, String column) throws SQLException {
		List values = new ArrayList();
		// This starts at the current cursor, so rows already passed are left out, and it leaves
		// the cursor after the last row.
		while (result.next()) {
			values.add(result.getObject(column));
		}
		return values;
	}
}
