/*
 * Screens extend this to share one loading dialog, made on first use, and a few helpers.
 * showLoading and hideLoading can be called from any thread because both post their work to the UI
 * thread.
 */
package com.my.banana.base.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.my.banana.media.MediaHelper;

import common.core.util.ToastHelper;

/**
 * The base of the app's screens: title bars below the status bar, a loading dialog, toasts.
 */
public class BaseActivity extends Activity {
    private ProgressDialog loadingDialog;

    public void fitTitleBar(View titleBar) {
        if (titleBar != null) {
            MediaHelper.applyStatusBarPadding(this, titleBar);
        }
    }

    /**
     * Delegates to fitTitleBar, so a null view is ignored.
     */
    public void applyTitleBar(View titleBar) {
        fitTitleBar(titleBar);
    }

    /** Shows the screen as a dialog across the width. */
    public void setupWindow() {
        // Only the width changes, and the other window attributes are kept.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    public void showLoading(String msg) {
        runOnUiThread(() -> {
            // One dialog is reused for every call, so a repeated call only changes its message.
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(this);
                // It cannot be cancelled, so the back key does not close it and it stays until
                // hideLoading.
                loadingDialog.setCancelable(false);
            }
            loadingDialog.setMessage(msg);
            // A dialog is not shown on a finishing activity, because its window may already be
            // going away.
            if (!isFinishing()) {
                loadingDialog.show();
            }
        });
    }

    public void hideLoading() {
        runOnUiThread(() -> {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Same as hideLoading.
     */
    public void dismissLoading() {
        hideLoading();
    }

    public void runOnMainThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public void toast(String msg) {
        ToastHelper.show(this, msg);
    }
}
