package com.my.banana.base.record;

import android.content.Context;

import tech.oom.idealrecorder.IdealRecorder;

/** Points the recorder at the file that the next recording goes to. */
public class RecordManager {
    private static final RecordManager INSTANCE = new RecordManager();

    public static RecordManager get(Context context) {
        return INSTANCE;
    }

    public void saveRecord(String path, IdealRecorder.StatusListener listener) {
        IdealRecorder.getInstance().setRecordFilePath(path).setStatusListener(listener);
    }
}
