/*
 * Runs tasks on a ThreadPoolExecutor that is built lazily on first use and rebuilt if it has been
 * shut down. Both execute and remove go through getExecutor, so they always act on the same
 * current pool. Core size, maximum size and keep-alive time are fixed at construction.
 */
package com.soldatro.changshaofficelaborunion.factory;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池代理：第一次执行任务时才创建ThreadPoolExecutor
 */
public class ThreadPoolProxy {

    private ThreadPoolExecutor mExecutor;
    private final int mCorePoolSize;
    private final int mMaximumPoolSize;
    private final long mKeepAliveTime;

    public ThreadPoolProxy(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
        mCorePoolSize = corePoolSize;
        mMaximumPoolSize = maximumPoolSize;
        mKeepAliveTime = keepAliveTime;
    }

    /**
     * Synchronized, so two threads calling at once cannot each build a separate executor.
     * Keep-alive is read as milliseconds. The queue is unbounded, so extra tasks wait in it
     * instead of starting threads beyond the core size.
     */
    private synchronized ThreadPoolExecutor getExecutor() {
        if (mExecutor == null || mExecutor.isShutdown()) {
            mExecutor = new ThreadPoolExecutor(mCorePoolSize, mMaximumPoolSize, mKeepAliveTime,
                    TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        }
        return mExecutor;
    }

    /**
     * 执行任务
     */
    public void execute(Runnable task) {
        getExecutor().execute(task);
    }

    /**
     * 移除还在队列中等待、尚未开始执行的任务；null或已在执行的任务不受影响
     */
    public void remove(Runnable task) {
        if (task != null) {
            // This also creates a pool if none exists yet. ThreadPoolExecutor.remove's boolean
            // result is dropped, so callers cannot tell whether the task was found.
            getExecutor().remove(task);
        }
    }
}
