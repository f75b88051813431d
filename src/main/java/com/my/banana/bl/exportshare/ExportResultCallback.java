/*
 * Finishes an export after the FFmpeg step. A zero return code triggers a media scan of the output
 * file. Then an "album" export is inserted into the MediaStore video collection and announced with
 * a scan broadcast, and any other export type goes on to MP3 conversion through the task. Both
 * paths then close the loading and progress dialogs. The class holds no state of its own and reads
 * everything from the AlbumExportCallback that created it.
 */
package com.my.banana.bl.exportshare;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.my.banana.bl.ffmpeg.FfmpegCMD;
import com.my.banana.media.FileCopyHelper;
import com.my.banana.media.MediaDurationUtil;
import com.my.banana.media.MediaHelper;

import java.io.File;

import base.common.util.ToastHelper;

/**
 * FFmpeg转换结果回调（MP4导出用）
 */
class ExportResultCallback implements FfmpegCMD.FfmpegProgressCallback {
    final AlbumExportCallback albumCallback;

    ExportResultCallback(AlbumExportCallback albumCallback) {
        this.albumCallback = albumCallback;
    }

    @Override
    public void onProgress(int percent) {}

    @Override
    public void onComplete(int returnCode, long processId) {
        if(returnCode == 0){
            FileCopyHelper.scanMediaFile(albumCallback.task.getContext(), albumCallback.filePath);
        }
        // Which branch runs is chosen by the export type alone, whatever the return code was; the
        // type is compared case-sensitively and must not be null.
        if(albumCallback.exportType.equals("album")){
            File videoFile = new File(albumCallback.filePath);
            long duration = MediaDurationUtil.getDuration(albumCallback.filePath);
            ContentResolver resolver = albumCallback.task.activity.getContentResolver();
            ContentValues values = MediaHelper.buildVideoContentValues(videoFile,
                    System.currentTimeMillis(), duration,
                    albumCallback.fileName.substring(0, albumCallback.fileName.length() - 4).trim());
            Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            albumCallback.task.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            ToastHelper.showToast(albumCallback.task.activity, "MP4文件已添加到相册");
        } else {
            albumCallback.task.convertToMp3(albumCallback.fileName);
        }
        if (albumCallback.task.loadingDialog != null) {
            albumCallback.task.loadingDialog.dismiss();
        }
        if (albumCallback.progressDialog != null) {
            albumCallback.progressDialog.setLoading(false);
        }
    }
}
