/*
 * Posts an empty "checkin" command. The callback gets the raw reply on success, or else the
 * server's message or a fixed error text.
 */
package com.my.banana.bl.bizinterface;

import android.content.Context;

import com.my.banana.base.callback.CommandCallback;

/**
 * The daily check-in of the current user.
 */
public class CheckInApi {
    public interface Callback extends CommandCallback {
    }

    private final Context context;

    public CheckInApi(Context context) {
        this.context = context;
    }

    public void checkIn(Callback callback) {
        ApiClient.post(context, "checkin", "{}", callback);
    }
}
