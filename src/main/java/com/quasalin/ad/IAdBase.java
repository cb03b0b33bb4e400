/*
 * Base for one-shot ad requests: defaultCall hands the result to the stored callback once, clears
 * it and calls the subclass's destroy, and any later call only logs a warning.
 */
package com.quasalin.ad;

import com.quasalin.utils.LogUtils;

import java.util.function.BiConsumer;

public abstract class IAdBase {
    protected BiConsumer call;

    public <T, K> void defaultCall(T i, K msg) {
        if (call != null) {
            LogUtils.d("回调:" + msg);
            call.accept(i, msg);
            call = null;
            destroy();
        } else {
            LogUtils.w("this callback is null:" + i + msg);
        }
    }

    public abstract void destroy();
}
