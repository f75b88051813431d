package com.my.banana.bl.rxbus;

import com.my.banana.bl.bizinterface.model.Mp3Info;
import com.my.banana.bl.db.TTSData;

/** A "refresh" event: its tag, and the work or audio it is about. */
public class RefreshEvent {
    public final String tag;
    private TTSData data;
    private Mp3Info mp3Info;

    public RefreshEvent(String tag) {
        this.tag = tag;
    }

    public void setData(TTSData data) {
        this.data = data;
    }

    public TTSData getData() {
        return data;
    }

    public void setMp3Info(Mp3Info mp3Info) {
        this.mp3Info = mp3Info;
    }

    public Mp3Info getMp3Info() {
        return mp3Info;
    }
}
