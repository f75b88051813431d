// Stand-in for Hawk 1.x's log level.
package com.orhanobut.hawk;

public enum LogLevel {
    NONE, FULL
}
