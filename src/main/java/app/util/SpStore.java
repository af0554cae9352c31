/*
 * Typed key-value storage in a single private SharedPreferences file. The runtime class of the
 * default on reads, or of the value on writes, selects which typed getter or putter is used. Reads
 * and writes of one key must use the same type.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solmetec.library.base.BaseApplication;

public class SpStore {

    @SuppressWarnings("unchecked")
    public static <T> T getSpValue(String spKey, T defVal) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("yh_sp_data", Context.MODE_PRIVATE);
        // If the key holds a different type than defVal, the SharedPreferences getter throws
        // ClassCastException; for example, reading a stored String with an Integer default fails.
        if (defVal instanceof String) {
            return (T) sp.getString(spKey, (String) defVal);
        } else if (defVal instanceof Integer) {
            return (T) (Integer) sp.getInt(spKey, (Integer) defVal);
        } else if (defVal instanceof Boolean) {
            return (T) (Boolean) sp.getBoolean(spKey, (Boolean) defVal);
        } else if (defVal instanceof Float) {
            return (T) (Float) sp.getFloat(spKey, (Float) defVal);
        } else if (defVal instanceof Long) {
            return (T) (Long) sp.getLong(spKey, (Long) defVal);
        } else {
            // A null default, or one of an unsupported type such as Double, returns null without
            // reading.
            return null;
        }
    }

    public static void putSpValue(String spKey, Object o) {
        if (o == null) {
            // Writing null is ignored, so it cannot remove an existing key.
            return;
        }
        SharedPreferences.Editor et = BaseApplication.getInstance().getSharedPreferences("yh_sp_data", Context.MODE_PRIVATE).edit();
        if (o instanceof String) {
            et.putString(spKey, (String) o);
        } else if (o instanceof Integer) {
            et.putInt(spKey, (Integer) o);
        } else if (o instanceof Boolean) {
            et.putBoolean(spKey, (Boolean) o);
        } else if (o instanceof Float) {
            et.putFloat(spKey, (Float) o);
        } else if (o instanceof Long) {
            et.putLong(spKey, (Long) o);
        } else {
            // Other objects are stored as their toString() text and must later be read with a
            // String default.
            et.putString(spKey, o.toString());
        }
        // apply() commits in memory at once and writes to disk asynchronously, without reporting
        // failure.
        et.apply();
    }
}
