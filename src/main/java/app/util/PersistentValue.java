/*
 * Keeps one typed value in shared preferences as JSON. The value is loaded lazily on first access
 * and written on set when autoSave is on. A static list of registered keys, itself stored as JSON
 * under "allKeys-zcc", lets clearAllKeys remove every registered entry.
 */
package app.util;

import android.text.TextUtils;

import com.quasalin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class PersistentValue<T> {

    public static final boolean enabled = true;
    /**
     * Loaded once in the static block; registerKey appends to it and rewrites it.
     */
    public static List<String> allKeys;

    static {
        String json =  PrefsUtils.get("allKeys-zcc","");
        if(!TextUtils.isEmpty(json)){
            allKeys = JsonUtils.toList(json, String.class);
        }else
            allKeys = new ArrayList<>();


    }

    /**
     * A linear scan skips duplicates, so each key is stored once; the full list is re-serialized
     * every time a new key is added.
     */
    public static void registerKey(String key) {
        for (String k : allKeys) {
            if (k.equals(key)) return;
        }
        allKeys.add(key);
        PrefsUtils.putAsync("allKeys-zcc", JsonUtils.toJSONString(allKeys));
    }

    /**
     * Removes each key's preference entry, then empties the in-memory list; the JSON under
     * "allKeys-zcc" is not rewritten here.
     */
    public static void clearAllKeys(){
        for (String key : allKeys) {
            PrefsUtils.getPrefs().edit().remove(key).apply();
        }
        allKeys.clear();
    }

    public final String key;
    public final T defaultValue;
    public boolean autoSave;
    public T value;
    public boolean loaded;

    /**
     * Unlike the two-argument constructor, this one does not call registerKey, so clearAllKeys
     * will not remove this key.
     */
    public PersistentValue(String key, T defaultValue, boolean autoSave) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.autoSave = autoSave;
    }

    public PersistentValue(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.autoSave = true;
        registerKey(key);
    }

    public void setAutoSave(boolean b) {
        autoSave = b;
    }

    public T get() {
        load(false);
        return value;
    }

    public void set(T value) {
        this.value = value;
        // Marking the value as loaded keeps a later get or save from replacing it with the stored
        // one.
        this.loaded = true;
        if (autoSave) save();
    }

    public void save() {
        // Loads first so that saving an untouched instance writes the stored or default value
        // rather than null; a null value removes the entry instead.
        load(false);
        if (value == null) {
            PrefsUtils.getPrefs().edit().remove(key).apply();
        } else {
            String data = JsonUtils.toJSONString(value);
            PrefsUtils.putAsync(key, data);
        }
    }

    /**
     * Runs only on first access unless force is true, and forcing discards values that were set
     * but not saved. The JSON is parsed to defaultValue's runtime class; for example, an Integer
     * default of 0 with "5" stored gives 5. A parse failure, or a null defaultValue, falls back to
     * defaultValue.
     */
    public void load(boolean force) {
        if (!this.loaded || force) {
            String string = PrefsUtils.get(key, "");
            if (string.isEmpty()) {
                value = defaultValue;
            } else {
                try {
                    value = (T) JsonUtils.toJavaObject(string,defaultValue.getClass());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    value = defaultValue;
                }
            }
            this.loaded = true;
        }

    }

}
