package com.my.banana.bl.bizinterface;

import android.content.Context;

import com.my.banana.media.callback.CommandCallback;

/**
 * Reports a shared work; the server answers "作品已经过期" for an upload it no longer has.
 */
public class ShareApi {
    private final Context context;

    public ShareApi(Context context) {
        this.context = context;
    }

    public void report(String uploadId, String mp3Url, String iconUrl, String lrcUrl, CommandCallback callback) {
        ApiClient.post(context, "share_report", ApiClient.json("uploadId", uploadId, "mp3Url", mp3Url,
                "iconUrl", iconUrl, "lrcUrl", lrcUrl), callback);
    }
}
