/*
 * parts of a parsed select, filled by SqlParser; the where terms come from the inherited translate
 * into conditions.
 */
package de.pribenia.jdbc.sql;

import java.util.Vector;

public final class SelectQuery extends ExpressionTranslator {
	public Vector columns=new Vector();
	public Vector tables=new Vector();
	public Vector conditions=new Vector();
	public Vector groupColumns=new Vector();
	public Vector orderTerms=new Vector();

	
	public SelectQuery(SqlParser parser) {
		super(parser);
	}
}
