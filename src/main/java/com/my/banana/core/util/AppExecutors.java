/*
 * Gives the app's shared BackgroundExecutor under a further name.
 */
package com.my.banana.core.util;

import com.my.banana.BackgroundExecutor;

public class AppExecutors {
    public static BackgroundExecutor get() {
        return BackgroundExecutor.getInstance();
    }
}
