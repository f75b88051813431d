/*
 * Keeps one lazily made SynthesizerManage for the process, holding the application context rather
 * than the caller's.
 */
package com.my.banana.bl.tts;

import android.content.Context;

/** The speech synthesizer of mode 1, made once. */
public class SynthesizerManage {
    private static SynthesizerManage instance;
    private final Context context;

    private SynthesizerManage(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two first calls cannot make two instances; later calls ignore their
     * context.
     */
    public static synchronized SynthesizerManage instance(Context context) {
        if (instance == null) {
            instance = new SynthesizerManage(context);
        }
        return instance;
    }
}
