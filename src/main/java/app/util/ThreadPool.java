/*
 * Holds one lazily created ThreadPoolExecutor that callers such as HttpUtils submit work to
 * through execute. The queue is unbounded, so at most five threads run and further tasks wait in
 * the queue.
 */
package app.util;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {
    public static final int CORE_POOL_SIZE = 5;
    public static final int MAX_POOL_SIZE = 8;
    public static final int KEEP_ALIVE_SECONDS = 0;
    public ThreadPoolExecutor executor;

    public static volatile ThreadPool instance;

    public ThreadPool(){
        if(executor==null){
            LinkedBlockingDeque<Runnable> blockingQueue = new LinkedBlockingDeque<>();
            this.executor = new ThreadPoolExecutor(CORE_POOL_SIZE,MAX_POOL_SIZE,KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,blockingQueue);
        }
    }

    public static ThreadPool getInstance(){
        // Double-checked locking; the volatile field makes the constructed pool visible to threads
        // that skip the lock.
        if(instance==null){
            synchronized (ThreadPool.class){
                if (instance == null) {
                    instance = new ThreadPool();
                }
            }
        }
        return instance;
    }
    
    /**
     * The singleton stays in place after shutdown, so later execute calls are rejected with
     * RejectedExecutionException.
     */
    public void shutdown(){
        this.executor.shutdown();
    }

    public void execute( Runnable runnable ){
        this.executor.execute(runnable);
    }

}
