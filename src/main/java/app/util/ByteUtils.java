/*
 * Converts between Java primitives and byte arrays, and joins arrays. Writers and readers come in
 * matched pairs by byte order. Int and float bytes are little-endian and are read back by
 * readIntLE and readFloat. Long, double and char bytes are big-endian and are read back by
 * readLongBE, readDouble and readCharBE. Short bytes are little-endian and are read back by
 * readShortLE. Reading with a reader of the other byte order gives a byte-swapped value.
 */
package app.util;

public class ByteUtils {
    
    /**
     * Sums all lengths first so the result is allocated once, then copies each array in argument
     * order. No arguments gives an empty array, and a null element throws NullPointerException.
     */
    public static byte[] concat(byte[]... list){
        int size = 0;
        for (byte[] item : list){
            size+= item.length;
        }
        byte[] result = new byte[size];
        int pos = 0;
        for (byte[] item : list){
            System.arraycopy(item,0,result,pos,item.length);
            pos+= item.length;
        }
        return result;
    }
    /*
        有符号与无符号的转换
        java的byte 是 [-128,127]的, 需要转换成 [0,255]的值
     */
    
    public static int toUnsigned( byte val ){
        // Example: (byte)-1 gives 255 and (byte)-128 gives 128.
        return 0xFF & val;
    }
    
    /*
        java 的没有 uint8 类型的, 就是说不能用它来存储大于127值, 超出的byte会 用负数来表示.
        需要注意的是 存入普通int 会丢弃 高位的 bit.
     */
    public static byte toByte( int val ){
        // Example: 200 gives -56 and 256 gives 0.
        return (byte)val;
    }
    
    /**
     * Low byte first, so 0x1234 gives {0x34, 0x12}.
     */
    public static byte[] toBytes( short value ){
        return new byte[]{
                (byte)( value & 0xFF),
                (byte)( (value & 0xFF00) >> 8),
        };
    }
    
    /**
     * Round-trips 123456 through the big-endian long writer and reader and prints it, so the
     * printed value should equal the input.
     */
    public static void selfTest( String[] args ){
        long a = 123456L;
        byte[] data = toBytes(a);
        long b = readLongBE(data,0);
        System.out.println(b);
    }
    
    /**
     * Little-endian, so 0x01020304 gives {0x04, 0x03, 0x02, 0x01}. The unsigned shift leaves only
     * the top byte, so that byte needs no mask.
     */
    public static byte[] toBytes(int value){
        return new byte[]{
                (byte)(value & 0xFF),
                (byte)((value >> 8) & 0xFF),
                (byte)((value >> 16) & 0xFF),
                (byte)(value >>> 24)
        };
    }
    
    public static byte[] toBytes(long value){
        byte[] result = new byte[8];
        for (int i = 0; i < 8;i++){
            // The shift runs 56, 48 and so on down to 0, so byte 0 holds the most significant
            // bits.
            result[i] = (byte)((value >> 64 - (i+1) * 8) & 0xFF);
        }
        return result;
    }
    
    public static byte[] toBytes(float value){
        // Goes through the little-endian int writer, which is why readFloat reads with readIntLE.
        return toBytes(Float.floatToIntBits(value));
    }
    
    public static byte[] toBytes(double value){
        return toBytes(Double.doubleToLongBits(value));
    }
    
    public static byte[] toBytes( boolean value){
        return new byte[]{(byte)(value?1:0)};
    }
    
    public static byte[] toBytes( char value){
        // High byte first, the reverse of the order toBytes(short) uses.
        return new byte[]{
                (byte)((value & 0xFF00) >> 8),
                (byte)(value & 0xFF)
        };
    }
    
    public static char readCharBE( byte[] data ,int offset) {
        return (char)((0xFF & data[offset]) << 8 | (0xFF & data[offset + 1]));
    }
    
    public static  int readUnsignedShortBE(byte[] data, int offset) {
        // The masks keep the result in 0..65535, so {0xFF, 0xFF} gives 65535 rather than -1.
        return (0xFFFF & ((0xFF & data[offset]) << 8 | (0xFF & data[offset + 1])));
    }
    
    public static  short readShortLE(byte[] data, int offset) {
        // The short cast turns the top bit into the sign, so {0xFF, 0xFF} gives -1.
        return (short)(0xFFFF & ((0xFF & data[offset]) | (0xFF & data[offset + 1]) << 8));
    }
    
    public static long readUnsignedIntLE(byte[] data,int offset){
/*
        最高字节左移 24 位后可能成为负的 int, 扩展为 long 时会带上多余的符号位,
        所以需要和一个大值 进行与运算 去除多余的bit  0xFFFFFFFF
     */
        return 0xFFFFFFFFL & ( 0xFF & data[offset] |
                ( 0xFF & data[offset + 1]) << 8 |
                (0xFF & data[offset+2]) << 16 |
                        (0xFF & data[offset+3]) << 24
        );
    }
    public static int readIntLE(byte[] data, int offset ){
        return (data[offset] & 0xFF) |
                (( data[offset + 1 ] & 0xFF) << 8) |
                (( data[offset + 2 ] & 0xFF) << 16) |
                (( data[offset + 3 ] & 0xFF) << 24);
    }
    
    
    public static long readLongLE( byte[] data, int offset ){
        long result = 0;
        for(int i = 0; i <= 56;i+=8){
            // The long cast must come before the shift, because an int shift only uses the low
            // five bits of its count. As i steps from 0 to 56, each byte lands i bits up.
            long value = (long)(data[offset] & 0xFF) << i;
            result |= value;
            offset++;
        }
        return result;
    }
    
    public static long readLongBE( byte[] data, int offset ){
        long result = 0;
        for (int i = 0; i < 8;i++){
            // Shifting before each OR pushes earlier bytes upward, so after eight rounds the first
            // byte sits in bits 56..63.
            result = result << 8;
            result = result | 0xFF & data[offset +i];
        }
        return result;
    }
    
    public static float readFloat( byte[] data,int offset ){
        return Float.intBitsToFloat(readIntLE(data, offset));
    }
    
    public static double readDouble( byte[] data,int offset ){
        // Big-endian, matching toBytes(double).
        return Double.longBitsToDouble( readLongBE(data, offset));
    }
    
    public static boolean readBoolean(byte[] data,int offset){
        // Any nonzero byte reads as true, not only the 1 that toBytes(boolean) writes.
        return data[offset] != 0;
    }
    
}
