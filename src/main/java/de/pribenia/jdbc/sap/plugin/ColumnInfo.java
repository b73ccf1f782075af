/*
 * Holds the description of one result column and turns it into a Column of a Database through
 * registerColumn. The column is created by name, and its default value is the alias, else the
 * label, else the column name. Each instance keeps the QueryPlugin passed at construction, whose
 * driver receives error messages. clone copies every field and shares that plugin.
 */
package de.pribenia.jdbc.sap.plugin;

import de.pribenia.jdbc.resultset.Column;
import de.pribenia.jdbc.resultset.Database;

public final class ColumnInfo {
    public String columnName;
    public String alias;
    public String tableName;
    public String typeName;
    public String internalType;
    /** the column's java.sql.Types code */
    public int sapType;
    public int length;
    public String label;
    public int scale;
    public int nullable;

    private QueryPlugin plugin;

	public final Column registerColumn(final Database database) {
        try {
        	Column column;
            // A null from createColumn ends registration with null and an error sent to the
            // driver.
            if ((column = database.createColumn(this.columnName)) == null) {
                this.plugin.driver.error("could not register column: " + this.columnName);
                return null;
            }
            if (this.alias == null)
                column.setDefaultValue(this.label == null ? this.columnName : this.label);
            else
            	column.setDefaultValue(this.alias);
            column.setOrdinal(this.length);
            column.setPosition(this.sapType);
            return column;
        } catch (Exception ex) {
            this.plugin.driver.error("error while registering column to vtable - " + ex.getMessage());
            return null;
        }
    }
	@Override
	public final Object clone() {
		final ColumnInfo copy = new ColumnInfo(this.plugin);
		copy.nullable = this.nullable;
		copy.columnName = this.columnName;
		copy.alias = this.alias;
		copy.label = this.label;
		copy.sapType = this.sapType;
		copy.length = this.length;
		copy.scale = this.scale;
		copy.typeName = this.typeName;
		copy.tableName = this.tableName;
		copy.internalType = this.internalType;
		return copy;
	}

	public ColumnInfo(final QueryPlugin qp) {
		this.plugin = qp;
		this.columnName = null;
		this.alias = null;
		this.typeName = null;
		this.sapType = 0;
		this.length = 0;
		this.label = null;
		this.scale = 0;
		this.nullable = 0;

	}
}
