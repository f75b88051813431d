// Stand-in for the IdealRecorder microphone recorder (a device): keeps its target file and listener.
package tech.oom.idealrecorder;

import android.content.Context;

/**
 * Only holds settings; unlike the library, it records nothing and never calls onRecordStop.
 */
public class IdealRecorder {
    public interface StatusListener {
        void onRecordStop();
    }

    private static final IdealRecorder INSTANCE = new IdealRecorder();
    private Context context;
    private String recordFilePath;
    private StatusListener statusListener;

    public static IdealRecorder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public IdealRecorder setRecordFilePath(String path) {
        recordFilePath = path;
        return this;
    }

    public IdealRecorder setStatusListener(StatusListener listener) {
        statusListener = listener;
        return this;
    }

    public String getRecordFilePath() {
        return recordFilePath;
    }
}
