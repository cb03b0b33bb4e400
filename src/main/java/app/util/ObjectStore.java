/*
 * Saves values to files under the app's files directory (internal or external), addressed by
 * string names. saveObject turns a value into bytes (binary for boxed primitives, UTF-8 for
 * strings and decimals, JSON otherwise), scrambles each byte with a table permutation that depends
 * on its position, and writes it to a file whose name has its characters substituted. It then
 * records the name in a static key set that is mirrored to preferences. loadObject runs the same
 * path in reverse, using the caller's class to decode. The key set loads during class
 * initialization, and the first path lookup fixes which storage directory is used.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.quasalin.utils.JsonUtils;
import com.quasalin.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class ObjectStore {

    /**
     * Serves both as the directory name under the files dir and as the preferences key that holds
     * the '|'-joined key list.
     */
    public static final String storeDirName = "J_BC_K";
    public static final String logTag = "Unity";
    /**
     * Read only while storeDir is still empty; once getStoreDir has cached a path, changing this
     * flag through setEnabled no longer moves storage.
     */
    public static boolean useInternalStorage = true;
    /**
     * Absolute path cached by getStoreDir; null or empty means it has not been resolved yet.
     */
    public static String storeDir;
    public static void setEnabled(boolean enabled){
        useInternalStorage = enabled;
    }

    /**
     * Steps run in the order serialize, scramble, write, register, and a failure at any step
     * returns false; the key is added only after the file write succeeds. A null value throws
     * inside serialize and is caught here. Values that serialize to zero bytes, such as "" or an
     * empty array, are rejected, so they cannot be stored.
     */
    public static boolean saveObject(String name, Object value) {
        try {
            byte[] buffer = serialize(value);
            if (buffer == null || buffer.length <= 0) return false;
            buffer = scramble(buffer);
            if (!writeFile(getFilePath(name), buffer)) return false;
            return addKey(name);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * A name already present returns true without rewriting preferences; otherwise the name is
     * added and the whole set is persisted.
     */
    public static boolean addKey(String name) {
        if (keys.contains(name)) return true;
        if (!keys.add(name)) return false;
        persistKeys();
        return true;
    }

    /**
     * Names absent from keys are ignored completely, even if a file exists for them.
     */
    public static void removeObject(String name) {
        if (!keys.remove(name)) return;
        try {
            String path = getFilePath(name);
            File file = new File(path);
            if (file.exists()) file.delete();
            persistKeys();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The set is written as one string joined with '|'. HashSet order is arbitrary, which does no
     * harm because loadKeys rebuilds a set. A name containing '|' comes back as several keys after
     * a reload.
     */
    public static void persistKeys() {
        String keysStr = StringUtils.join("|", keys.toArray());
        PrefsUtils.putAsync(storeDirName, keysStr);
    }

    /**
     * Gets the running Application through the ActivityThread.currentApplication method by
     * reflection, so no Context has to be passed in. Any reflection failure yields null, and
     * getStoreDir then throws.
     */
    @SuppressLint("PrivateApi")
    public static Application getApplication() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getMethod("currentApplication");
            return (Application) method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The name goes through encodeName and gets a ".txt" suffix; getStoreDir may throw when no
     * Application is reachable or the directory cannot be created.
     */
    public static String getFilePath(String name) throws Exception {
        return getStoreDir() + File.separator + encodeName(name) + ".txt";
    }

    /**
     * Bytes are unscrambled first and then decoded by tp; for array types the component type picks
     * the branch. No length is stored, so the element count is the byte length divided by the
     * element width. Comparisons use wrapper classes such as Integer.class, and a class that
     * matches none of them is parsed from UTF-8 JSON. Null or empty input returns null.
     */
    public static Object deserialize(byte[] bytes, Class<?> tp) {
        if (bytes == null || bytes.length <= 0) {
            return null;
        }

        bytes = ObjectStore.unscramble(bytes);

        boolean isArray = tp.isArray();
        if (isArray) {
            tp = tp.getComponentType();
        }

        Object value = null;
        if (tp == Short.class) {
            if (isArray) {
                int length = bytes.length / 2;
                short[] arr = new short[length];
                for (int i = 0; i < length; i++) {
                    arr[i] = ByteUtils.readShortLE(bytes, i * 2);
                }
                value = arr;
            } else {
                value = ByteUtils.readShortLE(bytes, 0);
            }
        } else if (tp == Integer.class) {
            if (isArray) {
                // For example, 10 bytes for an Integer array give 10 / 4 = 2 ints, and the last 2
                // bytes are ignored.
                int length = bytes.length / 4;
                int[] arr = new int[length];
                for (int i = 0; i < length; i++) {
                    arr[i] = ByteUtils.readIntLE(bytes, i * 4);
                }
                value = arr;
            } else {
                value = ByteUtils.readIntLE(bytes, 0);
            }
        } else if (tp == Long.class) {
            if (isArray) {
                int length = bytes.length / 8;
                long[] arr = new long[length];
                for (int i = 0; i < length; i++) {
                    arr[i] = ByteUtils.readLongBE(bytes, i * 8);
                }
                value = arr;
            } else {
                value = ByteUtils.readLongBE(bytes, 0);
            }
        } else if (tp == Byte.class) {
            if (isArray) {
                // The unscrambled buffer itself is the result, one byte per element.
                value = bytes;
            } else {
                value = bytes[0];
            }
        } else if (tp == Character.class) {
            if (isArray) {
                int length = bytes.length / 2;
                char[] arr = new char[length];
                for (int i = 0; i < length; i++) {
                    arr[i] = ByteUtils.readCharBE(bytes, i * 2);
                }
                value = arr;
            } else {
                value = ByteUtils.readCharBE(bytes, 0);
            }
        } else if (tp == Boolean.class) {
            if (isArray) {
                int length = bytes.length;
                boolean[] arr = new boolean[length];
                for (int i = 0; i < length; i++) {
                    arr[i] = bytes[i] != 0;
                }
                value = arr;
            } else {
                value = bytes[0] != 0;
            }
        } else if (tp == Float.class) {
            if (isArray) {
                int length = bytes.length / 4;
                float[] arr = new float[length];
                for (int i = 0; i < length; i++) {
                    arr[i] = Float.intBitsToFloat(ByteUtils.readIntLE(bytes, i * 4));
                }
                value = arr;
            } else {
                value = Float.intBitsToFloat(ByteUtils.readIntLE(bytes, 0));
            }
        } else if (tp == Double.class) {
            if (isArray) {
                int length = bytes.length / 8;
                double[] arr = new double[length];
                for (int i = 0; i < length; i++) {
                    arr[i] = Double.longBitsToDouble(ByteUtils.readLongBE(bytes, i * 8));
                }
                value = arr;
            } else {
                value = Double.longBitsToDouble(ByteUtils.readLongBE(bytes, 0));
            }
        } else if (tp == String.class) {
            // String and BigDecimal arrays decode to null, since serialize joins their elements
            // with no separators and the boundaries are gone.
            if (isArray) {
                value = null;
            } else {
                value = new String(bytes, StandardCharsets.UTF_8);
            }
        } else if (tp == BigDecimal.class) {
            if (isArray) {
                value = null;
            } else {
                value = new BigDecimal(new String(bytes, StandardCharsets.UTF_8));
            }
        }else{
            // A JSON failure is logged and value stays null.
            try {
               value= JsonUtils.toJavaObject(new String(bytes, StandardCharsets.UTF_8),tp);
            } catch (Exception e) {
                Log.e(logTag,"转换未知类型:"+ tp.getName(),e);
            }
        }
        return value;
    }

    /**
     * Creates or overwrites the file; any I/O error returns false, which saveObject treats as
     * failure.
     */
    public static boolean writeFile(String path, byte[] data) {
        File file = new File(path);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(data);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null for a missing file or a read error; the buffer is sized from file.length().
     */
    public static byte[] readFile(String path) {
        byte[] buffer;
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream fis = new FileInputStream(file)) {
            buffer = new byte[(int) file.length()];
            fis.read(buffer);
            return buffer;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Names that have been saved; loadObject returns null for any name not in this set. It is
     * declared above the static block, so it already exists when loadKeys runs during class
     * initialization.
     */
    public static final HashSet<String> keys = new HashSet<>();

    static {
        loadKeys();
    }

    /**
     * Rebuilds keys from the stored '|'-joined string and skips empty segments; for example,
     * "a||b" gives {a, b}.
     */
    public static void loadKeys() {
        keys.clear();
        String keysStr = PrefsUtils.get(storeDirName, "");
        if (!keysStr.isEmpty()) {
            String[] keyArray = keysStr.split("\\|");
            for (String key : keyArray) {
                if (key.length() > 0) {
                    keys.add(key);
                }
            }
        }
    }

    /**
     * Wraps loadObject, logging any exception and falling back to defValue.
     */
    public static<T> T loadOrDefault(String name,T defValue){
        try {
        // defValue's runtime class picks the decoding branch; for example, an Integer default
        // reads four bytes as an int. A null defValue throws here, and the catch returns null.
        // A name that was never saved gives defValue.
        Object value = loadObject(name,defValue.getClass());
            return value == null ? defValue : (T) value;
        } catch (Exception e) {
            Log.e(logTag,"LoadValue: ",e);
        }
        return defValue;
    }

    /**
     * Lookups are gated on keys, so a file left on disk without its key cannot be read. A path
     * error returns null, and a missing file makes readFile return null, which deserialize also
     * turns into null.
     */
    public static Object loadObject(String name,Class<?> tp) {
        if (!keys.contains(name)) return null;

        String path;
        try {
            path = getFilePath(name);
        } catch (Exception ex) {
            return null;
        }
        byte[] buffer = readFile(path);
        return deserialize(buffer, tp);
    }

    /**
     * Resolves the path once and caches it in storeDir. mkdir creates only the last level, so the
     * files directory itself must already exist; a failed mkdir throws.
     */
    public static String getStoreDir() throws Exception {
        if(TextUtils.isEmpty(storeDir)){
            String dir = useInternalStorage ? getApplication().getFilesDir().toString(): getApplication().getExternalFilesDir(null).toString();
            String path = dir + File.separator + storeDirName;
            File dirFile = new File(path);
            if(!dirFile.exists()){
               if( !dirFile.mkdir()){
                   throw new Exception("创建目录失败");
               }
            }
            storeDir = path;
        }
        return storeDir;
    }

// --------------------------------- 加解密 ---------------------------------

    static public byte[] serialize(Object obj) throws Exception {
        // Arrays are serialized one element at a time by recursion and concatenated with no count
        // or separators. Array.get boxes primitive elements, so they take the matching wrapper
        // branch below. A failure inside an array returns an empty array, which saveObject
        // rejects.
        if (obj.getClass().isArray()) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int length = Array.getLength(obj);
                for (int i = 0; i < length; i++) {
                    byte[] bytes = serialize(Array.get(obj, i));
                    bos.write(bytes);
                }
                byte[] buffer = bos.toByteArray();
                bos.close();
                return buffer;

            } catch (Exception ex) {
                ex.printStackTrace();
                return new byte[0];
            }
        } else {
            // Boxed primitives go through ByteUtils.toBytes. Floats and doubles are stored as
            // their raw bit patterns, and booleans as a single byte, 1 or 0.
            if (obj instanceof Short) {
                return ByteUtils.toBytes((short) obj);
            } else if (obj instanceof Integer) {
                return ByteUtils.toBytes((int) obj);
            } else if (obj instanceof Long) {
                return ByteUtils.toBytes((long) obj);
            } else if (obj instanceof Byte) {
                return new byte[]{(byte) obj};
            } else if (obj instanceof Character) {
                return ByteUtils.toBytes((char) obj);
            } else if (obj instanceof Float) {
                return ByteUtils.toBytes(Float.floatToIntBits((float) obj));
            } else if (obj instanceof Double) {
                return ByteUtils.toBytes(Double.doubleToLongBits((double) obj));
            } else if (obj instanceof Boolean) {
                return new byte[]{(byte) (((boolean) obj) ? 1 : 0)};
            } else if (obj instanceof String) {
                return obj.toString().getBytes(StandardCharsets.UTF_8);
            }else if (obj instanceof BigDecimal) {
                return obj.toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        // Any type not matched above is stored as JSON text in UTF-8, and the JSON branch of
        // deserialize reads it back.
        return JsonUtils.toJSONString(obj).getBytes(StandardCharsets.UTF_8);
    }


    /* 字节转换 s */
    // 写入时使用的重排表
    public static int[] permuteTable = new int[]{221, 254, 101, 179, 158, 43, 53, 15, 110, 116, 19, 28, 191, 124, 74, 58, 122, 120, 228, 109, 252,
            84, 9, 245, 59, 211, 32, 230, 81, 56, 165, 98, 212, 209, 50, 175, 128, 126, 150, 219, 33, 78, 29, 178,
            26, 70, 136, 92, 94, 167, 13, 68, 173, 83, 214, 45, 157, 4, 99, 86, 37, 48, 250, 189, 135, 146, 8, 226,
            235, 233, 185, 16, 130, 168, 154, 198, 82, 171, 196, 103, 240, 201, 237, 102, 69, 232, 180, 5, 202, 239,
            141, 197, 247, 137, 34, 2, 64, 38, 204, 66, 65, 25, 244, 213, 36, 217, 215, 106, 223, 77, 121, 90, 193,
            91, 71, 112, 108, 63, 23, 41, 143, 12, 24, 140, 216, 162, 207, 117, 46, 49, 52, 134, 3, 93, 174, 152,
            188, 241, 115, 208, 22, 79, 42, 151, 139, 164, 249, 172, 205, 200, 107, 44, 119, 192, 105, 242, 195,
            177, 76, 203, 67, 234, 80, 114, 111, 75, 89, 30, 18, 236, 27, 17, 96, 187, 248, 169, 238, 149, 220, 206,
            125, 255, 113, 6, 210, 176, 123, 0, 60, 156, 190, 132, 73, 87, 183, 246, 14, 127, 142, 39, 85, 57, 100,
            88, 144, 170, 133, 7, 147, 129, 184, 160, 182, 222, 194, 31, 138, 253, 62, 229, 161, 159, 97, 40, 153,
            21, 163, 118, 55, 224, 199, 54, 155, 186, 145, 227, 20, 51, 148, 181, 243, 225, 61, 166, 231, 47, 251,
            35, 11, 131, 10, 218, 1, 104, 72, 95};

    /**
     * Returns null when n exceeds the range size or max < min. Otherwise it draws values from
     * nextInt(256) into a set until n distinct ones are collected. The result order follows the
     * HashSet's iteration order.
     */
    public static Integer[] randomDistinctInts(int min, int max, int n) {
        if (n > (max - min + 1) || max < min) {
            return null;
        }

        Integer[] result = new Integer[n];
        HashSet<Integer> set = new HashSet<>();

        // 使用HashSet保证不重复
        Random rand = new Random();
        while (set.size() < n) {
            int num = rand.nextInt(256); // 0-255范围，足够重排256个字节
            set.add(num);
        }

        // 转换HashSet到Integer数组
        set.toArray(result);

        return result;
    }

    // 打乱 [min, max] 范围内的数字并取前 count 个
    public static Integer[] shuffled(int min, int max, int count) {
        if (max < min) {
            throw new IllegalArgumentException("Max cannot be less than min.");
        }
        if (count > max - min + 1) {
            throw new IllegalArgumentException("Count cannot be greater than the size of the range.");
        }
        // Builds the inclusive range min..max; for example, (1, 5, 3) shuffles [1, 2, 3, 4, 5] and
        // returns its first three. A negative count makes subList throw.
        List<Integer> list = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            list.add(i);
        }
        Collections.shuffle(list);
        return list.subList(0, count).toArray(new Integer[count]);
    }

    // 按下标决定查表次数（1 到 6 次）
    public static int permuteByte(int b, int index) {
        // Index 0 gives 6 rounds, index 5 gives 1, and index 6 gives 6 again. b must be in 0..255
        // because it indexes the table.
        int rounds = 6 - index % 6;
        for (int i = 0; i < rounds; i++) {
            b = permuteTable[b];
        }
        return b;
    }

    /**
     * For the value r at position i it sets inverse[r] = i, so inverse[mapValues[i]] == i.
     * requireNonNull throws if randomDistinctInts returned null.
     */
    public static void buildInverseTable() {
        Integer[] mapValues = randomDistinctInts(0,255,256);
        int[] inverse = new int[256];
        for (int i = 0; i < Objects.requireNonNull(mapValues).length; i++) {
            Integer r = mapValues[i];
            inverse[r] = i;
        }
    }

    /**
     * Each signed byte is shifted by 128 into 0..255 so it can index the table, permuted with a
     * round count set by its position, then shifted back. For example, byte -128 becomes index 0,
     * and a permuted 0 becomes 128, stored as (byte) -128. The output has the same length as the
     * input.
     */
    public static byte[] scramble(byte[] data) {
        byte[] result = new byte[data.length];
        try {
            for (int i = 0; i < data.length; i++) {
                result[i] = (byte) (128 + permuteByte(data[i] + 128, i));
            }
        } catch (Exception ex) {
            Log.e(logTag, "字节转换失败: ", ex);
        }
        return result;

    }

    // 重排表的反表，读取时使用
    public static int[] inverseTable = new int[]{187, 252, 95, 132, 57, 87, 183, 207, 66, 22, 250, 248, 121, 50, 196, 7, 71, 171, 168, 10, 236,
            225, 140, 118, 122, 101, 44, 170, 11, 42, 167, 215, 26, 40, 94, 247, 104, 60, 97, 199, 223, 119, 142, 5,
            151, 55, 128, 245, 61, 129, 34, 237, 130, 6, 231, 228, 29, 201, 15, 24, 188, 242, 218, 117, 96, 100, 99,
            160, 51, 84, 45, 114, 254, 192, 14, 165, 158, 109, 41, 141, 162, 28, 76, 53, 21, 200, 59, 193, 203, 166,
            111, 113, 47, 133, 48, 255, 172, 222, 31, 58, 202, 2, 83, 79, 253, 154, 107, 150, 116, 19, 8, 164, 115,
            182, 163, 138, 9, 127, 227, 152, 17, 110, 16, 186, 13, 180, 37, 197, 36, 209, 72, 249, 191, 206, 131,
            64, 46, 93, 216, 144, 123, 90, 198, 120, 204, 234, 65, 208, 238, 177, 38, 143, 135, 224, 74, 232, 189,
            56, 4, 221, 211, 220, 125, 226, 145, 30, 243, 49, 73, 175, 205, 77, 147, 52, 134, 35, 185, 157, 43, 3,
            86, 239, 212, 194, 210, 70, 233, 173, 136, 63, 190, 12, 153, 112, 214, 156, 78, 91, 75, 230, 149, 81,
            88, 159, 98, 148, 179, 126, 139, 33, 184, 25, 32, 103, 54, 106, 124, 105, 251, 39, 178, 0, 213, 108,
            229, 241, 67, 235, 18, 219, 27, 244, 85, 69, 161, 68, 169, 82, 176, 89, 80, 137, 155, 240, 102, 23, 195,
            92, 174, 146, 62, 246, 20, 217, 1, 181};

    /**
     * Applies inverseTable as many times as permuteByte applies permuteTable at the same index.
     * unscramble therefore undoes scramble only while inverseTable stays the exact inverse of
     * permuteTable, so editing one table means regenerating the other.
     */
    public static int unpermuteByte(int b, int index) {
        int rounds = 6 - index % 6;
        for (int i = 0; i < rounds; i++) {
            b = inverseTable[b];
        }
        return b;
    }

    // 反重排并重构数据
    public static byte[] unscramble(byte[] permuted) {
        // Uses the same 128 shift as scramble. Position i must equal the position used when
        // scrambling, so bytes cannot be unscrambled after being sliced or reordered.
        byte[] result = new byte[permuted.length];
        try {
            for (int i = 0; i < permuted.length; i++) {
                result[i] = (byte) (128 + unpermuteByte(permuted[i] + 128, i));
            }
        } catch (Exception ex) {
            Log.e(logTag, "字节转换失败: ", ex);
        }
        return result;
    }

    /* 字节转换 e */

    /* 名称加密 s */
    public static char[] nameEncodeChars = new char[]{'o', 'R', 'q', 'L', '6', 'm', 'J', 'k', 'x', 'N', ':', ';', '<', '=', '>', '?', 'W', 'I', 'K', 'P', 'n', '3', '^', 'H', 'l', 'Y', 'D', 'F', '`', 'A', 'h', 'u', 'O', 'V', '0', 'U', 'Q', '7', '2', '@', 'a', 's', 'c', 'C', '\\', ']', 'G', 'E', '_', 'z', 'd', 'T', 'e', 'p', 'M', 'v', 'S', 'b', 'y', 'X', '1', '4', 'w', 'j', 'f', 'r', '[', '9', 'Z', 'g', 'i', 't', '5', '8', 'B'};
    public static char[] nameDecodeChars = new char[]{'R', 'l', 'V', 'E', 'm', 'x', '4', 'U', 'y', 's', ':', ';', '<', '=', '>', '?', 'W', 'M', 'z', '[', 'J', '_', 'K', '^', 'G', 'A', '6', 'B', '3', 'f', '9', 'P', 'C', 'T', '1', 'h', 'c', 'S', 'Q', '@', 'k', 'I', 't', 'r', '\\', ']', 'F', '`', 'L', 'X', 'i', 'Z', 'b', 'd', 'p', 'u', 'N', 'v', 'o', '7', 'H', '5', 'D', '0', 'e', '2', 'q', 'Y', 'w', 'O', 'g', 'n', '8', 'j', 'a'};

    /**
     * Characters from '0' to 'z' are replaced by nameEncodeChars[c - '0'], with index 0 for '0'
     * and 74 for 'z', so the table needs at least 75 entries. Every other character, such as '-'
     * or '.', passes through unchanged.
     */
    public static String encodeName(String chars) {
        StringBuilder output = new StringBuilder();
        for (char c:chars.toCharArray()) {
            if(c < '0' || c > 'z'){
                output.append(c);
            }else{
                output.append(nameEncodeChars[c-'0']);
            }
        }
        return output.toString();
    }

    /**
     * Uses the same substitution with nameDecodeChars; it restores names from encodeName only if
     * each table maps back what the other one produced.
     */
    public static String decodeName(String chars) {
        StringBuilder output = new StringBuilder();
        for (char c:chars.toCharArray()) {
            if(c < '0' || c > 'z'){
                output.append(c);
            }else{
                output.append(nameDecodeChars[c-'0']);
            }
        }
        return output.toString();
    }
    /* 名称加密 e */
}
