package com.my.banana.ui.tts;

import com.my.banana.base.download.DownloadManage;
import com.my.banana.base.download.DownloadTask;
import com.my.banana.bl.db.UserManager;
import com.my.banana.core.helper.RxBusHelper;
import com.my.banana.core.music.LocalMusicManager;
import com.my.banana.core.pay.CodecOptions;
import com.my.banana.core.stats.CoinConsumer;
import com.my.banana.core.util.TtsSettings;

/**
 * Runs after the coin payment dialog for locked background music.
 */
class TTsSettingsActivity2$9$1 implements CodecOptions {
    final TTsSettingsActivity2$9 parent;

    TTsSettingsActivity2$9$1(TTsSettingsActivity2$9 parent) {
        super();
        this.parent = parent;
    }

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
            UserManager.getInstance().unlockMusic(this.parent.task.id);
            RxBusHelper.with(this.parent.activity).sendEvent("", null);
        }
        else if(taskFrom == DownloadTask.TaskFrom.Local) {
            LocalMusicManager.getInstance().unlock(this.parent.task);
        }

        DownloadManage.getInstance().refreshTasks();
        CoinConsumer.onEvent(this.parent.activity, "Music_Coin_Consume", this.parent.task.name);
        // The music just bought becomes the background music.
        TtsSettings.getInstance().setBackgroundMusic(this.parent.task.name);
    }
}
