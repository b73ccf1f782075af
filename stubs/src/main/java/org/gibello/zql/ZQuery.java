// Stand-in for zql.jar (org.gibello.zql): a parsed SELECT statement.
package org.gibello.zql;

import java.util.Vector;

/**
 * Lacks Zql's isDistinct(); a parsed DISTINCT is dropped.
 */
public class ZQuery implements ZStatement {
	Vector select=new Vector();
	Vector from=new Vector();
	ZExp where=null;
	ZGroupBy groupBy=null;
	Vector orderBy=null;

	public Vector getSelect() {
		return this.select;
	}

	public Vector getFrom() {
		return this.from;
	}

	public ZExp getWhere() {
		return this.where;
	}

	public ZGroupBy getGroupBy() {
		return this.groupBy;
	}

	public Vector getOrderBy() {
		return this.orderBy;
	}
}
