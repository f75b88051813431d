/*
 * Runnable that shows a successful export, using the progress dialog and output path held by the
 * UiExportCallback that created it.
 */
package com.my.banana.bl.exportshare;

import com.my.banana.media.constant.ExportConstants;

/**
 * 导出结果显示Runnable类
 */
class ShowExportResultRunnable implements Runnable {
    final UiExportCallback uiCallback;

    ShowExportResultRunnable(UiExportCallback uiCallback) {
        this.uiCallback = uiCallback;
    }

    @Override
    public void run() {
        uiCallback.task.showExportResult(uiCallback.progressDialog, uiCallback.outputPath, ExportConstants.RESULT_SUCCESS);
    }
}
