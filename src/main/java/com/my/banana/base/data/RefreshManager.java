package com.my.banana.base.data;

import android.content.Context;

import com.hwangjr.rxbus.RxBus;
import com.my.banana.bl.rxbus.RefreshEvent;

/** Tells the screens to refresh: a "refresh" RefreshEvent with the tag. */
public class RefreshManager {
    private static final RefreshManager INSTANCE = new RefreshManager();

    public static RefreshManager get(Context context) {
        return INSTANCE;
    }

    public void onRefresh(String tag) {
        RxBus.get().post("refresh", new RefreshEvent(tag));
    }
}
