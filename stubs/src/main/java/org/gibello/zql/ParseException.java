// Stand-in for zql.jar (org.gibello.zql): raised for bad syntax or a statement that is not a SELECT.
package org.gibello.zql;

public class ParseException extends Exception {
	public ParseException(String message) {
		super(message);
	}
}
