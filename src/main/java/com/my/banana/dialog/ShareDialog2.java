/*
 * Shows a dialog with the work's title, its share URL and a button that sends the title and URL as
 * plain text through the system's chooser. The positive and neutral buttons each build a new
 * ShareExportTask for the work and start the MP3 or album export; setData must be called before
 * show.
 */
package com.my.banana.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.my.banana.R;
import com.my.banana.bl.db.TTSData;
import com.my.banana.bl.exportshare.BaseShareExportVoiceDataManage;
import com.my.banana.bl.exportshare.ShareExportTask;

/** The share link of a work, handed on through the system's chooser, with its exports as MP3 and to the album. */
public class ShareDialog2 {
    private final Context context;
    private TTSData data;

    public ShareDialog2(Context context) {
        this.context = context;
    }

    public void setData(TTSData data) {
        this.data = data;
    }

    public void show() {
        Button send = new Button(context);
        send.setText("分享链接");
        // The shared text is the title, a line break, then the share URL.
        send.setOnClickListener(v -> context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, data.title + "\n" + data.shareUrl), "分享到")));
        new AlertDialog.Builder(context).setTitle(data.title).setMessage(data.shareUrl).setView(send)
                .setPositiveButton("导出MP3", (d, which) -> task().exportMp3(new BaseShareExportVoiceDataManage.ExportListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(String msg) {
                    }
                }))
                .setNeutralButton("导出到相册", (d, which) -> task().exportAlbum())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private ShareExportTask task() {
        // context must be an Activity, because the cast fails otherwise.
        return new ShareExportTask((Activity) context, data);
    }
}
