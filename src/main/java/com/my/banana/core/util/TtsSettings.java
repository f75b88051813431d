package com.my.banana.core.util;

import com.my.banana.MyApplication;
import com.my.banana.SpHelper;

/** The synthesis settings, kept in the preferences: speed 0..100 and the background music's name. */
public class TtsSettings {
    private static final TtsSettings INSTANCE = new TtsSettings();

    public static TtsSettings getInstance() {
        return INSTANCE;
    }

    public String getSpeed() {
        return (String) SpHelper.get(MyApplication.getInstance(), "tts_speed", "50");
    }

    public void setSpeed(int speed) {
        SpHelper.put(MyApplication.getInstance(), "tts_speed", String.valueOf(speed));
    }

    public String getBackgroundMusic() {
        return (String) SpHelper.get(MyApplication.getInstance(), "tts_bg_music", "");
    }

    public void setBackgroundMusic(String name) {
        SpHelper.put(MyApplication.getInstance(), "tts_bg_music", name);
    }
}
