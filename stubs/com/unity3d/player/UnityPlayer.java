// Stand-in for the Unity engine's UnityPlayer, which no registry serves: the engine sets
// currentActivity, and UnitySendMessage only logs what the engine would deliver to a game object.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d("UnityPlayer", "UnitySendMessage " + gameObject + "." + method + ": " + message);
    }
}
