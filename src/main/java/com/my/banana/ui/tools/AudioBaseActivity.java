/*
 * Base activity for the audio tool screens: subclasses keep their input and output paths and a
 * processed flag here, and use the wrappers for toasts and the loading dialog. It owns at most one
 * MediaPlayer at a time, released on stop, on completion and on destroy.
 */
package com.my.banana.ui.tools;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.my.banana.R;
import com.my.banana.base.ui.BaseActivity;

/**
 * The base of the audio tools: the file being worked on, its result, and playback of a file.
 */
public class AudioBaseActivity extends BaseActivity implements MediaPlayer.OnCompletionListener {
    protected String sourcePath;
    protected String outputPath;
    protected boolean isProcessed;
    private String headerTitle;
    private MediaPlayer player;

    public void setHeaderTitle(String title) {
        headerTitle = title;
    }

    /** Shows the header title in the head view. */
    public void initHeadView(View head) {
        ((TextView) head.findViewById(R.id.head_title)).setText(headerTitle);
    }

    public void showToast(String msg) {
        toast(msg);
    }

    public void showProgress(String msg) {
        showLoading(msg);
    }

    public void dismissProgress() {
        hideLoading();
    }

    protected void onPlayStarted(String path) {
        // Any earlier player is released first, so a new play replaces the old one.
        stopPlayback();
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(this);
            // prepare() blocks the calling thread; on any failure the toast shows, and the
            // unstarted player stays until the next stopPlayback.
            player.prepare();
            player.start();
        } catch (Exception e) {
            showToast("播放失败");
        }
    }

    public void stopPlayback() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopPlayback();
    }

    @Override
    protected void onDestroy() {
        stopPlayback();
        super.onDestroy();
    }
}
