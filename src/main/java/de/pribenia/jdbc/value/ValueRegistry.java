package de.pribenia.jdbc.value;

import de.pribenia.jdbc.model.DebugLog;
import de.pribenia.jdbc.model.LogSink;
import de.pribenia.jdbc.resultset.Database;

import java.util.HashMap;
import java.util.Map;

/**
 * ValueRegistry implements a Value Registry (with simple reference counting)
 * to avoid unnecessary Value duplication
 */
public final class ValueRegistry implements LogSink {

  /**
   * Shared by all registries, so ids are unique across instances. The first id handed out is "1".
   */
  private static int idCounter = 0;

  /**
   * static function for getting a new ID here
   *
   * @return the next id as string
   */
  static String nextId() {
    idCounter++;
    return new Integer(idCounter).toString();
  }

  /**
   * values grouped by class name, and values by registry key
   */
  private Map buckets = new HashMap();
  private Map byKey = new HashMap();

  /**
   * simple constructor with database pointer
   *
   * @param db
   */
  public ValueRegistry(Database db) {

  }

  /**
   * create a (unique) key string for a potentially new VH object
   *
   * @param  obj - Object to hold
   * @return the key or null on errors
   */
  private static String keyOf(Object obj) {
    // It should be possible to to operations with a NULL object
    // therefore return immediately with proper value
    if (obj == null) {
      return "*->NULL";
    }

    // otherwise create the keyword by object class and tostring
    String ret = null;
    try {
      // Class name plus text keeps Integer 5 ("java.lang.Integer->5") apart from Long 5. A String
      // "NULL" lands in the String bucket, so it never clashes with "*->NULL".
      ret = obj.getClass().getName() + "->" + obj.toString();
    } catch (Exception e) {
      ret = null;
    }
    return ret;
  }

  private HashMap<String, Value> getBucket(String bucket) {
    HashMap<String, Value> ret =
      (HashMap<String, Value>) this.buckets.get(bucket);
    if (ret == null) {
      ret = new HashMap<String, Value>();
      this.buckets.put(bucket, ret);
    }
    return ret;
  }

  private Value lookup(String key) {
    Value ret;
    try {
      // The split is at the first "->" only, so a toString containing "->" stays whole as the
      // entry key. A null key throws here and yields null.
      String[] keys = key.split("->", 2);
      // getBucket creates a missing bucket, so a lookup can leave an empty bucket behind.
      Map<String, Value> bucket = this.getBucket(keys[0]);
      String bucketKey = "";
      if (keys.length > 1) {
        bucketKey = keys[1];
      }
      ret = bucket.get(bucketKey);
    } catch (Exception e) {
      ret = null;
    }
    return ret;
  }

  private boolean store(String key, Value storedVH) {
    try {
      String[] keys = key.split("->", 2);
      Map<String, Value> bucket = this.getBucket(keys[0]);
      String bucketKey = "";
      if (keys.length > 1) {
        bucketKey = keys[1];
      }
      bucket.put(bucketKey, storedVH);
    } catch (Exception e) {
      return false;
    }
    return true;
  }

  /**
   * check if the provided value object is the one stored in this ValueRegistry
   * under its registry key
   *
   * @param value
   * @return <code>true</code> if the stored object is exactly the provided one
   */
  public final boolean isRegistered(Value value) {
    try {
      // access the possibly stored value
      Value stored = (Value) this.byKey.get(value.getRegistryKey());
      if (stored != value) {
        return false;
      }
    } catch (Exception e) {
      // do nothing
      return false;
    }
    return true;
  }

  /**
   * return a new or existing (same content) Value
   * this will be returned with an incremented reference count
   *
   * @param value
   * @return Value
   */
  public final Value register(Object value) {
    Value ret;
    try {
      // access the possibly stored value
      String key = keyOf(value);
      ret = this.lookup(key);
      if (ret == null) {
        // create a new value with its own registry key
        ret = new Value(value);
        String vhKey = ret.getRegistryKey();
        this.store(key, ret);
        // and store it by registry key as well
        byKey.put(vhKey, ret);
      }
      // increment the reference count, since this object will be used again
      ret.refCount++;
    } catch (Exception e) {
      DebugLog.getInstance().debugDetailed("error while registering value: ", e);
      ret = null;
    }
    return ret;

  }

  /**
   * return the value stored under the given registry key
   *
   * @param registryKey
   * @return Value or null if no value has this key
   */
  public final Value getRegistered(String registryKey) {
    return (Value) this.byKey.get(registryKey);
  }

  /**
   * returns the stored null-value.
   * will be registered on demand
   *
   * @return Value
   */
  public final Value getNullValue() {
    Value ret;
    try {
      // access the possibly stored value
      String key = keyOf(null);
      ret = this.lookup(key);
      if (ret == null) {
        // Only this first creation counts a reference. Later calls return the existing null value
        // without changing its count.
        ret = this.register(null);
      }
    } catch (Exception e) {
      DebugLog.getInstance().debugDetailed("error while getting null VH", e);
      ret = null;
    }
    return ret;
  }

}
