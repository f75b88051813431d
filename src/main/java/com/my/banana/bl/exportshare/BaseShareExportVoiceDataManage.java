package com.my.banana.bl.exportshare;

import android.app.Activity;
import android.content.Context;

import com.my.banana.base.callback.CommandCallback;
import com.my.banana.bl.bizinterface.ApiClient;
import com.my.banana.bl.db.TTSData;
import com.my.banana.bl.ffmpeg.FfmpegCMD;
import com.my.banana.media.FileCopyHelper;
import com.my.banana.media.StoragePaths;
import com.my.utils.strings.StringUtil;


import toolkit.media.util.encoder.AudioConverter;

/**
 * Exports a work's audio and uploads it and its lyric file to the cloud store.
 */
public class BaseShareExportVoiceDataManage {
    public interface ExportListener {
        void onSuccess();

        void onError(String msg);
    }

    public interface ReadyListener {
        void onSuccess();
    }

    protected Context mContext;

    /** Converts the WAV into mp3Dir as fileName. */
    public void exportVoice(String wav, String mp3Dir, String fileName, ExportListener listener) {
        FfmpegCMD.convert(wav, mp3Dir + fileName, answer(listener));
    }

    private static CommandCallback answer(ExportListener listener) {
        return new CommandCallback() {
            @Override
            public void onSuccess(String path) {
                listener.onSuccess();
            }

            @Override
            public void onFailed(String error) {
                listener.onError(error);
            }
        };
    }

    /** The work's audio: the mix when there is one, else the raw synthesis. */
    static String audioOf(TTSData data) {
        return StringUtil.isNotEmpty(data.mixPcmFileName) ? data.mixPcmFileName : data.rawPcmFileName;
    }

    /** Writes audio to dst: ".mykj" through AudioConverter, ".mp3" copied, else FFmpeg. */
    void exportAudio(String src, String dst, CommandCallback callback) {
        if (!FileCopyHelper.isValidFile(src)) {
            callback.onFailed("音频已丢失,请重新合成!");
        } else if (src.endsWith("mp3")) {
            FileCopyHelper.copyFile(src, dst);
            callback.onSuccess(dst);
        } else if (src.endsWith("mykj")) {
            AudioConverter.convert(src, dst);
            callback.onSuccess(dst);
        } else {
            FfmpegCMD.convert(src, dst, callback);
        }
    }

    /** Writes the work's audio to getExportTempPath(). */
    public void exportVoice(Context context, TTSData data, ExportListener listener) {
        exportAudio(audioOf(data), getExportTempPath(), answer(listener));
    }

    /** The temporary file of the exported audio. */
    public String getExportTempPath() {
        return StoragePaths.getTempDir() + "share_export.mp3";
    }

    /** Uploads the file at path as the work's audio: ossMp3Url and uploadId. */
    public void exportFile(TTSData data, String type, String path, boolean replace, ExportListener listener, Context context) {
        ApiClient.upload(context, path, new CommandCallback() {
            @Override
            public void onSuccess(String result) {
                data.ossMp3Url = ApiClient.field(result, "url");
                data.uploadId = Long.parseLong(ApiClient.field(result, "uploadId"));
                listener.onSuccess();
            }

            @Override
            public void onFailed(String error) {
                listener.onError(error);
            }
        });
    }

    public void exportAndShare(TTSData data, String type, String path, ExportListener listener, Activity activity) {
        exportFile(data, type, path, true, listener, activity);
    }

    /** Uploads the work's lyric file, when it has one, as ossLrcUrl; a failed upload shares without it. */
    public void prepareAndShare(TTSData data, boolean replace, Context context, ReadyListener listener) {
        if (!FileCopyHelper.isValidFile(data.lrcFileName)) {
            listener.onSuccess();
            return;
        }
        ApiClient.upload(context, data.lrcFileName, new CommandCallback() {
            @Override
            public void onSuccess(String result) {
                data.ossLrcUrl = ApiClient.field(result, "url");
                listener.onSuccess();
            }

            @Override
            public void onFailed(String error) {
                listener.onSuccess();
            }
        });
    }
}
