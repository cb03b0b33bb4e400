/*
 * Gathers device and app details from Android system services and builds a hashed device
 * identifier. collectDeviceInfo returns a map of build, memory, locale, time zone and install
 * values under Chinese labels. getDeviceId joins build fields, phone identifiers and the Android
 * ID, putting unknownValue in place of each empty part. It then returns the MD5 of that text as 32
 * uppercase hex digits. md5Hex turns the random UUIDs used by getDeviceId into hex, and the
 * smaller helpers print any failure and return an empty string or zero.
 */
package app.util;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

public class DeviceInfo {
    /**
     * Text that getDeviceId appends in place of any empty identifier part.
     */
    public static String unknownValue = "null";
    
    /**
     * Unlike the other helpers, nothing here is caught: NameNotFoundException and any runtime
     * exception reach the caller. Total memory is in bytes, and the install time is in
     * milliseconds since the epoch.
     */
    public static Map collectDeviceInfo(Context ctx) throws PackageManager.NameNotFoundException {
        PackageManager pm = ctx.getPackageManager();
        TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
        PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
        ActivityManager activityManager = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        
        Map info = new HashMap();
        info.put("制造商", Build.MANUFACTURER);
        info.put("品牌", Build.BRAND);
        //内部设备名称
        info.put("名称", Build.DEVICE);
        //最终用户可见的名称
        info.put("型号", Build.MODEL);
        //主板信息
        info.put("处理器", Build.BOARD);
        //总内存
        info.put("内存", memoryInfo.totalMem);
        //根据手机网络返回
        info.put("国家码", tm.getNetworkCountryIso());
        info.put("语言", Locale.getDefault().getLanguage());
        info.put("时区ID", TimeZone.getDefault().getID());
        //偏移(小时)
        int scope = TimeZone.getDefault().getRawOffset() / 3600;
        // Dividing by 3600 and then by 1000 turns milliseconds into whole hours with truncation.
        // UTC+8 is 28,800,000 ms, then 8000, then 8. UTC+5:30 is 19,800,000, then 5500, then 5, so
        // the half hour is dropped. The raw offset leaves out daylight saving.
        info.put("时区偏移", scope / 1000);
        
        info.put("安卓版本", Build.VERSION.SDK_INT);
        info.put("系统版本", Build.VERSION.RELEASE);
        info.put("安装时间", pi.firstInstallTime);
        return info;
    }
    
    /**
     * Returns MemoryInfo.availMem, a byte count, widened from long to float, or 0 if the service
     * call throws.
     */
    public static float getAvailableMemory( Context context ){
        try{
            ActivityManager activityMgr = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            activityMgr.getMemoryInfo(info);
            return info.availMem;
        }catch ( Exception e ){
            e.printStackTrace();
        }
        return 0;
    }
    
    public static String getAndroidId( Context context ){
        try{
            ContentResolver resolver = context.getContentResolver();
            return Settings.System.getString(resolver, Settings.Secure.ANDROID_ID);
        }catch ( Exception e ){
            e.printStackTrace();
        }
        return "";
    }
    
    /**
     * Hashes the string's bytes in the platform default charset and turns each digest byte into
     * two uppercase hex digits, high nibble first, giving 32 characters. The mask after >>> 4
     * drops the sign bits that a negative byte picks up when widened, so byte 0xA5 gives "A5".
     */
    public static String md5Hex( String val ){
        final char hexDigits[] = { '0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E',
                'F' };
        try{
            byte[] strTemp = val.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for ( int i = 0; i < j; i++ ){
                byte byte0 = md[i];
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        }catch ( Exception e ){
            e.printStackTrace();
        }
        return "";
    }
    
    public static String getDeviceId( Context context ){
        try{
            MessageDigest digest = MessageDigest.getInstance("MD5");
            String PreDefineStr = Build.BOARD + Build.BRAND + Build.CPU_ABI + Build.DEVICE + Build.DISPLAY + Build.ID + Build.MANUFACTURER;
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = "";
            String simSerialNumber = "";
            String imsi = "";
            String androidId = "";
            int sdkVersion = Build.VERSION.SDK_INT;
            boolean hasReadPhoneState = (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED);
            // The telephony values feed in only below Android 10 and with READ_PHONE_STATE
            // granted. In every other case deviceId is the hash of a fresh random UUID, so the
            // returned identifier changes on each call.
            if( hasReadPhoneState ){
                // Android 10 起不再读取电话标识, 改用随机值
                if( sdkVersion < Build.VERSION_CODES.Q ){
                    deviceId = tm.getDeviceId();
                    simSerialNumber = tm.getSimSerialNumber();
                    imsi = tm.getSubscriberId();
                }else{
                    deviceId = UUID.randomUUID().toString().replace("-", "");
                    deviceId = md5Hex(deviceId);
                    simSerialNumber = "";
                    imsi = "";
                }
            }else{
                deviceId = UUID.randomUUID().toString().replace("-", "");
                deviceId = md5Hex(deviceId);
            }
            androidId =
                    Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if( "9774d56d682e549c".equals(androidId) ){  //固定的 android_id 改用随机值
                // Three random ints in hex, each up to 8 digits with leading zeros dropped, so
                // this replacement also changes on every call.
                Random random = new Random();
                androidId =
                        Integer.toHexString(random.nextInt()) + Integer.toHexString(random.nextInt()) + Integer.toHexString(random.nextInt());
            }
            
            try{
                Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                systemPropertiesClass.getMethod("get", String.class, String.class);
            }catch ( Exception e ){
                e.printStackTrace();
            }
            // iccId stays empty, so the last part is always unknownValue.
            String iccId = "";
            // Parts are appended in a fixed order with no separators, so changing the order or any
            // part changes the hash.
            StringBuilder builder = new StringBuilder();
            builder.append(PreDefineStr);
            builder.append(TextUtils.isEmpty(deviceId) ? unknownValue : deviceId);
            builder.append(TextUtils.isEmpty(simSerialNumber) ? unknownValue : simSerialNumber);
            builder.append(TextUtils.isEmpty(imsi) ? unknownValue : imsi);
            builder.append(TextUtils.isEmpty(androidId) ? unknownValue : androidId);
            builder.append(TextUtils.isEmpty(iccId) ? unknownValue : iccId);
            String id = builder.toString();
            digest.update(id.getBytes(), 0, id.length());
            byte[] byteArray = digest.digest();
            String MD5Str = new String();
            int length = byteArray.length;
            for ( int k = 0; k < length; k++ ){
                // Masking gives 0..255, and values up to 0xF get a leading zero so each byte
                // yields exactly two digits, e.g. 0x07 gives "07".
                int v = byteArray[k] & 0xFF;
                if( v <= 0xF )
                    MD5Str += "0";
                MD5Str += Integer.toHexString(v);
            }
            
            // Locale.ENGLISH keeps the uppercasing the same whatever the device locale.
            return MD5Str.toUpperCase(Locale.ENGLISH);
        }catch ( Exception e ){
            e.printStackTrace();
        }
        return "";
    }
    
    /**
     * Returns an empty string when there is no WifiManager, when the address is empty, or when any
     * call throws. This is an instance method, so callers need a DeviceInfo object.
     */
    public final String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiInfo info = wifi.getConnectionInfo();
                return TextUtils.isEmpty(info.getMacAddress()) ? "" : info.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    
}
