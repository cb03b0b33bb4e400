/*
 * Shows messages to the user: one reused Toast for tips, and a modal OK/Cancel dialog tied to an
 * activity. The varargs Tips uses String.format, so it takes %-style specifiers, not StringUtils'
 * {n} placeholders.
 */
package com.quasalin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

import com.quasalin.base.CommonUtility;

public final class ToastUtils {

    /**
     * A single Toast is shared across calls, so a new tip replaces the visible text instead of
     * queuing another toast. It is created lazily from the application context on first use.
     */
    private static Toast toast;

    public static void Tips(String fmt, Object... params) {
        String msg = String.format(fmt, params);
        Tips(msg);
    }

    public static void AlertDialog(Activity context, String title, String message, DialogInterface.OnClickListener confirmCallback, DialogInterface.OnClickListener cancelCallback) {
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setTitle(title);
        b.setMessage(message);
        // The callback runs before dismiss, and both callbacks must be non-null or pressing their
        // button throws.
        b.setPositiveButton("OK", (dialog, which) -> {
            confirmCallback.onClick(dialog,which);
            dialog.dismiss();
        });
        b.setNegativeButton("Cancel", (dialog, which) -> {
            cancelCallback.onClick(dialog,which);
            dialog.dismiss();
        });
        Dialog dialog = b.create();
        dialog.setCanceledOnTouchOutside(false);
        // Swallow search and back keys so the dialog can only be closed via its buttons
        dialog.setOnKeyListener((dialog1, keyCode, event) -> keyCode == KeyEvent.KEYCODE_SEARCH || keyCode
                == KeyEvent.KEYCODE_BACK);
        dialog.show();
    }


    public static void Tips(String message) {
        if (toast == null) {
            toast = Toast.makeText(CommonUtility.getApplication(), message, Toast.LENGTH_LONG);
        } else {
            toast.setText(message);
        }
        toast.show();
    }
}
