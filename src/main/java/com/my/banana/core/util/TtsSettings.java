package com.my.banana.core.util;

import com.hwangjr.rxbus.RxBus;
import com.my.banana.MyApplication;
import com.my.banana.SpHelper;
import com.my.banana.bl.rxbus.RxMessage;

/**
 * The synthesis settings, kept in the preferences: speed 0..100 and the background music's name; a new
 * background music is announced as the "refresh" RxMessage "bgMusic".
 */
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
        RxBus.get().post("refresh", new RxMessage("bgMusic"));
    }
}
