/*
 * turns a sap field value, given as text plus a one-letter abap type, into a java object.
 * toTypeCode maps the letter to a java.sql.Types code, and convertValue parses the text for that
 * code. parse errors and unmapped codes give null, not an exception. date and time parsing uses
 * one static zone shared by all instances.
 */
package de.pribenia.sap.connector;

import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public final class SapValue {
	private Object value=null;
	private int typeCode=Types.OTHER;
	/**
	 * null means GMT; a change affects every later conversion.
	 */
	private static TimeZone timeZone=null;

	public SapValue(String value, String type) {
		this.value=value;
		this.typeCode=toTypeCode(type);
		this.value=convertValue(value,this.typeCode);
	}
	
	
	/**
	 * null resets to GMT and returns true. an unknown name returns false and keeps the previous
	 * zone.
	 */
	public static boolean setTimeZone(String zoneName) {
		if (zoneName==null) {
			SapValue.timeZone=null;
			return true;
		}
		try {
			TimeZone tz=TimeZone.getTimeZone(zoneName);
			// an unknown name gives GMT
			if (tz==null || ("GMT".equals(tz.getID()) && !"GMT".equalsIgnoreCase(zoneName))) {
				return false;
			}
			
			SapValue.timeZone=tz;
			return true;
		} catch (Exception e) {
			System.err.println("error setting timezone "+zoneName+" - "+e.getMessage());
			return false;
		}
	}
	
	/**
	 * valueOf is case-sensitive, so C and c are different types. null or an unknown letter gives
	 * OTHER.
	 */
	public static int toTypeCode(String sapType) {
		SapType t=null;
		try {
			t=SapType.valueOf(sapType);
		} catch (Exception e) {
			// unknown type letter
		}
		if (t==null) {
			return Types.OTHER;
		}
		
		switch (t) {
			case C:
				return Types.VARCHAR;
			case N:
				return Types.VARCHAR;
			case D:
				return Types.DATE;
			case T:
				return Types.TIME;
			case X:
				return Types.VARBINARY;
			case I:
				return Types.INTEGER;
			case b:
				return Types.INTEGER;
			case s:
				return Types.INTEGER;
			case P:
				return Types.DOUBLE;
			case F:
				return Types.DOUBLE;
			case g:
				return Types.VARCHAR;
			case y:
				return Types.VARBINARY;
			case u:
				return Types.OTHER;
			case v:
				return Types.OTHER;
			case V:
				return Types.VARCHAR;
			case r:
				return Types.OTHER;
			case l:
				return Types.OTHER;
			case a:
				return Types.DOUBLE;
			case e:
				return Types.DOUBLE;
			case j:
				return Types.OTHER;
			case k:
				return Types.OTHER;
			default:
				break;
		}
		
		return Types.OTHER;
	}
	
	
	public static Object convertValue(String s, int typecode) {
		try {
			switch (typecode) {
				case Types.VARBINARY:
					// hex digits become bytes, so 0aff gives two bytes. odd length, bad digits or
					// null give null.
					return java.util.HexFormat.of().parseHex(s);
				case Types.DATE:
					if (s==null) {
						return null;
					}
					try {
						// only text of exactly eight characters is parsed; the all-zero date means
						// no date.
						if (s.length()!=8) {
							return null;
						}
						if (s.equals("00000000")) {
							return null;
						}
						// the format is lenient, so an out-of-range part such as month 13 rolls
						// over instead of failing. the result is midnight in the chosen zone.
						SimpleDateFormat fmt=new SimpleDateFormat("yyyyMMdd");
						fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
						if (SapValue.timeZone!=null) {
							fmt.setTimeZone(SapValue.timeZone);
						}
						return fmt.parse(s);
					} catch (Exception ize) {
						System.err.println("not valid sap date "+s);
					}
					return null;
				case Types.TIME:
					if (s==null) {
						return null;
					}
					try {
						if (s.length()!=6) {
							return null;
						}
						// six characters are required; the result has the epoch day as its date
						// part.
						SimpleDateFormat fmt=new SimpleDateFormat("HHmmss");
						fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
						if (SapValue.timeZone!=null) {
							fmt.setTimeZone(SapValue.timeZone);
						}
						return fmt.parse(s);
					} catch (Exception ize) {
						System.err.println("not valid sap date "+s);
						return null;
					}
				case Types.DOUBLE:
					return new Double(s);
				case Types.BOOLEAN:
					if (s!=null && s.length()==1 && "X".equalsIgnoreCase(s)) {
						return new Boolean(true);
					} else {
						return new Boolean(false);
					}
				case Types.INTEGER:
					// spaces and leading zeros are stripped, keeping at least one digit: 007 gives
					// 7 and 000 gives 0. values beyond the int range give null.
					s=s.trim();
					while (s.length()>1 && s.startsWith("0")) {
						s=s.substring(1);
					}
					return new Integer(s);
				case Types.VARCHAR:
					return s;
				// the raw text is discarded for every letter mapped to OTHER.
				case Types.OTHER:
					return null;
			}
			
			System.err.println("unsupported javatype "+typecode);
			return null;
		} catch (Exception e) {
			System.err.println("error while casting sap value: "+e.getMessage());
		}
		return null;
	}
	
	public final Object getValue() {
		return this.value;
	}
}
