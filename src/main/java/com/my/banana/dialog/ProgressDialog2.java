/*
 * Shows a two-button message on the activity that AppHolder reports as current and passes the
 * presses on to a DialogListener.
 */
package com.my.banana.dialog;

import android.app.AlertDialog;

import com.my.banana.AppHolder;

/**
 * A message with cancel and OK over the current screen: cancel answers dismissProgress, OK
 * showDialogIfNeeded.
 */
public class ProgressDialog2 {
    public interface DialogListener {
        void dismissProgress();

        void showDialogIfNeeded();
    }

    private final DialogListener listener;
    private AlertDialog dialog;

    public ProgressDialog2(DialogListener listener) {
        this.listener = listener;
    }

    public void showWithButtons(String msg, String cancel, String ok) {
        // setCancelable(false) stops back presses and outside touches from closing it; each call
        // replaces the dialog that is kept.
        dialog = new AlertDialog.Builder(AppHolder.getInstance().getCurrentActivity()).setMessage(msg)
                .setCancelable(false)
                .setNegativeButton(cancel, (d, which) -> listener.dismissProgress())
                .setPositiveButton(ok, (d, which) -> listener.showDialogIfNeeded())
                .show();
    }

    /**
     * False before the first showWithButtons.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
