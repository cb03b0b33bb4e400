/*
 * Application entry point that hands startup to CommonUtility: resource config and time setup in
 * attachBaseContext, then providers, listeners and privacy state in onCreate.
 */
package com.quasalin.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

public class App extends Application {

    private static String ProcessName(Context pContext) {
        final int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) pContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        CommonUtility.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On Android 9 and later WebView will not share one data directory across processes,
            // so every process whose name differs from the package name, the main process, gets
            // its own suffix.
            final String processName = Application.getProcessName();
            if (!this.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        CommonUtility.onCreate(this);
    }
}
