package com.my.banana.bl.exportshare;

import com.my.banana.bl.ffmpeg.FfmpegCMD;
import com.my.banana.media.FileCopyHelper;

import java.io.File;
import java.io.IOException;

/**
 * FFmpeg转换结果回调（MP3导出用）
 */
class Mp3ConvertCallback implements FfmpegCMD.FfmpegProgressCallback {
    final Mp3ExportCallback exportCallback;
    final String fileName;
    final String outputPath;
    final File tempFile;

    Mp3ConvertCallback(Mp3ExportCallback exportCallback, String fileName, String outputPath, File tempFile) {
        this.exportCallback = exportCallback;
        this.fileName = fileName;
        this.outputPath = outputPath;
        this.tempFile = tempFile;
    }

    @Override
    public void onProgress(int percent) {
    }

    /**
     * A non-zero return code copies the unconverted temp file to outputPath instead, so the
     * listener hears that the MP3 is ready either way, or of the error when the copy fails.
     */
    @Override
    public void onComplete(int returnCode, long processId) {
        try {
            if (returnCode == 0) {
                // 转换成功
                exportCallback.task.notifyMp3Ready(exportCallback.listener, fileName, outputPath);
            } else {
                // 转换失败，尝试直接复制
                FileCopyHelper.copyFile(tempFile, new File(outputPath));
                exportCallback.task.notifyMp3Ready(exportCallback.listener, fileName, outputPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
            exportCallback.onError(e.getMessage());
            exportCallback.task.showExportResult(exportCallback.task.exportDialog, null, -1);
        }
    }
}
