/*
 * Forwards string messages to a Unity game object through UnityPlayer.UnitySendMessage, which is
 * looked up once by reflection when the class loads. If that lookup fails, sender stays null and
 * each SendMessage only logs an error.
 */
package com.quasalin.utils;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class UnityBridgeUtils {

    private static Method sender;
    private static final String TAG="Unity";

    static {
        // Look up the static UnityPlayer.UnitySendMessage method by reflection
        try {
            Class<?> unityPlayer = Class.forName("com.unity3d.player.UnityPlayer");
            sender = unityPlayer.getMethod("UnitySendMessage", String.class, String.class, String.class);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public static void SendMessage(String gameObject, String methodOnCall, String message) {
        if(sender!=null){
            try {
                // The receiver is null because UnitySendMessage is static.
                sender.invoke(null,gameObject,methodOnCall,message);
            } catch (IllegalAccessException | InvocationTargetException e) {
                // Reflective failures are rethrown unchecked, and this includes exceptions thrown
                // inside UnitySendMessage itself.
                throw new RuntimeException(e);
            }
        }
        else
        {
            Log.e(TAG,"UnityPlayer not found");
        }
    }
}
