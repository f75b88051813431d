/*
 * Holds one list row, and the constructor copies its four values into public, mutable fields.
 */
package com.my.banana.bl.bizinterface.model;

/** A titled list entry with an icon. */
public class TextBean {
    public String title;
    public String content;
    public int type;
    public int iconRes;

    public TextBean(String title, String content, int type, int iconRes) {
        this.title = title;
        this.content = content;
        this.type = type;
        this.iconRes = iconRes;
    }
}
