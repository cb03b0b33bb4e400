/*
 * Static helpers for Unity code that use the player's current activity: show a short toast and
 * report it back to a Unity object, vibrate for a duration or a one-shot pattern, and read this
 * process's memory use. No state is shared beyond the activity they fetch or receive.
 */
package com.lanmenex.unitytool;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Vibrator;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class UnityToast {

  public static void ShowToast(String text) {
      Toast.makeText(UnityPlayer.currentActivity, text, Toast.LENGTH_SHORT).show();
      // The callback goes to the Unity GameObject "ToastObject" and its "ReceiveFromAndroid"
      // method, after show() has been requested.
      UnityPlayer.UnitySendMessage("ToastObject", "ReceiveFromAndroid", "Displayed toast with message: " + text);
  }

  public static void Vibrator( long time) {
    Activity activity = UnityPlayer.currentActivity;

    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    vibrator.vibrate(time);
  }
  public static void Vibrator(long[] pattern) {
    Activity activity = UnityPlayer.currentActivity;
    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    // A repeat index of -1 plays the pattern once without looping.
    vibrator.vibrate(pattern, -1);
  }

  public static float GetMemory(Activity activity) {
      // This value is returned whenever any step below throws.
      float memSize = -1;
      try {
          // Private dirty memory of the current process, in MB
          int id = android.os.Process.myPid();
          ActivityManager manager = (ActivityManager)activity.getSystemService(Activity.ACTIVITY_SERVICE);
          Debug.MemoryInfo[] infos = manager.getProcessMemoryInfo(new int[] {id});
          // The total private dirty size is in kB, so dividing by 1024.0f gives a fractional MB
          // figure, e.g. 51200 kB gives 50.0.
          memSize = infos[0].getTotalPrivateDirty()/1024.0f;
      }catch (Exception e){
      }
      return memSize;
  }

}
