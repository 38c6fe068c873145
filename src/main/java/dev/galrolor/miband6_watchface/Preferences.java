package dev.galrolor.miband6_watchface;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The settings both screens read and write, kept in one SharedPreferences file. Objects are
 * stored as JSON. init must run before getInstance.
 */
public class Preferences {
    private static Preferences instance;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private Preferences(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new Preferences(context);
    }

    public static Preferences getInstance() {
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void saveObject(String key, Object value) {
        saveString(key, gson.toJson(value));
    }

    /**
     * Nothing saved under the key gives a new, empty instance of the class, so that a fresh
     * install reads an empty FAVORITE_ID_LIST rather than null.
     */
    public <T> T getObject(String key, Class<T> type) {
        String json = getString(key, null);
        if (json != null) return gson.fromJson(json, type);
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
