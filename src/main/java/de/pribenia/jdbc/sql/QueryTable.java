package de.pribenia.jdbc.sql;

public final class QueryTable {
	public String name=null;
	public String alias=null;
	
	// the identifier without surrounding double quotes; null stays null
	public static String normalize(String identifier) {
		// A lone quote has length 1 and is returned unchanged.
		if (identifier!=null && identifier.length()>1 && identifier.startsWith("\"") && identifier.endsWith("\"")) {
			return identifier.substring(1, identifier.length()-1);
		}
		return identifier;
	}
}
