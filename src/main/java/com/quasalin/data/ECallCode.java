/*
 * Result and operation codes, each with an integer value, plus a reverse lookup by value and a
 * registry of one-shot callbacks keyed by code. setCallCode registers a callback, and defaultCall
 * runs it once and removes it.
 */
package com.quasalin.data;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public enum ECallCode {
    Unknown(0),
    /**成功*/
    Suc(1),
    /**fail*/
    Fail(2),
    /**cancel*/
    Cancel(3),
    /**网络不可用*/
    NetInvalid(4),
    /**广告未准备好*/
    AdNotReady(5),
    /**广告播放没完*/
    AdNotFinish(6),
    /**物品不可用*/
    ItemInvalid(7),
    /**无效收据*/
    ReceiptInvalid(8),
    SdkInit(101),
    SdkLogin(102),
    SdkLogout(103),
    SdkPay(104),
    Exception(9999),
    ;
    private static final Map<Integer,ECallCode> keyMap = new HashMap<Integer,ECallCode>();
    private static final HashMap<ECallCode,BiConsumer<Integer,String>> sdkCalls;

    /**
     * Runs after every constant has been built, so values() returns them all for the reverse map.
     */
    static
    {
        for (ECallCode myEnum : ECallCode.values()) {
            keyMap.put(myEnum.Value,myEnum);
        }
        sdkCalls = new HashMap<>();
    }

    private int Value;
    ECallCode(int code)
    {
        this.Value = code;
    }
    /**
     * An unknown value prints a stack trace and returns null, so callers must check for null.
     */
    public static ECallCode fromValue(int c){
        if (keyMap.containsKey(c))
            return keyMap.get(c);
        new Exception("ECallCode\u6ca1\u6709\u8fd9\u4e2a\u7c7b\u578b:" + c).printStackTrace();
        return null;
    }
    /**
     * Overloads equals with an int argument; it does not override Object.equals.
     */
    public boolean equals(int val)
    {
        return Value == val;
    }

    /**
     * Registering again for the same code replaces the earlier callback.
     */
    public static void setCallCode(ECallCode code,BiConsumer<Integer,String> call){
        sdkCalls.put(code,call);
    }

    /**
     * For example, after setCallCode(SdkPay, cb), defaultCall(SdkPay, 2, "msg") calls cb with 2
     * and "msg" and removes it, so a second defaultCall does nothing; a null callback is removed
     * without being called.
     */
    public static void defaultCall(ECallCode code,int errCode, String errMsg){
        if(! sdkCalls.containsKey(code))
            return;

        BiConsumer<Integer,String> call = sdkCalls.get(code);
        if(call != null)
            call.accept(errCode,errMsg);

        sdkCalls.remove(code);
    }

    public int toInt(){
        return Value;
    }
}
