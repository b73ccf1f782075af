package de.pribenia.jdbc.value;

import de.pribenia.jdbc.model.CachedValue;
import de.pribenia.jdbc.model.DebugLog;
import de.pribenia.jdbc.model.TableInfo;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * the Value class holds a raw value and caches its conversions
 * A value is registered by a key (-> registry key) in a ValueRegistry
 */
public final class Value implements CachedValue {

  /**
   * hold a single raw value
   */
  private Object value = null;

  // keep a log instance
  private static DebugLog logger = DebugLog.getInstance();

  // format for decimal presentation
  private static String decimalPattern = "#.###";

  // string values that represent a true value
  private static String[] trueStrings = {"x", "true", "1"};
  private static String[] falseStrings = {" ", "false", "0"};

  // pattern form time strings and parsing
  private static String[] timeFormats = {"HH:mm:ss Z", "HH:mm:ss z",
                                         "HH:mm:ss", "hh:mm:ss a",
                                         "hhmmss"};

  // combinations of date & time are possible
  private static String[] dateTimeFormats =
    {"yyyy-MM-dd HH:mm:ss Z", "yyyy-MM-dd HH:mm:ss z", "yyyy-MM-dd HH:mm:ss",
      "yyyy/MM/dd hh:mm:ss a", "yy/MM/dd hh:mm:ss a", "dd.MM.yyyy HH:mm:ss",
      "dd.MM.yy HH:mm:ss"};

  // patterns for date parsing
  private static String[] dateFormats =
    {"yyyy-MM-dd", "yyyy/MM/dd", "yy/MM/dd", "dd.MM.yyyy", "dd.MM.yy", "yyyyMMdd"};

  // also store the last double value tried to retrieve
  // getDouble might be called frequently and is an expensive operation
  private boolean doubleCached = false;
  private Double cachedDouble = null;

  // also store the last boolean value tried to retrieve
  private boolean booleanCached = false;
  private Boolean cachedBoolean = null;

  // also store the last date value tried to retrieve
  private boolean dateCached = false;
  private Date cachedDate = null;

  // also store any string conversion
  private String cachedString = null;

  // store the registry key for reverse lookup
  private String registryKey = null;

  /**
   * control the life time of this object by a simple reference count
   */
  int refCount = 0;

  /**
   * create a VH with a given value
   * DON'T USE! call register on ValueRegistry instead
   *
   * @param val the raw value to hold
   */
  public Value(Object val) {
    this.value = val;
  }

  /**
   * is the value object null / not set?
   *
   * @return boolean <code>true</code> if the value is null or was not set
   * <code>false</code> otherwise (also if it is set to zero)
   */
  @Override
  public final boolean isNull() {
    if (this.value == null) {
      return true;
    }
    return false;
  }

  /**
   * get the hold object value
   *
   * @return <code>Object</code> the raw object hold
   */
  @Override
  public final Object getValue() {
    return this.value;
  }

  /**
   * release one reference to this instance
   *
   * @return <code>true</code> if the reference count was decremented,
   * <code>false</code> if there was no reference left
   */
  public final boolean release() {
    if (this.refCount <= 0) {
      return false;
    }
    // Only the counter changes here; the count never drops below zero.
    this.refCount--;
    return true;
  }


  /**
   * compares this object with the passed one
   * returns if this object is greater than the passed one
   * note: since valueholders can keep unlike things like strings or double,
   * things might not be comparable
   *
   * @param other the value to compare with
   * @return <code>true</code> if this value is greater than the passed one
   */
  @Override
  public final boolean isGreaterThan(CachedValue other) {
    try {
      if (other == null || other.getValue() == null) {
        // This is checked before this.isNull(), so comparing a null value with a null other also
        // returns true.
        return true;
      }
      if (this.isNull()) {
        return false;
      }
      // Numbers are compared first, then dates, then booleans, then strings ignoring case. The
      // first kind both sides can produce decides.
      Double myDouble = this.toDouble(true);
      Double otherDouble = other.getDouble();
      if (myDouble != null && otherDouble != null) {
        return myDouble > otherDouble;
      }
      Date myDate = this.getDate(null);
      Date otherDate = other.getDate(null);
      if (myDate != null && otherDate != null) {
        return myDate.getTime() > otherDate.getTime();
      }
      Boolean myBool = this.getBoolean();
      Boolean otherBool = other.getBoolean();
      if (myBool != null && otherBool != null) {
        // False only for false against true, so two equal booleans also count as greater.
        return myBool == false && otherBool == true ? false : true;
      }
      String myString = this.toString();
      String otherString = other.toString();
      if (myString != null && otherString != null) {
        return myString.compareToIgnoreCase(otherString) > 0;
      }
      logger.debug("isGreaterThan not possible for type " + other.getClass().getName(), null);
    } catch (Exception e) {
      logger.debugDetailed("isGreaterThan not possible for type " + other.getClass().getName() +
                           " because of errors - " + e.getMessage(), null);
      /* ignore, will be handled with false afterwards */
    }
    return false;
  }


  /**
   * checks if the current value is a valid number
   *
   * @return <code>boolean</code>
   */
  @Override
  public final boolean isValid() {
    if (this.isNull()) {
      return false;
    }
    if (this.value instanceof Number) {
      return true;
    }
    if (this.value instanceof String) {
      try {
        // if there is one leading zero at the beginning its no valid number
        String aString = (String) this.value;
        // A plain leading zero like "007" is rejected, but "0", "0.5", "0,5" and "-05" go on to
        // the numeric parse.
        if (aString.startsWith("0") && aString.length() > 1 && aString.indexOf(".") < 0 &&
            aString.indexOf(",") < 0 && aString.indexOf("-") < 0) {
          return false;
        }
        if (this.toDouble(true) != null) {
          return true;
        }
      } catch (Exception e) {
      }
    }
    return false;
  }

  /**
   * get any hold value as a managed <code>double</code> value
   *
   * @return <code>double</code>
   */
  @Override
  public final Double getDouble() {
    return this.toDouble(true);
  }

  /**
   * get the hold value as a <code>double</code> value
   *
   * @param forStorage unused flag
   * @return <code>Double</code> a <code>Double</code> representation of the value
   */
  private Double toDouble(boolean forStorage) {
    // check if we already computed a double value
    if (this.doubleCached) {
      return this.cachedDouble;
    }
    Double d = null; // stays null for unsupported types
    try {
      if (this.value instanceof Double) {
        d = (Double) this.value;
      } else if (this.value instanceof Integer) {
        d = new Double(((Integer) this.value).intValue());
      } else if (this.value instanceof BigDecimal) {
        d = new Double(((BigDecimal) this.value).doubleValue());
      } else if (this.value instanceof Number) {
        d = new Double(((Number) this.value).doubleValue());
      } else if (this.value instanceof Short) {
        d = new Double(((Short) this.value).shortValue());
      } else if (this.value instanceof String) {
        String buf = this.toString();
        if (buf != null && !buf.equals("")) {
          // With a comma present, dots are thousands separators and the comma is the decimal mark,
          // so "1.234,5" becomes "1234.5". A separator at index 0 does not trigger this rewrite.
          if (buf.indexOf(",") > 0) {
            if (buf.indexOf(".") > 0) {
              buf = buf.replace(".", "");
            }
            buf = buf.replace(",", ".");
          } else {
            if (buf.indexOf(".") > 0) {
              int bufLen = buf.length();
              // if the last separator is above 3 digits from the end, its part of a number
              if (bufLen > 4 && ".".equals(buf.substring(bufLen - 4, bufLen - 3))) {
                // A dot exactly three places from the end marks thousands, so every dot is
                // dropped: "1.234" becomes 1234 and "1.234.567" becomes 1234567, while "12.5" is
                // too short and stays 12.5.
                buf = buf.replace(".", "");
              }
            }
          }
          d = Double.parseDouble(buf);
        }
      }
      this.cachedDouble = d;
      this.doubleCached = true;
      return d;
    } catch (Exception e) {
    }
    // A failed parse is cached as null too, so a non-numeric string is parsed only once. This
    // caching holds because value is set only in the constructor.
    this.doubleCached = true;
    this.cachedDouble = null;
    return null;
  }

  /**
   * get a nice personalized string value
   *
   * @return <code>String</code>
   */
  @Override
  public final String toString() {
    // check for cached string value
    String ret;
    if ((ret = this.cachedString) != null) {
      return ret;
    }

    // format depending on type
    if (this.value == null) {
      ret = "null";
    } else if (this.value instanceof java.sql.Date) {
      // for dates use a formatted string value-set
      SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
      // The java.sql.Date and Time branches must stay ahead of the Date branch because both extend
      // java.util.Date. Moved below it, they would get the full date-time pattern.
      ret = df.format((Date) this.value);
    } else if (this.value instanceof Time) {
      // for times use a formatted string value-set
      SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss Z");
      ret = df.format((Date) this.value);
    } else if (this.value instanceof Date) {
      // for dates & times use a formatted string value-set
      SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
      ret = df.format((Date) this.value);
    } else if (this.value instanceof Double) {
      // for doubles use the decimal pattern
      DecimalFormat df = new DecimalFormat(decimalPattern);
      // "#.###" keeps at most three decimals and drops trailing zeros: 2.50 gives "2.5" and
      // 1.23456 gives "1.235". The decimal mark follows the default locale.
      ret = df.format((Double) this.value);
    } else {
      ret = this.value.toString();
    }

    // store new cached value
    this.cachedString = ret;
    return ret;
  }

  /**
   * get the hold value as a string formatted based on a TableInfo object
   *
   * @param  vhInfo
   * @return <code>String</code> a <code>String</code> representation of the value
   */
  @Override
  public final String formatFor(TableInfo vhInfo) {
    try {
      // if there is no info of the vh, return the default representation
      if (vhInfo == null) {
        return this.toString();
      }

      // if the hold value is a double, format the decimals before setting the value
      if (this.value instanceof Double) {
        // extract the number of decimals
        Integer index = vhInfo.getIndex();
        // without a number of decimals use the default representation
          if (index == null) {
            return this.toString();
        }
        String mask = "%." + index.toString().trim() + "f";
        // An index of 2 builds "%.2f", so 3.14159 gives "3.14".
        return String.format(mask, (Double) this.value);
      } else {
        return this.toString();
      }
    } catch (Exception e) {
    }
    return this.toString();
  }

  /**
   * get the hold value as a <code>boolean</code> value
   *
   * @return <code>Boolean</code> a <code>Boolean</code> representation of the value
   */
  @Override
  public final Boolean getBoolean() {
    // check if we already computed a boolean value
    if (this.booleanCached) {
      return this.cachedBoolean;
    }
    Boolean b = this.cachedBoolean;
    try {
      if (this.value == null) {
        b = null;
      } else if (this.value instanceof String) {
        for (String trueElem : trueStrings) {
          if (trueElem.equalsIgnoreCase((String) this.value)) {
            b = new Boolean(true);
            break;
          }
        }
        // False strings are checked only when no true string matched. A single space counts as
        // false, and any other text, such as "yes", yields null.
        if (b == null) {
          for (String falseElem : falseStrings) {
            if (falseElem.equalsIgnoreCase((String) this.value)) {
              b = new Boolean(false);
              break;
            }
          }
        }
      } else if (this.value instanceof Boolean) {
        b = (Boolean) this.value;
      } else if (this.value instanceof Number) {
        // Any non-zero number is true and only zero is false.
        b = new Boolean(((Number) this.value).doubleValue() != 0);
      }
      this.cachedBoolean = b;
      // A null result is cached as well, so unrecognised strings are not scanned again.
      this.booleanCached = true;
    } catch (Exception e) {
      this.booleanCached = true;
      // this will happen if we e.g. want a boolean from a not expressible value
    }
    return b;
  }

  private static boolean matchesFormat(String fieldContent, String pattern) {
    // content with separators may match any pattern, otherwise the lengths must be equal
    if (fieldContent != null && pattern != null) {
      // Content with a space, colon or slash is tried against every pattern; otherwise only
      // same-length patterns apply. A ten-character dotted string meets just "yyyy-MM-dd",
      // "yyyy/MM/dd", "dd.MM.yyyy" and "hh:mm:ss a".
      if (fieldContent.indexOf(" ") >= 0 || fieldContent.indexOf(":") >= 0 ||
          fieldContent.indexOf("/") >= 0 || fieldContent.indexOf(" ") >= 0) {
        return true;
      }
      if (fieldContent.length() == pattern.length()) {
        return true;
      }
    }
    return false;
  }

  /**
   * return any hold value as a Date object
   *
   * @param timeZone currently unused
   * @return Date object or null if value can't be converted
   */
  @Override
  public final Date getDate(TimeZone timeZone) {
    // check if we already computed a date value
    if (this.dateCached) {
      return this.cachedDate;
    }
    Date d = null;
    Calendar cal = Calendar.getInstance();
    try {
      if (this.value == null) {
        d = null;
      } else if (this.value instanceof Date) {
        d = (Date) this.value;
      } else {
        // extract the bare value of the string
        String buf = this.toString();

        // check if this might be an integer value (>0) or a date String
        if (buf.length() == 8) {
          // An all-digit 8-character string counts as a date only if its first four digits are
          // 1900 to 2199, so 12345678 gives 1234 and yields null without trying any pattern.
          // Non-numeric 8-character strings fall through to the patterns.
          Integer parsedBuf = null;
          try {
            parsedBuf = Integer.parseInt(buf);
            if (parsedBuf != null) {
              // dates like this will be in the range 19000000 to 21999999
              int bufVal = parsedBuf / 10000;
              if (bufVal < 1900 || bufVal > 2199) {
                // abort here! this is a STRING with 8 characters but NO date
                this.dateCached = true;
                return null;
              }
            }
          } catch (Exception e) {
            // No number...
          }
        }

        // string check for type handling
        SimpleDateFormat dateFormat = null;
        // Patterns are tried as date-time, then date only, then time only, and the first hit wins.
        // The result is a Timestamp, java.sql.Date or Time respectively, which decides how
        // toString later formats it.
        Date expDate = null;

        // loop all possible time&date pattern and apply them if possible

        outer_forloop_datetime:
          for (String dateTimePatternElem : dateTimeFormats) {
            // progress ONLY if the pattern may match buf
            if (!matchesFormat(buf, dateTimePatternElem)) {
              continue;
            }
            // use this pattern for date & time detection
            dateFormat = new SimpleDateFormat(dateTimePatternElem);
            try {
              expDate = dateFormat.parse(buf);
              if (expDate != null) {
                d = new Timestamp(expDate.getTime());
                break outer_forloop_datetime;
              }
            } catch (Exception e) {
                // value is not a date
            }
          }
        if (d == null) {
          outer_forloop_date:
            for (String datePatternElem : dateFormats) {
              // progress ONLY if the pattern may match buf
              if (!matchesFormat(buf, datePatternElem)) {
                continue;
              }
              // use this pattern for date detection
              dateFormat = new SimpleDateFormat(datePatternElem);
              try {
                expDate = dateFormat.parse(buf);
                if (expDate != null) {
                  cal.setTime(expDate);
                  int buf_year = cal.get(Calendar.YEAR);
                  // security check for valid year range
                  if (buf_year < 1900 || buf_year > 2099) {
                    // A parsed year outside 1900 to 2099 discards this match, and the next date
                    // pattern is tried.
                    expDate = null;
                  }
                }
                if (expDate != null) {
                  d = new java.sql.Date(expDate.getTime());
                  break outer_forloop_date;
                }
              } catch (Exception e) {
                  // value is no date
              }
            }
        }
        if (d == null) {
          outer_forloop_time:
            for (String timePatternElem : timeFormats) {
              // progress ONLY if the pattern may match buf
              if (!matchesFormat(buf, timePatternElem)) {
                continue;
              }
              // use this pattern for time detection
              dateFormat = new SimpleDateFormat(timePatternElem);
              try {
                // if the time has no timezone defined, we can use strict parsing
                // to avoid cutting false string times by partial matching
                if (timePatternElem.indexOf("Z") > 0 ||
                    buf.length() == timePatternElem.length()) {
                  // Patterns with "Z" are parsed at any length. All others, including "HH:mm:ss
                  // z", need the exact pattern length, since parse accepts a matching prefix and
                  // ignores the rest.
                  expDate = dateFormat.parse(buf);
                  if (expDate != null) {
                    d = new Time(expDate.getTime());
                    break outer_forloop_time;
                  }
                }
              } catch (Exception e) {
                  // in any other case no time could be parsed
              }
            }
        }
      }
      // store the result as cached
      this.cachedDate = d;
      // Like the other caches, a null result is stored, so failed parsing is not repeated.
      this.dateCached = true;
      return d;
    } catch (Exception e) {
      this.dateCached = true;
      return null;
    }
  }

  public final String getRegistryKey() {
    if (this.registryKey == null) {
      // The id is drawn once, on first request, and then stays fixed for this instance.
      this.registryKey = ValueRegistry.nextId();
    }
    return this.registryKey;
  }
}
