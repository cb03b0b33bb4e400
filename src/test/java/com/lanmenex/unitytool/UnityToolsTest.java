/*
 * Drives the Unity-facing helpers as a game would: toast, vibration, memory query and SendMessage
 * in one test, and the screenshot detector against a test content provider in another. setUp
 * points UnityPlayer.currentActivity at a new activity, which the helpers use as their context.
 * Messages to the engine are read back from log lines under the UnityPlayer tag, so sent() returns
 * them in send order. DeviceMemory and MediaProvider supply the device answers the helpers read.
 */
package com.lanmenex.unitytool;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Debug;
import android.os.Vibrator;
import android.provider.MediaStore;

import com.quasalin.utils.UnityBridgeUtils;
import com.solnevik.ScreenShotDetector;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/** The Unity tools as a game calls them; the test plays the engine and sets its activity. */
@RunWith(RobolectricTestRunner.class)
public class UnityToolsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The helpers reach the activity through this static, so it must be set before any of them
        // is called.
        UnityPlayer.currentActivity = activity;
    }

    /** Messages the engine was sent, in order. */
    private static List<String> sent() {
        // Each engine message shows up as one log line under the UnityPlayer tag.
        return ShadowLog.getLogsForTag("UnityPlayer").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    @Config(shadows = DeviceMemory.class)
    public void toastVibrationMemoryAndMessages() {
        // Besides the toast itself, ShowToast sends a confirmation to
        // ToastObject.ReceiveFromAndroid, which is the first message below.
        UnityToast.ShowToast("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        UnityBridgeUtils.SendMessage("Player", "OnAd", "done");
        assertEquals(List.of("UnitySendMessage ToastObject.ReceiveFromAndroid: Displayed toast with message: 你好",
                "UnitySendMessage Player.OnAd: done"), sent());

        Vibrator vibrator = (Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE);
        // The single-duration form records a 300 ms vibration.
        UnityToast.Vibrator(300);
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        UnityToast.Vibrator(new long[]{0, 100, 50, 100});
        assertArrayEquals(new long[]{0, 100, 50, 100}, shadowOf(vibrator).getPattern());
        // A repeat index of -1 means the pattern plays once without repeating.
        assertEquals(-1, shadowOf(vibrator).getRepeat());

        // The shadow reports 51200 KB of private dirty pages, and 51200 / 1024 gives the 50 MB
        // returned here.
        assertEquals(50f, UnityToast.GetMemory(activity), 0f);
        // Without an activity, GetMemory answers -1.
        assertEquals(-1f, UnityToast.GetMemory(null), 0f);
    }

    /** The device's memory report: 50 MB of private dirty pages for each process asked about. */
    @Implements(ActivityManager.class)
    public static class DeviceMemory extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            // Debug.MemoryInfo counts in kilobytes, so 51200 is 50 MB.
            info.dalvikPrivateDirty = 51200;
            return new Debug.MemoryInfo[]{info};
        }
    }

    /** The device's media store: its newest image row is the one the test sets. */
    public static class MediaProvider extends ContentProvider {
        static String path;
        static long dateAdded;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the selection and sort and returns one row; its three values must line up with
         * the projection the detector asks for, since MatrixCursor rejects a row whose length
         * differs.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"shot.png", path, dateAdded});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private void newImage(String path, long ageSeconds, Uri uri) {
        MediaProvider.path = path;
        // date_added is in seconds, so the age is subtracted from the current time in seconds.
        MediaProvider.dateAdded = System.currentTimeMillis() / 1000 - ageSeconds;
        // notifyChange reaches every observer registered for this URI, which is how the detector
        // learns of the new row.
        activity.getContentResolver().notifyChange(uri, null);
    }

    @Test
    public void screenshotDetectorSendsRecentScreenshotPaths() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Paths are sent to the engine object "Shot" through its method "OnShot".
        ScreenShotDetector detector = ScreenShotDetector.create(activity, "Shot", "OnShot");
        // Between onResume and onPause the detector reacts to changes; paused.png is added later
        // and is not reported.
        detector.onResume();
        // 2 s old and in a screenshots folder, so it is reported.
        newImage("/sdcard/DCIM/Screenshots/a.png", 2, images);
        newImage("/sdcard/Pictures/截屏/b.png", 0, images);
        // A change on a single item's URI, with id 7 appended, is still reported.
        newImage("/sdcard/DCIM/Screenshots/item.png", 0, ContentUris.withAppendedId(images, 7));
        // A camera path is not reported.
        newImage("/sdcard/DCIM/Camera/c.jpg", 0, images);
        // 60 s old, so it is skipped as not recent.
        newImage("/sdcard/DCIM/Screenshots/old.png", 60, images);
        // A change carrying the notifyMtp query parameter is not reported.
        newImage("/sdcard/DCIM/Screenshots/mtp.png", 0, images.buildUpon().appendQueryParameter("notifyMtp", "1").build());
        detector.onPause();
        newImage("/sdcard/DCIM/Screenshots/paused.png", 0, images);
        assertEquals(List.of("UnitySendMessage Shot.OnShot: /sdcard/DCIM/Screenshots/a.png",
                "UnitySendMessage Shot.OnShot: /sdcard/Pictures/截屏/b.png",
                "UnitySendMessage Shot.OnShot: /sdcard/DCIM/Screenshots/item.png"), sent());
    }
}
