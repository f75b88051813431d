/*
 * Posts a work's audio and lyric URLs, title, description, text length, voice name, background
 * music, style and duration to the server's share_create command, then passes either the url field
 * of the answer or the failure message to a ShareCallback.
 */
package com.my.banana.bl.exportshare;

import android.content.Context;

import com.my.banana.base.callback.CommandCallback;
import com.my.banana.bl.bizinterface.ApiClient;

/**
 * Creates the share page of a work on the server.
 */
public class ShareHelper {
    public interface ShareCallback {
        void onSuccess(String url);

        void onFailed(String error);
    }

    private final Context context;

    public ShareHelper(Context context) {
        this.context = context;
    }

    /**
     * Each argument goes into the request JSON under its own name, except anchorName, which is
     * sent under the key anchor.
     */
    public void shareAudio(String mp3Url, String lrcUrl, String title, String desc, int textLength, String anchorName,
                           String bgMusic, String style, int duration, ShareCallback callback) {
        ApiClient.post(context, "share_create", ApiClient.json("mp3Url", mp3Url, "lrcUrl", lrcUrl, "title", title,
                "desc", desc, "textLength", textLength, "anchor", anchorName, "bgMusic", bgMusic, "style", style,
                "duration", duration), new CommandCallback() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(ApiClient.field(result, "url"));
            }

            @Override
            public void onFailed(String error) {
                callback.onFailed(error);
            }
        });
    }
}
