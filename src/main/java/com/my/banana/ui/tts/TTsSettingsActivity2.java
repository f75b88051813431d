/*
 * Shows the current text, speed and background music and sends each row to its editor: the text to
 * PolyphonicActivity with the text, the speed to SpeedActivity, and the music to
 * SelectMusicActivity for a result under code 1000. A free pick becomes the background music at
 * once; a locked one offers paying or picking again, and payment runs LockedMusicPayCallback to
 * unlock and apply it. musicPlaying and player hold the preview state that togglePlay starts and
 * updatePlayState(2) clears. While the screen is registered on RxBus, refresh messages redraw the
 * labels.
 */
package com.my.banana.ui.tts;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.my.banana.R;
import com.my.banana.SpHelper;
import com.my.banana.app.media.CodecOptions;
import com.my.banana.base.download.DownloadManage;
import com.my.banana.base.download.DownloadTask;
import com.my.banana.base.ui.BaseActivity;
import com.my.banana.bl.db.UserManager;
import com.my.banana.bl.rxbus.RxMessage;
import com.my.banana.core.helper.RxBusHelper;
import com.my.banana.core.music.LocalMusicManager;
import com.my.banana.core.pay.CoinPayHelper;
import com.my.banana.core.stats.CoinConsumer;
import com.my.banana.core.util.TtsSettings;
import com.my.banana.dialog.DialogHelper;
import com.my.banana.ui.bgmusic.SelectMusicActivity;
import com.my.utils.strings.StringUtil;

/**
 * The TTS settings: the text (with its readings), the speed and the background music.
 */
public class TTsSettingsActivity2 extends BaseActivity {
    /**
     * Package-private so that LockedMusicOptionCallback can reset it; true only while a preview
     * has started.
     */
    boolean musicPlaying;
    /**
     * The preview player, null when nothing plays, because updatePlayState(2) releases and clears
     * it.
     */
    private MediaPlayer player;
    private TextView textView, speedView, musicView, playView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tts_settings);
        fitTitleBar(findViewById(R.id.title_layout));
        textView = findViewById(R.id.m_text_tv);
        speedView = findViewById(R.id.m_speed_tv);
        musicView = findViewById(R.id.m_music_tv);
        playView = findViewById(R.id.m_play_tv);
        // The text shown, stored or default, is passed as "input".
        textView.setOnClickListener(v -> startActivity(new Intent(this, PolyphonicActivity.class)
                .putExtra("input", text())));
        speedView.setOnClickListener(v -> SpeedActivity.start(this));
        // Request code 1000 is matched in onActivityResult and reused by
        // LockedMusicOptionCallback.
        musicView.setOnClickListener(v -> startActivityForResult(new Intent(this, SelectMusicActivity.class), 1000));
        playView.setOnClickListener(v -> togglePlay());
        // Registered after the views exist, because a refresh event redraws them; onDestroy
        // unregisters.
        RxBus.get().register(this);
        showSettings();
    }

    @Override
    protected void onDestroy() {
        // Releases any preview before unregistering and leaving.
        updatePlayState(2);
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    private String text() {
        String text = (String) SpHelper.get(this, "cache", "");
        // An empty or missing "cache" value falls back to tts_default_text.
        return StringUtil.isEmpty(text) ? getString(R.string.tts_default_text) : text;
    }

    private void showSettings() {
        textView.setText(text());
        speedView.setText("语速：" + TtsSettings.getInstance().getSpeed());
        String music = TtsSettings.getInstance().getBackgroundMusic();
        musicView.setText("背景音乐：" + (StringUtil.isEmpty(music) ? "无" : music));
    }

    private void togglePlay() {
        String music = TtsSettings.getInstance().getBackgroundMusic();
        // A press while playing stops; so does a press with no music chosen, which never starts a
        // player.
        if (musicPlaying || StringUtil.isEmpty(music)) {
            musicPlaying = false;
            updatePlayState(2);
            return;
        }
        try {
            player = new MediaPlayer();
            // The stored music value is a file name inside the music folder; prepare() blocks
            // until it loads.
            player.setDataSource(CodecOptions.musicDirPath() + music);
            player.prepare();
            player.start();
            musicPlaying = true;
            updatePlayState(1);
        } catch (Exception e) {
            updatePlayState(2);
            toast("播放失败");
        }
    }

    /** 1: the background music plays; 2: it is stopped. */
    void updatePlayState(int state) {
        // Any state other than 1 releases the player; state 1 only relabels the button.
        if (state != 1 && player != null) {
            player.release();
            player = null;
        }
        playView.setText(state == 1 ? "停止" : "试听");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, a cancelled pick or missing data leave the setting unchanged.
        if (requestCode != 1000 || resultCode != RESULT_OK || data == null) {
            return;
        }
        DownloadTask task = (DownloadTask) data.getSerializableExtra("task");
        // A score above 0 means the track still costs coins, so the user chooses between paying
        // and picking again.
        if (task.score > 0) {
            DialogHelper.showOptions(this, "该音乐需要解锁", new String[]{"金币解锁", "重新选择"},
                    new LockedMusicOptionCallback(this, task));
        } else {
            TtsSettings.getInstance().setBackgroundMusic(task.name);
        }
    }

    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(RxMessage message) {
        // Delivered on the main thread, so the views can be updated; only these three messages
        // redraw.
        if ("speed".equals(message.msg) || "muiltInput".equals(message.msg) || "bgMusic".equals(message.msg)) {
            showSettings();
        }
    }

    /**
     * Handles the choice for locked music: option 0 pays with coins, option 1 opens the music picker.
     * Other values do nothing.
     */
    static class LockedMusicOptionCallback implements DialogHelper.OptionCallback {
        final TTsSettingsActivity2 activity;
        final DownloadTask task;

        /**
         * Keeps the activity and the task so that the pay callback can reach both through parent.
         */
        LockedMusicOptionCallback(TTsSettingsActivity2 activity, DownloadTask task) {
            super();
            this.activity = activity;
            this.task = task;
        }

        @Override
        public void onOptionSelected(int option) {
            // 0 and 1 follow the order of the labels passed to showOptions.
            if(option == 0) {
                // The task's score is charged as the price.
                CoinPayHelper.with(this.activity).showPayDialog(null, this.task.score, "解锁音乐", CoinPayHelper.TYPE_MUSIC, new LockedMusicPayCallback(this));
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

    /**
     * Runs after the coin payment dialog for locked background music.
     */
    static class LockedMusicPayCallback implements com.my.banana.core.pay.CodecOptions {
        final LockedMusicOptionCallback parent;

        LockedMusicPayCallback(LockedMusicOptionCallback parent) {
            super();
            this.parent = parent;
        }

        /**
         * Cancelling leaves the task locked and the background music unchanged.
         */
        @Override
        public void onCancel() {
        }

        @Override
        public void onPurchaseConfirmed() {
            // The price shown in the pay dialog is score, so zeroing it marks the task as paid.
            this.parent.task.score = 0;
            DownloadTask.TaskFrom taskFrom = this.parent.task.taskFrom;
            // Only Store and Local tasks are unlocked. Any other source still gets the refresh, the
            // stats event and the background music setting.
            if(taskFrom == DownloadTask.TaskFrom.Store) {
                // A Store track is unlocked on the user's record by id, and a Local one through
                // LocalMusicManager with the whole task.
                UserManager.getInstance().unlockMusic(this.parent.task.id);
                RxBusHelper.with(this.parent.activity).sendEvent("", null);
            }
            else if(taskFrom == DownloadTask.TaskFrom.Local) {
                LocalMusicManager.getInstance().unlock(this.parent.task);
            }

            // The manager's tasks are reloaded after the unlock; the picker also reloads them
            // before listing.
            DownloadManage.getInstance().refreshTasks();
            // Logs the coin spend under Music_Coin_Consume with the track name.
            CoinConsumer.onEvent(this.parent.activity, "Music_Coin_Consume", this.parent.task.name);
            // The music just bought becomes the background music.
            TtsSettings.getInstance().setBackgroundMusic(this.parent.task.name);
        }
    }
}
