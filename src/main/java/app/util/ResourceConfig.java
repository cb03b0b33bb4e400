/*
 * Looks up configuration values by key from three sources in order: a JSON asset that init parses
 * once into a static map, the application's manifest meta-data, and typed Android resources found
 * by name. init must run before any lookup for the asset values to be included; until then config
 * is an empty map.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quasalin.utils.JsonUtils;
import com.quasalin.utils.LogUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class ResourceConfig {

    /**
     * Set even when the asset is missing or empty, so init never tries again.
     */
    public static boolean initialized = false;
    public static Map<String, Object> config = new HashMap<>();

    public static void init(Context context) {
        if (initialized) return;
        // readAssetText returns "" on any failure, which leaves config as the empty map.
        String json = readAssetText(context, "yl_game_config.json");
        if(!TextUtils.isEmpty(json)) {
            config = JsonUtils.toMap(json, Object.class);
        } else {
            Exception exception = new Exception("没有配置文件");
            exception.printStackTrace();
        }
        initialized = true;

    }

    // 依次从配置文件、meta-data 和资源中查找
    public static<T> T getResource(Context context,String key,T defaultValue){
        // Config values are returned through an unchecked cast, so a stored value whose type
        // differs from T fails only where the caller uses it.
        Object value = config.get(key);
        if(value == null)  value = getMetaData(context,key);
        // findResourceOrDefault returns defaultValue when no resource matches. With a non-null
        // default such as "x", a key missing everywhere yields "x" without the log line, so the
        // log fires mainly when defaultValue is null.
        if(value == null)  value = findResourceOrDefault(context,key,defaultValue);
        if(value == null)
            LogUtils.df("Not Found This Resource:key={%s}",key);
        if(value == null) return defaultValue;
        return (T)value;
    }

    /**
     * Uses the same lookup order as getResource but has no default: a key found nowhere returns
     * null, and type only steers the resource lookup.
     */
    public static <T> T getResourceAs(Context context,String key,Class<T> type){
        Object value = config.get(key);
        if(value == null)  value = getMetaData(context,key);
        if(value == null)  value = findResourceOfType(context,key,type);
        if(value == null)
            LogUtils.df("Not Found This Resource:key={%s}",key);
        return (T)value;
    }

    /**
     * metaData is null when the manifest declares none; the resulting exception, like any other
     * failure, returns null.
     */
    public static Object getMetaData(Context context,String key){
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA).metaData.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Lines are appended without separators, so the result contains no line breaks; any read
     * failure returns "".
     */
    public static String readAssetText(Context mContext, String filePath) {
        String json="";
        try (InputStreamReader inputReader = new InputStreamReader( mContext.getResources().getAssets().open(filePath) );
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line;
            StringBuilder result = new StringBuilder();
            while((line = bufReader.readLine()) != null)
                result.append(line);
            json = result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * getIdentifier returns 0 for a missing name, which gives null; types other than Boolean,
     * Integer and String also give null.
     */
    public static<T> Object findResourceOfType(Context context,String key,Class<T> type){
        Object value = null;
        if(type == Boolean.class){
            int resourceId = context.getResources().getIdentifier(key, "bool", context.getPackageName());
            if (resourceId == 0) return null;
            value = context.getResources().getBoolean(resourceId);
        }else if(type == Integer.class){
            int resourceId = context.getResources().getIdentifier(key, "integer", context.getPackageName());
            if (resourceId == 0) return null;
            value = context.getResources().getInteger(resourceId);
        }else if(type == String.class){
            int resourceId = context.getResources().getIdentifier(key, "string", context.getPackageName());
            if (resourceId == 0) return null;
            value = context.getResources().getString(resourceId);
        }else{
            new Exception("getResource:不支持类型="+type);
        }
        return value;
    }

    /**
     * The resource kind comes from defaultValue's runtime type. A missing resource, an unsupported
     * type or a null default returns defaultValue.
     */
    public static <T> T findResourceOrDefault(Context context,String key,T defaultValue){
        Object value = null;
        if(defaultValue instanceof Boolean){
            int resourceId = context.getResources().getIdentifier(key, "bool", context.getPackageName());
            if (resourceId == 0) return defaultValue;
            value = context.getResources().getBoolean(resourceId);
        }else if(defaultValue instanceof Integer){
            int resourceId = context.getResources().getIdentifier(key, "integer", context.getPackageName());
            if (resourceId == 0) return defaultValue;
            value = context.getResources().getInteger(resourceId);
        }else if(defaultValue instanceof String){
            int resourceId = context.getResources().getIdentifier(key, "string", context.getPackageName());
            if (resourceId == 0) return defaultValue;
            value = context.getResources().getString(resourceId);
        }else{
            new Exception("getResource:不支持类型="+defaultValue);
        }
        if(value == null) return defaultValue;
        return (T)value;

    }

}
