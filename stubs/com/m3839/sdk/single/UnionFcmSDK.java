// Stand-in for the HYKB (3839) sign-in SDK, which no registry serves and whose sign-in service is not
// rebuilt: init signs in a guest user made from the game id, and fails when the game id is empty or
// the activity that would show the sign-in is finishing.
package com.m3839.sdk.single;

import android.app.Activity;
import android.text.TextUtils;

public class UnionFcmSDK {
    public static void init(Activity activity, UnionFcmParam param, UnionV2FcmListener listener) {
        if (TextUtils.isEmpty(param.gameId)) {
            listener.onFailed(-1, "game id is empty");
            return;
        }
        if (activity.isFinishing()) {
            listener.onFailed(-2, "activity is finishing");
            return;
        }
        listener.onSucceed(new UnionFcmUser("guest_" + param.gameId, "游客", "token_" + param.gameId));
    }
}
