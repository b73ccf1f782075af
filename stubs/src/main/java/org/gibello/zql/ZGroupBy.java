// Stand-in for zql.jar (org.gibello.zql): the columns of a GROUP BY clause.
package org.gibello.zql;

import java.util.Vector;

public class ZGroupBy {
	private Vector groupBy;

	public ZGroupBy(Vector groupBy) {
		this.groupBy=groupBy;
	}

	public Vector getGroupBy() {
		return this.groupBy;
	}
}
