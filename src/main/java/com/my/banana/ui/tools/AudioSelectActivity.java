/*
 * Scans the works folder and then the music folder for visible .mp3 files and lists only their
 * names. A tap turns the matching file into an Mp3Info, wraps it in the event, posts it on RxBus
 * and closes, so subscribers get the pick instead of a returned result.
 */
package com.my.banana.ui.tools;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hwangjr.rxbus.RxBus;
import com.my.banana.app.media.CodecOptions;
import com.my.banana.base.ui.BaseActivity;
import com.my.banana.bl.bizinterface.model.Mp3Info;
import com.my.banana.bl.rxbus.RefreshEvent;
import com.my.banana.media.MediaDurationUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the app's MP3 files (works and music); a pick posts "refresh" RefreshEvent("update_audio").
 */
public class AudioSelectActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<File> files = new ArrayList<>();
        for (String dir : new String[]{CodecOptions.worksDirPath(), CodecOptions.musicDirPath()}) {
            // listFiles gives null for a missing or unreadable folder, hence the check; order
            // within a folder is whatever listFiles returns.
            File[] found = new File(dir).listFiles((d, name) -> name.endsWith(".mp3") && !name.startsWith("."));
            if (found != null) {
                files.addAll(List.of(found));
            }
        }
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            String path = files.get(position).getAbsolutePath();
            RefreshEvent event = new RefreshEvent("update_audio");
            // The duration is probed synchronously on the click and is 0 when FFmpeg's text has no
            // Duration line.
            event.setMp3Info(new Mp3Info(path, "本地音频", MediaDurationUtil.getDuration(path)));
            RxBus.get().post("refresh", event);
            finish();
        });
        setContentView(list);
    }
}
