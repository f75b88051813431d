/*
 * refreshTasks scans the music folder for visible MP3 files, sorts them by path and prices each
 * one by whether LocalMusicManager reports it unlocked. getTasks returns the last list built,
 * which is empty until refreshTasks runs.
 */
package com.my.banana.base.download;

import com.my.banana.app.media.CodecOptions;
import com.my.banana.core.music.LocalMusicManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The background musics: the MP3 files of the music folder. */
public class DownloadManage {
    /** The price of a locked music, in coins. */
    public static final int MUSIC_PRICE = 20;
    private static final DownloadManage INSTANCE = new DownloadManage();
    private List<DownloadTask> tasks = new ArrayList<>();

    public static DownloadManage getInstance() {
        return INSTANCE;
    }

    public synchronized void refreshTasks() {
        List<DownloadTask> list = new ArrayList<>();
        // Names starting with a dot are skipped even when they end in .mp3.
        File[] files = new File(CodecOptions.musicDirPath()).listFiles((dir, name) ->
                name.endsWith(".mp3") && !name.startsWith("."));
        // listFiles returns null when the folder is missing or unreadable, which leaves an empty
        // list.
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                DownloadTask task = new DownloadTask();
                task.id = file.getName();
                task.name = file.getName();
                task.taskFrom = DownloadTask.TaskFrom.Local;
                // For example, an unlocked file gets score 0 and a locked one gets 20.
                task.score = LocalMusicManager.getInstance().isUnlocked(task) ? 0 : MUSIC_PRICE;
                list.add(task);
            }
        }
        // The new list replaces the old one in one assignment, so a list already handed out by
        // getTasks does not change.
        tasks = list;
    }

    public synchronized List<DownloadTask> getTasks() {
        return tasks;
    }
}
