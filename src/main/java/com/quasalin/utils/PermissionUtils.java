/*
 * Asks for runtime permissions through a headless retained fragment and reports which ones are
 * still not granted. request stores the callback and attaches a new fragment, onAttach sends the
 * request once, and the result handler filters the list, calls back and removes the fragment.
 */
package com.quasalin.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.ValueCallback;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public final class PermissionUtils extends Fragment {
    private static final int REQUEST_CODE_PERMISSION = 201805;
    /**
     * Static, so each request replaces the callback held by any earlier one that has not answered
     * yet.
     */
    private static ValueCallback<List<String>> resultCallback;
    /** Kept with the retained fragment, so a recreated activity does not ask a second time. */
    private boolean requested;

    private void finishFragment() {
        // commitAllowingStateLoss lets the removal go ahead even after the activity has saved its
        // state.
        getActivity().getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    public static void request(Activity activity, String[] permissions, ValueCallback<List<String>> callback) {
        PermissionUtils fragment = new PermissionUtils();
        fragment.setRetainInstance(true);
        resultCallback = callback;
        Bundle args = new Bundle();
        args.putInt("request_code", REQUEST_CODE_PERMISSION);
        args.putStringArray("request_permission", permissions);
        fragment.setArguments(args);
        activity.getFragmentManager().beginTransaction().add(fragment, activity.getClass().getName()).commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (requested) return;
        requested = true;
        requestPermissions(getArguments().getStringArray("request_permission"), getArguments().getInt("request_code"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSION) {
            List<String> notGrants = Arrays.stream(permissions).collect(Collectors.toList());
            // Each permission's grant state is rechecked rather than read from grantResults; the
            // callback gets the ones still denied, so an empty list means all were granted.
            notGrants.removeIf(p -> getActivity().checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED);
            if(resultCallback != null) {
                resultCallback.onReceiveValue(notGrants);
            }
            finishFragment();
        }
    }
}
