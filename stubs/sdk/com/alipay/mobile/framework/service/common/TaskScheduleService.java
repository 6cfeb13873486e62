// Stand-in for the mPaaS framework's task scheduling service (TaskScheduleService): thread pools
// for the bundles' background work.
package com.alipay.mobile.framework.service.common;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class TaskScheduleService {
    public enum ScheduleType {
        URGENT, NORMAL
    }

    private final ExecutorService mUrgent = Executors.newCachedThreadPool();
    private final ExecutorService mNormal = Executors.newFixedThreadPool(2);
    private final ScheduledExecutorService mScheduled = Executors.newScheduledThreadPool(1);

    public Executor acquireExecutor(ScheduleType type) {
        return type == ScheduleType.URGENT ? mUrgent : mNormal;
    }

    public ScheduledExecutorService acquireScheduledExecutor() {
        return mScheduled;
    }

    public void parallelExecute(final Runnable task, final String name) {
        mUrgent.execute(new Runnable() {
            public void run() {
                Thread.currentThread().setName(name);
                task.run();
            }
        });
    }
}
