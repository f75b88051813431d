package com.my.banana.bl.bizinterface.model;

/** A real-voice record; ID is its row, 0 when it is not stored. */
public class RealInfo {
    public int ID;
    public String id;
    public String text;
    public String title;
    public String shareUrl;
    public String resulturl;
    public String textlength;
    public String duration;
    public String anchorname;
}
