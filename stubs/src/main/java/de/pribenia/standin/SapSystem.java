// Stand-in for an SAP NetWeaver system behind the JCo stand-in (not the real system): an in-memory
// H2 database loaded once from the seed sapsystem.sql, which holds the tables, the dictionary, the
// users and the system's identity. It logs users on and runs the function modules the driver calls:
// RFC_SYSTEM_INFO, TR_SYS_PARAMS, RFC_READ_TABLE and RFC_ABAP_INSTALL_AND_RUN (see AbapRuntime).
package de.pribenia.standin;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoRecord;
import com.sap.conn.jco.JCoTable;
import com.sap.conn.jco.ext.DestinationDataProvider;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public final class SapSystem {
	public static final List FUNCTIONS=Arrays.asList("RFC_SYSTEM_INFO", "TR_SYS_PARAMS", "RFC_READ_TABLE",
			"RFC_ABAP_INSTALL_AND_RUN");

	private static SapSystem instance=null;
	private Connection db;

	private SapSystem(Connection db) {
		this.db=db;
	}

	public static synchronized SapSystem getInstance() throws JCoException {
		if (instance==null) {
			try {
				Connection db=new org.h2.Driver().connect("jdbc:h2:mem:sapsystem;DB_CLOSE_DELAY=-1", new Properties());
				db.createStatement().execute("RUNSCRIPT FROM 'classpath:/sapsystem.sql'");
				instance=new SapSystem(db);
			} catch (SQLException e) {
				throw new JCoException("stand-in SAP system not available: "+e.getMessage());
			}
		}
		return instance;
	}

	// user and password must match a user of the logon client
	public synchronized void logon(Properties properties) throws JCoException {
		List users=query("SELECT BNAME FROM STANDIN.USERS WHERE MANDT = ? AND BNAME = UPPER(?) AND PASSWORD = ?",
				properties.getProperty(DestinationDataProvider.JCO_CLIENT), properties.getProperty(DestinationDataProvider.JCO_USER),
				properties.getProperty(DestinationDataProvider.JCO_PASSWD));
		if (users.isEmpty()) {
			throw new JCoException("Name or password is incorrect (repeat logon)");
		}
	}

	public synchronized void execute(JCoFunction function, JCoDestination destination) throws JCoException {
		String name=function.getName();
		if ("RFC_SYSTEM_INFO".equals(name)) {
			fill(function.getExportParameterList().getStructure("RFCSI_EXPORT"), name);
		} else if ("TR_SYS_PARAMS".equals(name)) {
			fill(function.getExportParameterList(), name);
		} else if ("RFC_READ_TABLE".equals(name)) {
			readTable(function, language(destination));
		} else if ("RFC_ABAP_INSTALL_AND_RUN".equals(name)) {
			JCoTable program=function.getTableParameterList().getTable("PROGRAM");
			List lines=new ArrayList();
			for (int i=0; i<program.getNumRows(); i++) {
				program.setRow(i);
				lines.add(String.valueOf(program.getValue("LINE")));
			}
			JCoTable writes=function.getTableParameterList().getTable("WRITES");
			for (Object line : new AbapRuntime(this).run(lines)) {
				writes.appendRow();
				writes.setValue("ZEILE", line);
			}
		}
	}

	// the export parameters of a function as the seed holds them
	private void fill(JCoRecord record, String function) throws JCoException {
		for (Object row : query("SELECT PARAM, VAL FROM STANDIN.SYSTEM WHERE FUNCNAME = ?", function)) {
			record.setValue((String) ((Object[]) row)[0], ((Object[]) row)[1]);
		}
	}

	private void readTable(JCoFunction function, String language) throws JCoException {
		JCoParameterList imports=function.getImportParameterList();
		String table=String.valueOf(imports.getValue("QUERY_TABLE")).trim().toUpperCase();
		String delimiter=imports.getValue("DELIMITER")==null ? "" : String.valueOf(imports.getValue("DELIMITER"));
		List columns=query("SELECT COLUMN_NAME, COALESCE(CHARACTER_MAXIMUM_LENGTH, NUMERIC_PRECISION) FROM INFORMATION_SCHEMA.COLUMNS"
				+" WHERE TABLE_SCHEMA = 'PUBLIC' AND TABLE_NAME = ? ORDER BY ORDINAL_POSITION", table);
		if (columns.isEmpty()) {
			throw new JCoException("TABLE_NOT_AVAILABLE: "+table);
		}
		JCoTable fields=function.getTableParameterList().getTable("FIELDS");
		if (fields.getNumRows()==0) {
			for (Object column : columns) {
				fields.appendRow();
				fields.setValue("FIELDNAME", ((Object[]) column)[0]);
			}
		}
		List names=new ArrayList();
		List lengths=new ArrayList();
		int offset=0;
		for (int i=0; i<fields.getNumRows(); i++) {
			fields.setRow(i);
			String field=String.valueOf(fields.getValue("FIELDNAME")).trim().toUpperCase();
			Object[] column=null;
			for (Object c : columns) {
				if (field.equals(((Object[]) c)[0])) {
					column=(Object[]) c;
				}
			}
			if (column==null) {
				throw new JCoException("FIELD_NOT_VALID: "+field);
			}
			// type and length from DD03L; C where the dictionary does not describe the table
			String[] description=describe(table, field);
			int length=description==null ? ((Number) column[1]).intValue() : Integer.parseInt(description[2]);
			List text=query("SELECT DDTEXT FROM DD03M WHERE TABNAME = ? AND FIELDNAME = ? AND DDLANGUAGE = ?", table, field, language);
			fields.setValue("OFFSET", String.format("%06d", offset));
			fields.setValue("LENGTH", String.format("%06d", length));
			fields.setValue("TYPE", description==null ? "C" : description[1]);
			fields.setValue("FIELDTEXT", text.isEmpty() ? "" : ((Object[]) text.get(0))[0]);
			// as the real function does, each value fills its length and the offsets count the delimiters
			offset+=length+delimiter.length();
			names.add(field);
			lengths.add(length);
		}
		String where="";
		JCoTable options=function.getTableParameterList().getTable("OPTIONS");
		for (int i=0; i<options.getNumRows(); i++) {
			options.setRow(i);
			where+=" "+options.getValue("TEXT");
		}
		String sql="SELECT "+String.join(", ", names)+" FROM "+table;
		if (!where.trim().isEmpty()) {
			sql+=" WHERE "+toDatabaseSql(where);
		}
		int skip=toInt(imports.getValue("ROWSKIPS"));
		int count=toInt(imports.getValue("ROWCOUNT"));
		if (skip>0) {
			sql+=" OFFSET "+skip+" ROWS";
		}
		if (count>0) {
			sql+=" FETCH FIRST "+count+" ROWS ONLY";
		}
		List rows;
		try {
			rows=query(sql);
		} catch (JCoException e) {
			throw new JCoException("OPTION_NOT_VALID: "+e.getMessage());
		}
		// unlike the real RFC_READ_TABLE, a row is not limited to 512 characters, so
		// DATA_BUFFER_EXCEEDED never arises here
		JCoTable data=function.getTableParameterList().getTable("DATA");
		for (Object row : rows) {
			List values=new ArrayList();
			for (Object value : (Object[]) row) {
				int length=(Integer) lengths.get(values.size());
				values.add((format(value)+" ".repeat(length)).substring(0, length));
			}
			data.appendRow();
			data.setValue("WA", String.join(delimiter, values));
		}
	}

	// DATATYPE, INTTYPE, LENG and DECIMALS of a dictionary field, or null
	String[] describe(String table, String field) throws JCoException {
		List rows=query("SELECT DATATYPE, INTTYPE, LENG, DECIMALS FROM DD03L WHERE TABNAME = ? AND FIELDNAME = ? AND AS4LOCAL = 'A'",
				table.toUpperCase(), field.toUpperCase());
		if (rows.isEmpty()) {
			return null;
		}
		Object[] row=(Object[]) rows.get(0);
		return new String[] { (String) row[0], (String) row[1], (String) row[2], (String) row[3] };
	}

	// rows as arrays of column values
	List query(String sql, Object... parameters) throws JCoException {
		try (PreparedStatement statement=db.prepareStatement(sql)) {
			for (int i=0; i<parameters.length; i++) {
				statement.setObject(i+1, parameters[i]);
			}
			ResultSet result=statement.executeQuery();
			List rows=new ArrayList();
			while (result.next()) {
				Object[] row=new Object[result.getMetaData().getColumnCount()];
				for (int i=0; i<row.length; i++) {
					row[i]=result.getObject(i+1);
				}
				rows.add(row);
			}
			return rows;
		} catch (SQLException e) {
			throw new JCoException(e.getMessage());
		}
	}

	// Open SQL table qualifiers (TABLE~FIELD) become the database's (TABLE.FIELD), string literals stay
	static String toDatabaseSql(String openSql) {
		StringBuilder sql=new StringBuilder();
		boolean literal=false;
		for (char c : openSql.toCharArray()) {
			if (c=='\'') {
				literal=!literal;
			}
			sql.append(!literal && c=='~' ? '.' : c);
		}
		return sql.toString().trim();
	}

	// values unformatted, as the ABAP runtime moves them to text: dates yyyyMMdd, numbers without grouping
	static String format(Object value) {
		if (value==null) {
			return "";
		}
		return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString().trim();
	}

	private static int toInt(Object value) {
		return value==null || "".equals(value.toString().trim()) ? 0 : Integer.parseInt(value.toString().trim());
	}

	// the SAP language key of the logon language (EN is E, DE is D)
	private static String language(JCoDestination destination) {
		// the first letter of the logon language; SAP's one-character keys are not always that
		// letter, so this fits only languages such as EN and DE
		return destination.getLanguage().substring(0, 1);
	}
}
