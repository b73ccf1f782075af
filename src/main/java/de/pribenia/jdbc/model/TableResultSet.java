/*
 * ResultSet extension that declares no members of its own.
 */
package de.pribenia.jdbc.model;

import java.sql.ResultSet;

public interface TableResultSet extends ResultSet {

}
