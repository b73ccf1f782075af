package de.pribenia.sap.connector;

/*
 * sap abap type codes; looked up by name, so the constants keep the sap letters
 */
public enum SapType {
	/**
	 * Lower-case letters are distinct codes, so changing a constant's case breaks valueOf lookup.
	 */
	C, // CHAR
	N, // NUMC
	D, // DATE
	T, // TIME
	X, // RAW
	I, // INT4
	b, // INT1
	s, // INT2
	P, // BCD
	F, // FLOAT
	g, // STRING
	y, // XSTRING
	u, // DECFLOAT16
	v, // DECFLOAT34
	h, // INT8
	V, // VARCHAR
	r, // STRING2
	l, // UTCLONG
	a, // LCHR
	e, // LRAW
	j, // CLNT
	k  // LANG
}
