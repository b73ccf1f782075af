// Stand-in for zql.jar (org.gibello.zql): parses one SELECT statement
// (columns, aggregates, FROM with aliases, WHERE, GROUP BY, ORDER BY).
package org.gibello.zql;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class ZqlJJParser {
	private static final List KEYWORDS=Arrays.asList("SELECT", "DISTINCT", "FROM", "WHERE", "GROUP", "BY", "ORDER", "ASC",
			"DESC", "AND", "OR", "NOT", "LIKE", "BETWEEN", "AS");
	private static final List AGGREGATES=Arrays.asList("COUNT", "SUM", "MIN", "MAX", "AVG");
	private static final List COMPARISONS=Arrays.asList("=", "<>", "!=", "<", ">", "<=", ">=");

	private Reader reader;
	// tokens: strings start with a quote, everything else is its own text
	private List tokens=null;
	private int pos=0;

	public ZqlJJParser(Reader reader) {
		this.reader=reader;
	}

	public ZStatement SQLStatement() throws ParseException {
		tokenize();
		// Zql also parses INSERT, UPDATE and DELETE; this stub accepts only SELECT and throws
		// ParseException for any other statement.
		if (!acceptKeyword("SELECT")) {
			throw new ParseException("only SELECT statements are supported: "+peek());
		}
		ZQuery query=new ZQuery();
		// DISTINCT is consumed and dropped, whereas Zql keeps it for ZQuery.isDistinct().
		acceptKeyword("DISTINCT");
		do {
			query.select.add(selectItem());
		} while (accept(","));
		expectKeyword("FROM");
		do {
			String table=identifier();
			acceptKeyword("AS");
			String alias=isIdentifier(peek()) ? identifier() : null;
			query.from.add(new ZFromItem(table, alias));
		} while (accept(","));
		if (acceptKeyword("WHERE")) {
			ZExp where=disjunction();
			if (!(where instanceof ZExpression)) {
				throw new ParseException("condition expected in WHERE clause");
			}
			query.where=where;
		}
		// HAVING is not parsed, unlike Zql's ZGroupBy; a HAVING clause ends in the
		// unexpected-token ParseException.
		if (acceptKeyword("GROUP")) {
			expectKeyword("BY");
			Vector columns=new Vector();
			do {
				columns.add(new ZConstant(identifier(), ZConstant.COLUMNNAME));
			} while (accept(","));
			query.groupBy=new ZGroupBy(columns);
		}
		if (acceptKeyword("ORDER")) {
			expectKeyword("BY");
			query.orderBy=new Vector();
			do {
				// Only a column name is taken, where Zql allows an expression.
				ZConstant column=new ZConstant(identifier(), ZConstant.COLUMNNAME);
				boolean ascending=!acceptKeyword("DESC");
				if (ascending) {
					acceptKeyword("ASC");
				}
				query.orderBy.add(new ZOrderBy(column, ascending));
			} while (accept(","));
		}
		accept(";");
		if (peek()!=null) {
			throw new ParseException("unexpected token: "+peek());
		}
		return query;
	}

	/**
	 * Unlike Zql, an item is only *, a column or one of five aggregates over a column; arithmetic,
	 * other functions and column aliases give a ParseException.
	 */
	private ZSelectItem selectItem() throws ParseException {
		if (accept("*")) {
			return new ZSelectItem(null, null, "*");
		}
		String name=identifier();
		if (accept("(")) {
			String aggregate=name.toUpperCase();
			if (!AGGREGATES.contains(aggregate)) {
				throw new ParseException("unknown function: "+name);
			}
			acceptKeyword("DISTINCT");
			String column=accept("*") ? "*" : identifier();
			expect(")");
			return new ZSelectItem(aggregate, null, column);
		}
		int dot=name.lastIndexOf('.');
		if (dot>0) {
			return new ZSelectItem(null, name.substring(0, dot), name.substring(dot+1));
		}
		return new ZSelectItem(null, null, name);
	}

	// a chain of ORs (of ANDs) is one expression holding all its operands
	private ZExp disjunction() throws ParseException {
		return chain("OR");
	}

	private ZExp chain(String operator) throws ParseException {
		ZExp first=link(operator);
		if (!isKeyword(peek(), operator)) {
			return first;
		}
		ZExpression chain=new ZExpression(operator);
		chain.addOperand(first);
		while (acceptKeyword(operator)) {
			chain.addOperand(link(operator));
		}
		return chain;
	}

	// the operands of an OR chain are AND chains, those of an AND chain conditions
	private ZExp link(String operator) throws ParseException {
		return "OR".equals(operator) ? chain("AND") : condition();
	}

	/**
	 * IN, IS NULL, a leading NOT, subqueries and arithmetic, all parsed by Zql, throw a
	 * ParseException here.
	 */
	private ZExp condition() throws ParseException {
		ZExp left;
		if (accept("(")) {
			left=disjunction();
			expect(")");
			if (left instanceof ZExpression) {
				return left;
			}
		} else {
			left=operand();
			if (")".equals(peek())) {
				// a bare operand in parentheses, such as (NAME) = 'x'
				return left;
			}
		}
		String op=peek();
		ZExpression cmp;
		if (op!=null && COMPARISONS.contains(op)) {
			pos++;
			cmp=new ZExpression("!=".equals(op) ? "<>" : op);
		} else if (acceptKeyword("NOT")) {
			expectKeyword("LIKE");
			cmp=new ZExpression("NOT LIKE");
		} else if (acceptKeyword("LIKE")) {
			cmp=new ZExpression("LIKE");
		} else if (acceptKeyword("BETWEEN")) {
			cmp=new ZExpression("BETWEEN");
			cmp.addOperand(left);
			cmp.addOperand(operand());
			expectKeyword("AND");
			cmp.addOperand(operand());
			return cmp;
		} else {
			throw new ParseException("comparison expected at: "+op);
		}
		cmp.addOperand(left);
		cmp.addOperand(operand());
		return cmp;
	}

	private ZConstant operand() throws ParseException {
		String token=peek();
		if (token==null) {
			throw new ParseException("operand expected at end of statement");
		}
		if (token.startsWith("'")) {
			pos++;
			return new ZConstant(token.substring(1), ZConstant.STRING);
		}
		if (accept("-")) {
			return new ZConstant("-"+number(), ZConstant.NUMBER);
		}
		if (Character.isDigit(token.charAt(0))) {
			return new ZConstant(number(), ZConstant.NUMBER);
		}
		return new ZConstant(identifier(), ZConstant.COLUMNNAME);
	}

	private String number() throws ParseException {
		String token=peek();
		if (token==null || !Character.isDigit(token.charAt(0))) {
			throw new ParseException("number expected at: "+token);
		}
		pos++;
		return token;
	}

	private String identifier() throws ParseException {
		String token=peek();
		if (!isIdentifier(token)) {
			throw new ParseException("identifier expected at: "+token);
		}
		pos++;
		return token;
	}

	private boolean isIdentifier(String token) {
		if (token==null || KEYWORDS.contains(token.toUpperCase())) {
			return false;
		}
		char c=token.charAt(0);
		return Character.isLetter(c) || c=='_' || c=='$' || c=='/' || c=='"';
	}

	private boolean isKeyword(String token, String keyword) {
		return token!=null && keyword.equalsIgnoreCase(token);
	}

	private String peek() {
		return pos<tokens.size() ? (String) tokens.get(pos) : null;
	}

	private boolean accept(String token) {
		if (token.equals(peek())) {
			pos++;
			return true;
		}
		return false;
	}

	private void expect(String token) throws ParseException {
		if (!accept(token)) {
			throw new ParseException("'"+token+"' expected at: "+peek());
		}
	}

	private boolean acceptKeyword(String keyword) {
		if (isKeyword(peek(), keyword)) {
			pos++;
			return true;
		}
		return false;
	}

	private void expectKeyword(String keyword) throws ParseException {
		if (!acceptKeyword(keyword)) {
			throw new ParseException(keyword+" expected at: "+peek());
		}
	}

	private void tokenize() throws ParseException {
		StringBuilder text=new StringBuilder();
		try {
			int c;
			while ((c=reader.read())>=0) {
				text.append((char) c);
			}
		} catch (IOException e) {
			throw new ParseException("error reading statement: "+e.getMessage());
		}
		tokens=new ArrayList();
		pos=0;
		String s=text.toString();
		int i=0;
		while (i<s.length()) {
			char c=s.charAt(i);
			int start=i;
			if (Character.isWhitespace(c)) {
				i++;
				continue;
			}
			if (c=='\'') {
				// string literal, stored as a quote and its value
				StringBuilder value=new StringBuilder("'");
				i++;
				while (true) {
					if (i>=s.length()) {
						throw new ParseException("unterminated string literal");
					}
					if (s.charAt(i)=='\'') {
						if (i+1<s.length() && s.charAt(i+1)=='\'') {
							value.append('\'');
							i+=2;
							continue;
						}
						i++;
						break;
					}
					value.append(s.charAt(i++));
				}
				tokens.add(value.toString());
				continue;
			}
			if (c=='"') {
				i=s.indexOf('"', i+1);
				if (i<0) {
					throw new ParseException("unterminated quoted identifier");
				}
				i++;
			} else if (Character.isLetterOrDigit(c) || c=='_' || c=='$' || c=='/') {
				while (i<s.length() && (Character.isLetterOrDigit(s.charAt(i)) || "_$/.#\"".indexOf(s.charAt(i))>=0)) {
					i++;
				}
			} else if ((c=='<' || c=='>' || c=='!') && i+1<s.length() && (s.charAt(i+1)=='=' || (c=='<' && s.charAt(i+1)=='>'))) {
				i+=2;
			} else if ("=<>(),;*-".indexOf(c)>=0) {
				i++;
			} else {
				throw new ParseException("unexpected character: "+c);
			}
			tokens.add(s.substring(start, i));
		}
	}
}
