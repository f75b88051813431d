package com.my.banana.base.download;

import java.io.Serializable;

/** A background music: its price in coins (0 once unlocked) and where it comes from. */
public class DownloadTask implements Serializable {
    public enum TaskFrom {
        Store, Local
    }

    public String id;
    public String name;
    public int score;
    public TaskFrom taskFrom;
}
