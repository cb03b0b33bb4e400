/*
 * Runs the blocking advertising-id lookup off the main thread and passes the result to an optional
 * callback on that worker thread.
 */
package app.util;

import android.content.Context;
import android.util.Log;
import android.webkit.ValueCallback;

/**
 * google广告信息
 */
public class AdvertisingIdTask implements Runnable {

    public final Context context;
    public final ValueCallback callback;

    public AdvertisingIdTask(Context context, ValueCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        String advertisingId;
        try {
            advertisingId = AdvertisingIdHelper.getAdvertisingId(context);
        } catch (Exception e) {
            // Failures, such as a missing Play Store package, reach the callback as an empty
            // string; the helper's error strings pass through unchanged.
            advertisingId = "";
            Log.e("Unity", "google广告id获取异常:", e);
        }
        if (callback != null) {
            callback.onReceiveValue(advertisingId);
        }
    }


}
