// Stand-in for zql.jar (org.gibello.zql): one term of an ORDER BY clause.
package org.gibello.zql;

public class ZOrderBy {
	private ZExp expression;
	private boolean ascOrder;

	public ZOrderBy(ZExp expression, boolean ascOrder) {
		this.expression=expression;
		this.ascOrder=ascOrder;
	}

	public ZExp getExpression() {
		return this.expression;
	}

	public boolean getAscOrder() {
		return this.ascOrder;
	}
}
