/*
 * Forwards activity lifecycle callbacks to the shared EventBus as named events, so subscribers can
 * react without registering their own callbacks. Resume and pause both publish the same event name
 * and are told apart by a boolean argument.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        EventBus.getInstance().publish("Activity_onCreate", activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Publishes FALSE here and TRUE on pause, so subscribers read the flag as whether the
        // activity is now paused.
        EventBus.getInstance().publish("Activity_onPause", activity, Boolean.FALSE);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        EventBus.getInstance().publish("Activity_onPause", activity, Boolean.TRUE);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        EventBus.getInstance().publish("Activity_onDestroy", activity);
    }
}
