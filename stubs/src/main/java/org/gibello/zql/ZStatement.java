// Stand-in for zql.jar (org.gibello.zql): a parsed SQL statement.
package org.gibello.zql;

public interface ZStatement {
}
