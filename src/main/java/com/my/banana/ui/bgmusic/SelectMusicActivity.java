/*
 * Refreshes the download manager's tasks, lists their names with the coin price for locked ones,
 * and on a tap returns the chosen task with RESULT_OK and closes.
 */
package com.my.banana.ui.bgmusic;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.my.banana.base.download.DownloadManage;
import com.my.banana.base.download.DownloadTask;
import com.my.banana.base.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/** Lists the background musics; the pick is returned as "task". */
public class SelectMusicActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DownloadManage.getInstance().refreshTasks();
        List<DownloadTask> tasks = DownloadManage.getInstance().getTasks();
        List<String> names = new ArrayList<>();
        for (DownloadTask task : tasks) {
            // A task named Rain with score 5 shows as Rain（5金币解锁）; a score of 0 or less shows the
            // name alone.
            names.add(task.score > 0 ? task.name + "（" + task.score + "金币解锁）" : task.name);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // tasks and names share indices, so position maps to the tapped task.
            setResult(RESULT_OK, new Intent().putExtra("task", tasks.get(position)));
            finish();
        });
        setContentView(list);
    }
}
