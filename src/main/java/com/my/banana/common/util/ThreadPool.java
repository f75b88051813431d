/*
 * Hands out the app's shared BackgroundExecutor under another name.
 */
package com.my.banana.common.util;

import com.my.banana.BackgroundExecutor;

public class ThreadPool {
    public static BackgroundExecutor getInstance() {
        return BackgroundExecutor.getInstance();
    }
}
