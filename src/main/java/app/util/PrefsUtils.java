/*
 * Stores and reads typed values in one private SharedPreferences file, opened lazily through the
 * current Application. putSync and putAsync pick the typed setter from the value's runtime class
 * and write any other object as a JSON string. They differ only in using commit or apply. get
 * picks the getter from the default value's class, so the default must have the same type the
 * value was stored with.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.quasalin.base.CommonUtility;
import com.quasalin.utils.JsonUtils;

/**
 * @describe 持久化 配置工具[异步同步 模式]
 */
public class PrefsUtils {
    public static SharedPreferences prefs;
    
    public static SharedPreferences getPrefs(){
        if(prefs==null){
            prefs = getApplication().getSharedPreferences("kalle-zcc",Context.MODE_PRIVATE);
        }
        return prefs;
    }
    
    public static Application getApplication(){
        try{
            Class ActivityThread = Class.forName("android.app.ActivityThread");
            // Asks the framework's ActivityThread for the current application by reflection. If
            // that throws, CommonUtility.getApplication() is used instead.
            return  ( Application ) ActivityThread.getMethod("currentApplication",null).invoke(null,null);
        }catch ( Exception e ){
            e.printStackTrace();
        }
        return CommonUtility.getApplication();
    }
    
    /**
     * commit blocks until the write finishes. A null value matches no instanceof test and then
     * throws NullPointerException at value.getClass(). Double and every non-listed type go through
     * JsonUtils as strings.
     */
    public static void putSync( String key , Object value ){
        SharedPreferences.Editor editor = null;
        if(value instanceof Boolean){
            editor = getPrefs().edit().putBoolean(key,(Boolean)value);
        }else if(value instanceof Integer){
            editor = getPrefs().edit().putInt(key,(Integer) value);
        }else if(value instanceof Float ){
            editor = getPrefs().edit().putFloat(key,(Float) value);
        }else if(value instanceof Long ){
            editor = getPrefs().edit().putLong(key,(Long) value);
        }else if(value instanceof String ){
            editor = getPrefs().edit().putString(key,(String) value);
        }else if(!value.getClass().isPrimitive()){
            String str = JsonUtils.toJSONString(value);
            editor= getPrefs().edit().putString(key,str);
        }else{
            new Exception("not found this type").printStackTrace();
        }
        if(editor!=null){
            editor.commit();
        }
    }
    
    /**
     * Same type dispatch as putSync, but apply queues the write and returns at once. Later reads
     * in this process already see the new value.
     */
    public static void putAsync( String key , Object value ){
        SharedPreferences.Editor editor = null;
        if(value instanceof Boolean){
            editor = getPrefs().edit().putBoolean(key,(Boolean)value);
        }else if(value instanceof Integer){
            editor = getPrefs().edit().putInt(key,(Integer) value);
        }else if(value instanceof Float ){
            editor = getPrefs().edit().putFloat(key,(Float) value);
        }else if(value instanceof Long ){
            editor = getPrefs().edit().putLong(key,(Long) value);
        }else if(value instanceof String ){
            editor = getPrefs().edit().putString(key,(String) value);
        }else if(!value.getClass().isPrimitive()){
            String str = JsonUtils.toJSONString(value);
            editor = getPrefs().edit().putString(key,str);
        }else{
            new Exception("not found this type").printStackTrace();
        }
        if(editor!=null){
            editor.apply();
        }
    }
    
    public static < T >T get( String key ,  T defValue ){
        if(defValue instanceof Boolean){
            return (T) Boolean.valueOf(getPrefs().getBoolean(key,(Boolean)defValue));
        }else if(defValue instanceof Integer){
            return (T) Integer.valueOf(getPrefs().getInt(key,(Integer) defValue));
        }else if(defValue instanceof Float ){
            return (T) Float.valueOf(getPrefs().getFloat(key,(Float) defValue));
        }else if(defValue instanceof Long ){
            return (T) Long.valueOf(getPrefs().getLong(key,(Long) defValue));
        }else if(defValue instanceof String ){
            return (T) getPrefs().getString(key,defValue.toString());
        }else if(!defValue.getClass().isPrimitive()){
            try{
                // For object defaults, the default's toString() text is the fallback handed to
                // JsonUtils when the key is absent. Any exception from the read or the conversion
                // returns defValue instead.
                return (T) JsonUtils.toJavaObject(getPrefs().getString(key,defValue.toString()),defValue.getClass());
            }catch ( Exception e ){
                e.printStackTrace();
            }
        }else{
            new Exception("not found this type").printStackTrace();
        }
        return defValue;
    }
    
    /**
     * 删除指定的 key
     * @param key
     */
    public static void remove( String key ){
        // Uses apply, so the removal is queued even when the value was written with putSync.
        getPrefs().edit().remove(key).apply();
    }

    
}
