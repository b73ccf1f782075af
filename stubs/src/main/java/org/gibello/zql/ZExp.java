// Stand-in for zql.jar (org.gibello.zql): a node of an SQL expression.
package org.gibello.zql;

public interface ZExp {
}
