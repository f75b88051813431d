/*
 * Records each unlock as a boolean preference per download task, under the key music_unlocked_
 * followed by the task's id.
 */
package com.my.banana.core.music;

import com.my.banana.MyApplication;
import com.my.banana.SpHelper;
import com.my.banana.base.download.DownloadTask;

/** The local musics that were unlocked, kept in the preferences. */
public class LocalMusicManager {
    private static final LocalMusicManager INSTANCE = new LocalMusicManager();

    public static LocalMusicManager getInstance() {
        return INSTANCE;
    }

    public void unlock(DownloadTask task) {
        SpHelper.put(MyApplication.getInstance(), "music_unlocked_" + task.id, true);
    }

    public boolean isUnlocked(DownloadTask task) {
        // A task that was never unlocked has no key and reads as false; two tasks with the same id
        // share one state.
        return (boolean) SpHelper.get(MyApplication.getInstance(), "music_unlocked_" + task.id, false);
    }
}
