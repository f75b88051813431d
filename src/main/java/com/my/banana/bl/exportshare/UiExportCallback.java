/*
 * Listener that, once the output is ready, posts a ShowExportResultRunnable to the UI thread, so
 * the success result is shown there.
 */
package com.my.banana.bl.exportshare;

import android.app.Activity;
import android.content.Context;

/**
 * 回调后切换到UI线程显示导出结果
 */
class UiExportCallback implements BaseShareExportVoiceDataManage.ReadyListener {
    final ShareExportTask task;
    final Context context;
    final ShareExportTask.ExportProgressDialog progressDialog;
    final String outputPath;

    UiExportCallback(ShareExportTask task, Context context,
                     ShareExportTask.ExportProgressDialog progressDialog, String outputPath) {
        this.task = task;
        this.context = context;
        this.progressDialog = progressDialog;
        this.outputPath = outputPath;
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    @Override
    public void onSuccess() {
        ((Activity) context).runOnUiThread(new ShowExportResultRunnable(this));
    }
}
