package com.my.banana.ui.tts;

import android.content.Intent;

import com.my.banana.base.download.DownloadTask;
import com.my.banana.core.pay.CoinPayHelper;
import com.my.banana.dialog.DialogHelper;
import com.my.banana.ui.bgmusic.SelectMusicActivity;

/**
 * Handles the choice for locked music: option 0 pays with coins, option 1 opens the music picker.
 * Other values do nothing.
 */
class TTsSettingsActivity2$9 implements DialogHelper.OptionCallback {
    final TTsSettingsActivity2 activity;
    final DownloadTask task;

    TTsSettingsActivity2$9(TTsSettingsActivity2 activity, DownloadTask task) {
        super();
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onOptionSelected(int option) {
        if(option == 0) {
            // The task's score is charged as the price.
            CoinPayHelper.with(this.activity).showPayDialog(null, this.task.score, "解锁音乐", CoinPayHelper.TYPE_MUSIC, new TTsSettingsActivity2$9$1(this));
        }
        else if(option == 1) {
            // Playback state is reset before leaving for the picker, whose result arrives under
            // request code 1000.
            this.activity.musicPlaying = false;
            this.activity.updatePlayState(2);
            this.activity.startActivityForResult(new Intent(this.activity, SelectMusicActivity.class), 1000);
        }
    }
}
