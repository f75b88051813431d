/*
 * Gives the base package's CommandCallback a name in the common package and adds nothing to it.
 */
package com.my.banana.common.callback;

public interface CommandCallback extends com.my.banana.base.callback.CommandCallback {
}
