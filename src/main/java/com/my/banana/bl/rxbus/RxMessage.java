package com.my.banana.bl.rxbus;

/** A "refresh" message naming what changed. */
public class RxMessage {
    public final String msg;
    public Object data;

    public RxMessage(String msg) {
        this.msg = msg;
    }
}
