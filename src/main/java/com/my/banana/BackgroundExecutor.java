/*
 * Runs each submitted task on a cached thread pool, which starts threads as needed and reuses idle
 * ones.
 */
package com.my.banana;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's worker threads; AppExecutors and ThreadPool hand out this one.
 */
public class BackgroundExecutor implements Executor {
    /**
     * One instance means every caller shares one pool.
     */
    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable command) {
        pool.execute(command);
    }
}
