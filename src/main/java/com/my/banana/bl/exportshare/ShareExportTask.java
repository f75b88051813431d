package com.my.banana.bl.exportshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.my.banana.base.callback.CommandCallback;
import com.my.banana.bl.db.TTSData;
import com.my.banana.dialog.DialogHelper;
import com.my.banana.media.StoragePaths;
import com.my.banana.media.constant.ExportConstants;

import base.common.util.FileNameUtil;

/**
 * The export of one work, started from ShareDialog2: as an MP3 into the works folder, or as an
 * MP4 into the album.
 */
public class ShareExportTask extends BaseShareExportVoiceDataManage {
    /** The progress of an export; exportMp3 shows it, and the end of an export closes it. */
    public static class ExportProgressDialog extends ProgressDialog {
        ExportProgressDialog(Context context) {
            super(context);
            setMessage("导出中...");
            setCancelable(false);
        }

        public void setLoading(boolean loading) {
            if (loading) {
                show();
            } else {
                dismiss();
            }
        }
    }

    final Activity activity;
    final TTSData ttsData;
    AlertDialog loadingDialog;
    final ExportProgressDialog exportDialog;

    public ShareExportTask(Activity activity, TTSData ttsData) {
        this.activity = activity;
        this.ttsData = ttsData;
        this.mContext = activity;
        this.exportDialog = new ExportProgressDialog(activity);
    }

    Context getContext() {
        return activity;
    }

    /** The work's temporary WAV. */
    String getTempWavPath() {
        return StoragePaths.getTempDir() + "export_" + ttsData.ID + ".wav";
    }

    /** Writes the work as a WAV, then Mp3ExportCallback converts it into the works folder. */
    public void exportMp3(ExportListener listener) {
        exportDialog.show();
        exportAudio(audioOf(ttsData), getTempWavPath(), new CommandCallback() {
            @Override
            public void onSuccess(String path) {
                new Mp3ExportCallback(ShareExportTask.this, listener).onSuccess();
            }

            @Override
            public void onFailed(String error) {
                exportDialog.setLoading(false);
                listener.onError(error);
                DialogHelper.showMessage(activity, null, error);
            }
        });
    }

    /** Writes the work's audio, which AlbumExportCallback makes into an MP4 in the album. */
    public void exportAlbum() {
        loadingDialog = DialogHelper.createLoadingDialog(activity, "导出中...");
        String fileName = (ttsData.title != null && !ttsData.title.isEmpty() ? ttsData.title
                : FileNameUtil.createTimeName()) + ".mp4";
        String path = StoragePaths.getMp3Dir() + fileName;
        exportAudio(audioOf(ttsData), path, new AlbumExportCallback(this, path, "album", fileName, exportDialog));
    }

    /** Converts the work's WAV into the works folder as fileName. */
    void convertToMp3(String fileName) {
        String dir = StoragePaths.getMp3Dir();
        exportVoice(getTempWavPath(), dir, fileName, new ExportListener() {
            @Override
            public void onSuccess() {
                showExportResult(exportDialog, dir + fileName, ExportConstants.RESULT_SUCCESS);
            }

            @Override
            public void onError(String msg) {
                showExportResult(exportDialog, msg, -1);
            }
        });
    }

    void notifyMp3Ready(ExportListener listener, String fileName, String outputPath) {
        listener.onSuccess();
        new UiExportCallback(this, activity, exportDialog, outputPath).onSuccess();
    }

    void showExportResult(ExportProgressDialog dialog, String path, int code) {
        dialog.setLoading(false);
        if (code == ExportConstants.RESULT_SUCCESS) {
            DialogHelper.showMessage(activity, "导出成功", "文件已保存到：" + path);
        } else {
            DialogHelper.showMessage(activity, null, "导出失败，请重试!");
        }
    }
}
