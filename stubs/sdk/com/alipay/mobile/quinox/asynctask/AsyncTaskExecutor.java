// Stand-in for the mPaaS framework's background executor (quinox AsyncTaskExecutor).
package com.alipay.mobile.quinox.asynctask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncTaskExecutor {
    private static final AsyncTaskExecutor INSTANCE = new AsyncTaskExecutor();

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static AsyncTaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(final Runnable task, final String name) {
        mExecutor.execute(new Runnable() {
            public void run() {
                Thread.currentThread().setName(name);
                task.run();
            }
        });
    }
}
