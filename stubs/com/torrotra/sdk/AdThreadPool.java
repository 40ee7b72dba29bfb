// Stand-in for the HX ad SDK's worker threads (com.torrotra.sdk.AdThreadPool).
package com.torrotra.sdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AdThreadPool {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private AdThreadPool() {
    }

    public static void execute(Runnable task) {
        POOL.execute(task);
    }
}
