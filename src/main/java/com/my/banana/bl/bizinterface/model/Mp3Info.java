package com.my.banana.bl.bizinterface.model;

/** An audio file of the app; duration in ms. */
public class Mp3Info {
    private final String url;
    private final String artist;
    private final long duration;

    public Mp3Info(String url, String artist, long duration) {
        this.url = url;
        this.artist = artist;
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    /** The file's name without its extension. */
    public String getTitle() {
        return new java.io.File(url).getName().replaceFirst("\\.[^.]*$", "");
    }

    public String getArtist() {
        return artist;
    }

    public long getDuration() {
        return duration;
    }
}
