/*
 * Watches the external images MediaStore collection and forwards paths that look like fresh
 * screenshots to a named Unity object and method. create stores the activity and the message
 * target. onResume registers a single lazily built ContentObserver, onPause unregisters it, and
 * onDestroy drops both references. On each change, the observer queries the changed URI, reads the
 * newest row's path and date added, and sends the path only when both the path and time checks
 * pass.
 */
package com.solnevik;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.unity3d.player.UnityPlayer;

public class ScreenShotDetector {

  private static final String TAG = ScreenShotDetector.class.getName();

  private Activity activity;
  private String objectName;
  private String methodName;

  private ContentObserver mScreenShotFileObserver;
  private ContentResolver mScreenResolver;

  /**
   * Default detect window in seconds.
   */
  private static final long DEFAULT_DETECT_WINDOW_SECONDS = 10;
  /**
   * This prefix limits reactions to change URIs inside the external images collection.
   */
  private static final String EXTERNAL_CONTENT_URI_MATCHER = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
  private static final String[] PROJECTION = new String[]{
    MediaStore.Images.Media.DISPLAY_NAME,
    MediaStore.Images.Media.DATA,
    MediaStore.Images.Media.DATE_ADDED
  };
  /**
   * Sorting newest first lets moveToFirst read the most recently added image.
   */
  private static final String SORT_ORDER = MediaStore.Images.Media.DATE_ADDED + " DESC";

  private ScreenShotDetector(Activity activity, String objectName, String methodName) {
    this.activity = activity;
    this.objectName = objectName;
    this.methodName = methodName;
  }

  public static ScreenShotDetector create(Activity activity, String objectName, String methodName) {
    return new ScreenShotDetector(activity, objectName, methodName);
  }

  /**
   * The "screenshot" check ignores case, while the two escaped substrings are matched exactly as
   * written.
   */
  private static boolean matchPath(String path) {
    return path.toLowerCase().contains("screenshot") ||
      path.contains("\u622a\u5c4f") ||
      path.contains("\u622a\u56fe") ||
      path.toLowerCase().contains("screenshots");
  }

  private static boolean matchTime(long current, long fileDate) {
    // Both values are in seconds, e.g. current 1000 and file 992 differ by 8 and match, but 985
    // differs by 15 and does not.
    return Math.abs(current - fileDate) <= DEFAULT_DETECT_WINDOW_SECONDS;
  }

  private ContentObserver peekObserver() {
    if (mScreenShotFileObserver == null) {
      // With a null Handler, onChange is not posted to any looper.
      mScreenShotFileObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
          // Change URIs ending in "notifyMtp=1" are ignored entirely.
          if (uri != null && uri.toString().endsWith("notifyMtp=1")) {
            return;
          }
          if (uri != null && uri.toString().startsWith(EXTERNAL_CONTENT_URI_MATCHER) && mScreenResolver != null) {
            Cursor cursor = null;
            try {
              cursor = mScreenResolver.query(uri, PROJECTION, null, null, SORT_ORDER);
              if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                long current = System.currentTimeMillis() / 1000;
                if (matchPath(path) && matchTime(current, date)) {
                  onScreenShotEvent(path);
                }
              }
            } catch (Throwable t) {
              t.printStackTrace();
            } finally {
              if (cursor != null) {
                cursor.close();
              }
            }
          }
          super.onChange(selfChange, uri);
        }
      };
    }
    return mScreenShotFileObserver;
  }

  private void onScreenShotEvent(String path) {
    UnityPlayer.UnitySendMessage(objectName, methodName, path);
  }

  public void onResume() {
    if (activity == null){
      return;
    }

    // Unregistering first keeps repeated onResume calls from registering the same observer twice.
    if (mScreenResolver != null) {
      ContentObserver observer = peekObserver();
      mScreenResolver.unregisterContentObserver(observer);
    }
    mScreenResolver = activity.getContentResolver();
    // notifyForDescendants is true, so changes to individual image URIs under the collection also
    // fire onChange.
    mScreenResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, peekObserver());
  }

  public void onPause() {
    if (activity == null){
      return;
    }

    // The resolver reference is kept, so the next onResume can unregister before registering
    // again.
    if (mScreenResolver != null) {
      ContentObserver observer = peekObserver();
      mScreenResolver.unregisterContentObserver(observer);
    }
  }

  public void onDestroy() {
    // This does not unregister the observer, so onPause must run first for the observer to be
    // removed from the resolver.
    mScreenResolver = null;
    mScreenShotFileObserver = null;
  }
}
