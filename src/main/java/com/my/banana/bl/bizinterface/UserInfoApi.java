/*
 * Reads the current user's fields at call time and posts them to "userinfo" as one JSON object.
 */
package com.my.banana.bl.bizinterface;

import android.content.Context;

import com.my.banana.base.callback.CommandCallback;
import com.my.banana.bl.db.UserManager;

/**
 * Sends the user's username, phone and wx to the server.
 */
public class UserInfoApi {
    public interface Callback extends CommandCallback {
    }

    private final Context context;

    public UserInfoApi(Context context) {
        this.context = context;
    }

    public void updateInfo(Callback callback) {
        UserManager user = UserManager.getInstance();
        // A null field is left out of the JSON, because org.json drops null values.
        ApiClient.post(context, "userinfo", ApiClient.json("username", user.username, "phone", user.phone,
                "wx", user.wx), callback);
    }
}
