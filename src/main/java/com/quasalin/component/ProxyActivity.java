/*
 * Runs a bare activity with a translucent status bar and forwards its lifecycle callbacks to an
 * ActCall held in a static field. start() stores the callback and then launches the activity.
 * onCreate, onActivityResult, onNewIntent and onRequestPermissionsResult pass the activity and
 * their arguments on to whichever callback is current. ownCall remembers the callback that was
 * current when this instance was built, so onDestroy clears the static only if it still belongs to
 * this instance and the activity is not being recreated.
 */
package com.quasalin.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class ProxyActivity extends Activity {
  /**
   * Shared by every instance, so a second start() before the first proxy ends makes both forward
   * to the newer callback.
   */
  private static ActCall actCall;
  /** The callback that was current when this proxy was made. */
  private final ActCall ownCall = actCall;

  /**
   * The static must be set before startActivity, because the new instance reads it in its field
   * initializer and in onCreate.
   */
  public static void start(Activity activity, ActCall actCall) {
    ProxyActivity.actCall = actCall;
    Intent intent = new Intent(activity, ProxyActivity.class);
    activity.startActivity(intent);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (null != actCall) actCall.onActivityResult(this, requestCode, resultCode, data);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    if (null != actCall) actCall.onCreate(this, savedInstanceState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (null != actCall && actCall == ownCall && !isChangingConfigurations()) {
      // Cleared when this proxy's own callback ends, not on a rotation that recreates it, nor
      // once a newer start() has set another. Each start() needs its own ActCall.
      actCall = null;
    }
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (null != actCall) actCall.onNewIntent(intent);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (null != actCall) actCall.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
  }

  public interface ActCall {
    default void onNewIntent(Intent intent) {

    }

    void onCreate(Activity mainActivity, Bundle savedInstanceState);

    default void onActivityResult(Activity mainActivity, int requestCode, int resultCode, Intent data) {

    }

    default void onRequestPermissionsResult(Activity mainActivity, int requestCode, String[] permissions, int[] grantResults) {
    }
  }
}
