// Stand-in for the ABAP runtime behind RFC_ABAP_INSTALL_AND_RUN, for the jdbc4sapnw genprog programs
// only (res/files/genprog_*.abap), not for ABAP in general. It takes the work area's components from
// the program's "name like TABLE-FIELD" declarations, runs the program's one Open SQL SELECT on the
// seed and writes the lines the programs' WRITE statements would: M;name;datatype;type;length;decimals
// per component, R;row and V;column;value per row, S;rows at the end, or E;message on failure.
package de.pribenia.standin;

import com.sap.conn.jco.JCoException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AbapRuntime {
	private static final Pattern COMPONENT=Pattern.compile("^\\s*(\\w+)\\s+like\\s+(\\w+)-(\\w+)\\s*[,.]", Pattern.CASE_INSENSITIVE);
	private static final Pattern SELECT=Pattern.compile("\\bSELECT\\b", Pattern.CASE_INSENSITIVE);

	private SapSystem system;
	private List writes=new ArrayList();

	AbapRuntime(SapSystem system) {
		this.system=system;
	}

	List run(List program) {
		try {
			StringBuilder source=new StringBuilder();
			List components=new ArrayList();
			for (Object line : program) {
				String text=(String) line;
				// only whole-line * comments are dropped; unlike ABAP, text after a double quote
				// stays in the source
				if (text.startsWith("*")) {
					continue;
				}
				source.append(text).append('\n');
				Matcher m=COMPONENT.matcher(text);
				if (m.find()) {
					components.add(new String[] { m.group(1).toUpperCase(), m.group(2), m.group(3) });
				}
			}
			for (Object component : components) {
				String[] c=(String[]) component;
				String[] type=system.describe(c[1], c[2]);
				if (type==null) {
					throw new JCoException("field "+c[1]+"-"+c[2]+" is unknown");
				}
				writes.add("M;"+c[0]+";"+String.join(";", type));
			}
			// only the first SELECT is run and its rows are written directly; the program's other
			// statements never run, unlike in ABAP
			List rows=system.query(toDatabaseSql(selectStatement(source.toString())));
			int number=0;
			for (Object row : rows) {
				Object[] values=(Object[]) row;
				if (values.length!=components.size()) {
					throw new JCoException("the select list does not fit the work area");
				}
				writes.add("R;"+(++number));
				for (int i=0; i<values.length; i++) {
					writes.add("V;"+(i+1)+";"+SapSystem.format(values[i]));
				}
			}
			writes.add("S;"+number);
		} catch (JCoException e) {
			writes.add("E;"+e.getMessage());
		}
		return writes;
	}

	// the text from SELECT to the period that ends the statement
	private static String selectStatement(String source) throws JCoException {
		Matcher m=SELECT.matcher(source);
		if (!m.find()) {
			throw new JCoException("the program has no SELECT statement");
		}
		boolean literal=false;
		for (int i=m.start(); i<source.length(); i++) {
			char c=source.charAt(i);
			if (c=='\'') {
				literal=!literal;
			} else if (!literal && c=='.' && (i+1==source.length() || Character.isWhitespace(source.charAt(i+1)))) {
				return source.substring(m.start(), i);
			}
		}
		throw new JCoException("the SELECT statement has no end");
	}

	// Open SQL to the database's SQL: lists get commas, INTO is dropped, ASCENDING/DESCENDING become ASC/DESC
	private static String toDatabaseSql(String openSql) {
		String sql="";
		String clause="";
		List items=new ArrayList();
		List words=words(openSql);
		for (int i=0; i<=words.size(); i++) {
			String word=i<words.size() ? (String) words.get(i) : null;
			String upper=word==null ? "" : word.toUpperCase();
			boolean twoWords=("GROUP".equals(upper) || "ORDER".equals(upper)) && i+1<words.size()
					&& "BY".equalsIgnoreCase((String) words.get(i+1));
			if (word==null || twoWords || "SELECT".equals(upper) || "FROM".equals(upper) || "INTO".equals(upper)
					|| "WHERE".equals(upper)) {
				if (!"INTO".equals(clause) && !"".equals(clause)) {
					boolean list="SELECT".equals(clause) || "GROUP BY".equals(clause) || "ORDER BY".equals(clause);
					sql+=clause+" "+String.join(list ? ", " : " ", items)+" ";
				}
				clause=twoWords ? upper+" BY" : upper;
				items.clear();
				if (twoWords) {
					i++;
				}
			} else if ("ASCENDING".equals(upper) || "DESCENDING".equals(upper)) {
				items.set(items.size()-1, items.get(items.size()-1)+("ASCENDING".equals(upper) ? " ASC" : " DESC"));
			} else if (!"INTO".equals(clause)) {
				items.add(word);
			}
		}
		return SapSystem.toDatabaseSql(sql);
	}

	// the statement's words: split at blanks outside literals and parentheses
	private static List words(String text) {
		List words=new ArrayList();
		StringBuilder word=new StringBuilder();
		boolean literal=false;
		int depth=0;
		for (char c : text.toCharArray()) {
			if (c=='\'') {
				literal=!literal;
			} else if (!literal && c=='(') {
				depth++;
			} else if (!literal && c==')') {
				depth--;
			}
			if (!literal && depth==0 && Character.isWhitespace(c)) {
				if (word.length()>0) {
					words.add(word.toString());
					word.setLength(0);
				}
			} else {
				word.append(c);
			}
		}
		if (word.length()>0) {
			words.add(word.toString());
		}
		return words;
	}
}
