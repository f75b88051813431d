/*
 * Runs once the voice export has written the temporary WAV. It picks an MP3 file name, makes sure
 * the MP3 directory exists and starts an FFmpeg job from the WAV to that path. The job reports to
 * an Mp3ConvertCallback, which answers through this object's task and listener. Export errors, and
 * any exception thrown while starting the job, go to the wrapped listener.
 */
package com.my.banana.bl.exportshare;

import com.my.banana.bl.ffmpeg.FfmpegCMD;
import com.my.banana.dialog.DialogHelper;
import com.my.banana.media.StoragePaths;

import java.io.File;

import base.common.util.FileNameUtil;

/**
 * 导出MP3的内部回调类
 */
class Mp3ExportCallback implements BaseShareExportVoiceDataManage.ExportListener {
    final ShareExportTask task;
    final BaseShareExportVoiceDataManage.ExportListener listener;

    Mp3ExportCallback(ShareExportTask task, BaseShareExportVoiceDataManage.ExportListener listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        File wavFile = new File(task.getTempWavPath());
        // The time-based default is kept only when neither mp3worksName nor a non-empty title is
        // set.
        String fileName = String.format("%s.mp3", FileNameUtil.createTimeName());
        if (task.ttsData.mp3worksName != null) {
            // A name ending in "mp3" without the dot is repaired, so "songmp3" becomes "song.mp3".
            // Any other name, with or without an extension, is used as given.
            if (!task.ttsData.mp3worksName.endsWith(".mp3") && task.ttsData.mp3worksName.endsWith("mp3")) {
                fileName = task.ttsData.mp3worksName.substring(0, task.ttsData.mp3worksName.length() - 3) + ".mp3";
            } else {
                fileName = task.ttsData.mp3worksName;
            }
        } else if (task.ttsData.title != null && !task.ttsData.title.isEmpty()) {
            fileName = String.format("%s.mp3", task.ttsData.title);
        } else {
            // Only a generated name is written back to the data, so later reads of mp3worksName
            // see the file actually created.
            task.ttsData.mp3worksName = fileName;
        }
        String dirPth = StoragePaths.getMp3Dir();
        File pathFile = new File(dirPth);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        // The path is the plain concatenation of the directory string and the name.
        String filePath = dirPth + fileName;
        try {
            FfmpegCMD.execute(task.getTempWavPath(),
                    filePath,
                    task.ttsData.aigc,
                    new Mp3ConvertCallback(this, fileName, filePath, wavFile));

        } catch (Exception e) {
            e.printStackTrace();
            // The listener gets the fixed code "-1" instead of the exception message.
            listener.onError("-1");
            DialogHelper.showMessage(task.activity, null, "导出失败，请重试!");
            // The dialog is not dismissed on a destroyed activity.
            if (task.exportDialog.isShowing() && !task.activity.isDestroyed()) {
                task.exportDialog.dismiss();
            }
        }

    }

    @Override
    public void onError(String msg) {
        listener.onError(msg);
    }
}
