/*
 * Gives this package its own name for the base CommandCallback, adding nothing.
 */
package com.my.banana.media.callback;

public interface CommandCallback extends com.my.banana.base.callback.CommandCallback {
}
