/*
 * Posts the email as {"email": ...} to "recover" and adapts the generic answer to
 * RecoveryCallback.
 */
package com.my.banana.bl.bizinterface;

import android.content.Context;

import com.my.banana.base.callback.CommandCallback;

/**
 * Asks the server to mail a password reset; both answers carry the server's message.
 */
public class PasswordRecovery {
    public interface RecoveryCallback {
        void onSuccess(String message);

        void onFailed(String error);
    }

    private final Context context;

    public PasswordRecovery(Context context) {
        this.context = context;
    }

    public void recover(RecoveryCallback callback, String email) {
        ApiClient.post(context, "recover", ApiClient.json("email", email), new CommandCallback() {
            @Override
            public void onSuccess(String result) {
                // Only the reply's msg field is passed on, and it is empty when the reply has
                // none.
                callback.onSuccess(ApiClient.field(result, "msg"));
            }

            @Override
            public void onFailed(String error) {
                // The error passes through unchanged, so it is either the server's message or a
                // fixed network text.
                callback.onFailed(error);
            }
        });
    }
}
