package com.my.banana.base.callback;

/**
 * The answer of a command; the other CommandCallback types are names for this one.
 */
public interface CommandCallback {
    void onSuccess(String result);

    void onFailed(String error);
}
