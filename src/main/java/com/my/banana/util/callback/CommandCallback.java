package com.my.banana.util.callback;

/**
 * A command whose callers act on success only.
 */
public interface CommandCallback extends com.my.banana.base.callback.CommandCallback {
    @Override
    default void onFailed(String error) {
    }
}
