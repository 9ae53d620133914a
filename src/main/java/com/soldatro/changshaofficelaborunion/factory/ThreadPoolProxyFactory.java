/*
 * Hands out one shared download proxy. All callers get the same pool, so a task can be removed
 * from the pool it was queued on.
 */
package com.soldatro.changshaofficelaborunion.factory;

/**
 * 线程池代理工厂
 */
public class ThreadPoolProxyFactory {

    /** 同时下载的任务数 */
    private static final int DOWNLOAD_POOL_SIZE = 3;

    private static volatile ThreadPoolProxy mDownLoadThreadPoolProxy;

    /**
     * 下载用的线程池代理（单例：任务从放入的同一个线程池中移除）
     */
    public static ThreadPoolProxy createDownLoadThreadPoolProxy() {
        // Double-checked locking: the volatile field makes the lock-free first read see a fully
        // built proxy. The lock is taken only on the first calls.
        if (mDownLoadThreadPoolProxy == null) {
            synchronized (ThreadPoolProxyFactory.class) {
                if (mDownLoadThreadPoolProxy == null) {
                    // Core and maximum size are both 3 with zero keep-alive. Core threads do not
                    // time out by default, so with five tasks, three run and two wait in the
                    // queue.
                    mDownLoadThreadPoolProxy = new ThreadPoolProxy(DOWNLOAD_POOL_SIZE, DOWNLOAD_POOL_SIZE, 0);
                }
            }
        }
        return mDownLoadThreadPoolProxy;
    }
}
