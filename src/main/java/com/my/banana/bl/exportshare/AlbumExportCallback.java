/*
 * Handles the result of an export command. On failure it closes the task's loading dialog and the
 * progress dialog, then toasts the error. On success it runs an FFmpeg job on filePath with the
 * task's aigc value and passes itself to an ExportResultCallback, which reads these fields to
 * finish the export.
 */
package com.my.banana.bl.exportshare;

import com.my.banana.bl.ffmpeg.FfmpegCMD;
import com.my.banana.media.callback.CommandCallback;

import base.common.util.ToastHelper;

/**
 * 导出命令结果回调，成功后执行FFmpeg转换
 */
class AlbumExportCallback implements CommandCallback {
    final ShareExportTask task;
    final String filePath;
    final String exportType;
    final String fileName;
    final ShareExportTask.ExportProgressDialog progressDialog;

    AlbumExportCallback(ShareExportTask task, String filePath, String exportType,
                        String fileName, ShareExportTask.ExportProgressDialog progressDialog) {
        this.task = task;
        this.filePath = filePath;
        this.exportType = exportType;
        this.fileName = fileName;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onFailed(String error) {
        if (task.loadingDialog != null) {
            task.loadingDialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.setLoading(false);
        }
        ToastHelper.showToast(task.activity, error);
    }

    @Override
    public void onSuccess(String success) {
        // The success text is ignored; the FFmpeg step works only from filePath and the task's
        // data.
        FfmpegCMD.execute(task.getContext(),
                filePath,
                task.ttsData.aigc,
                new ExportResultCallback(this));
    }
}
