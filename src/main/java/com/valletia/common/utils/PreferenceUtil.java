/*
 * Gives two routes to Android SharedPreferences. Static saveData and getData open a fixed file
 * through a caller-supplied Context and pick the typed accessor from the value's runtime class.
 * Instances are bound to one named file opened with the application context from ToolsUtil.
 * Instance setters commit synchronously and return whether the write succeeded. The static methods
 * and the no-argument instance use different file names, so a value written by one route is not
 * read by the other.
 */
package com.valletia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PreferenceUtil {
    public static final String TAG = "PreferenceUtil";

    /**
     * File name for the no-argument constructor; it differs from FILE_NAME, which the static
     * helpers use.
     */
    private static final String DEFAULT_NAME = "valletia_doctor_sp";
    private static final String FILE_NAME = "valletia_doctor";
    /**
     * Opened once in the constructor and reused by every instance getter and setter; spName also
     * names the XML file that delete() removes.
     */
    private SharedPreferences sp;
    private String spName;

    public PreferenceUtil() {
        this(DEFAULT_NAME);
    }

    /**
     * 以name的XML存一些键值对
     *
     * @param name
     */
    public PreferenceUtil(String name) {
        spName = name;
        // ToolsUtil must already hold the application context when an instance is built;
        // MODE_PRIVATE limits the file to this app.
        sp = ToolsUtil.getApplicationContext().getSharedPreferences(
                spName, Context.MODE_PRIVATE);
    }

    /**
     * 将数据保存到本地.
     *
     * @param key
     * @param data
     */
    public static void saveData(Context context, String key, Object data) {
        // Null data keeps the "String" type, so putString receives null, which Android treats as
        // removing the key.
        String type = "String";
        if (data != null) {
            type = data.getClass().getSimpleName();
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Dispatch is by simple class name; any other type, e.g. Double, puts nothing, yet the
        // commit below still runs.
        if ("Integer".equals(type)) {
            editor.putInt(key, ((Integer) data).intValue());
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, ((Boolean) data).booleanValue());
        } else if ("String".equals(type)) {
            editor.putString(key, ((String) data));
        } else if ("Float".equals(type)) {
            editor.putFloat(key, ((Float) data).floatValue());
        } else if ("Long".equals(type)) {
            editor.putLong(key, ((Long) data).longValue());
        }

        // commit writes synchronously on the calling thread; its success result is discarded.
        editor.commit();
    }

    /**
     * 取出数据.
     *
     * @param context
     * @param key
     * @param defValue
     * @return
     */
    public static Object getData(Context context, String key, Object defValue) {
        // defValue chooses both the accessor and the boxed return type, so it must be non-null; an
        // unsupported type returns null, and a key stored under another type makes the Android
        // getter throw ClassCastException.
        String type = defValue.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        if ("Integer".equals(type)) {
            return Integer.valueOf(sharedPreferences.getInt(key,
                    ((Integer) defValue).intValue()));
        } else if ("Boolean".equals(type)) {
            return Boolean.valueOf(sharedPreferences.getBoolean(key,
                    ((Boolean) defValue).booleanValue()));
        } else if ("String".equals(type)) {
            return sharedPreferences.getString(key, (String) defValue);
        } else if ("Float".equals(type)) {
            return Float.valueOf(sharedPreferences.getFloat(key,
                    ((Float) defValue).floatValue()));
        } else if ("Long".equals(type)) {
            return Long.valueOf(sharedPreferences.getLong(key,
                    ((Long) defValue).longValue()));
        }
        return null;
    }

    /**
     * 非空安全
     *
     * @param key
     * @return
     */
    public String get(String key) {
        // Both a missing key and a stored empty string come back as "".
        String value = sp.getString(key, null);
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        return value;
    }

    public int get(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public boolean get(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public long get(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public float get(String key, float defaultValue) {
        return sp.getFloat(key, defaultValue);
    }

    public String get(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public boolean set(String key, String value) {
        // A null or empty key or value writes nothing and returns false, so an empty string never
        // replaces an earlier value.
        return ((!TextUtils.isEmpty(key)) && (!TextUtils.isEmpty(value))) ? sp
                .edit().putString(key, value).commit() : false;
    }

    /**
     * 在value为null的时候，会忽略而不是把原来的值覆盖成null
     *
     * @param key
     * @param value
     * @return
     */
    public boolean setDontIgnoreEmpty(String key, String value) {
        // Unlike set(String, String), empty strings pass this check, so "" can overwrite an
        // earlier value; only null is refused.
        return ((key != null) && (value != null)) ? sp.edit()
                .putString(key, value).commit() : false;
    }

    public boolean set(String key, int value) {
        return sp.edit().putInt(key, value).commit();
    }

    public boolean set(String key, float value) {
        return sp.edit().putFloat(key, value).commit();
    }

    public boolean set(String key, boolean value) {
        return sp.edit().putBoolean(key, value).commit();
    }

    public boolean set(String key, long value) {
        return sp.edit().putLong(key, value).commit();
    }

    public boolean remove(String key) {
        // An empty key returns false without opening an editor.
        return TextUtils.isEmpty(key) ? false : sp.edit().remove(key).commit();
    }

    public boolean clear() {
        return sp.edit().clear().commit();
    }

    public boolean delete() {
        // Clearing comes first so the in-memory preferences are emptied even if the file cannot be
        // removed.
        boolean succeed = this.clear();
        // Android stores preference XML files in shared_prefs, next to the files directory under
        // the app's data folder.
        String absPath = ToolsUtil.getApplicationContext().getFilesDir()
                .getParent() + "/shared_prefs/";
        // The non-short-circuit | makes the file deletion run even when clear succeeded; the
        // result is true if either step succeeded.
        return succeed | FileUtil.delete(absPath + this.spName + ".xml");
    }

}
