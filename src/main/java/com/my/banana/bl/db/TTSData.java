/*
 * Fields are public and used directly, and ShareDbHelper stores the whole object as Gson JSON
 * keyed by field name, so renaming a field stops it from loading from rows already saved.
 */
package com.my.banana.bl.db;

import com.my.banana.util.time.DateTimeUtil;

import java.io.Serializable;

/** A work: its text, its audio and lyric files, and its cloud and share state. */
public class TTSData implements Serializable {
    /**
     * 0 until the work is first saved, then its tts_data row id.
     */
    public int ID;
    public String title;
    public String desc;
    public String text;
    public boolean aigc;
    public String mp3worksName;
    public String shareUrl;
    public String ossMp3Url;
    public String ossLrcUrl;
    public int textLength;
    public String voiceName;
    public String bgMusicName;
    /** ms */
    public long duration;
    public String rawPcmFileName;
    public String mixPcmFileName;
    public String mixOldFileName;
    public String lrcFileName;
    public String orglrcFileName;
    public int loopTime;
    public long uploadId;
    public String iconurl;
    public int status;
    public boolean mp3Purchased;
    public boolean isVip;

    public String getDuration() {
        // The long millisecond value is narrowed to int before it is formatted.
        return DateTimeUtil.formatDuration((int) duration);
    }
}
