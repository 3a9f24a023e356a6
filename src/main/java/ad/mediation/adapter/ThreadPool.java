/*
 * A fixed-size executor with an unbounded queue whose idle threads, core ones included, end after
 * 30 seconds. An optional Callback hears before each task starts, and again when a task ends with
 * a throwable.
 */
package ad.mediation.adapter;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool extends ThreadPoolExecutor {

    private final Callback callback;

    public ThreadPool(int size, Callback callback) {
        // Core and maximum size are equal, and with an unbounded LinkedBlockingQueue the pool
        // never grows past size; extra tasks wait in the queue.
        super(size, size, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        allowCoreThreadTimeOut(true);
        this.callback = callback;
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        if (callback != null) {
            callback.beforeExecute(t, r);
        }
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // A throwable arrives only when an exception escapes a plain Runnable; a task passed
        // through submit() keeps its exception in its Future, so onError is not called for it.
        if (t != null && callback != null) {
            callback.onError(r, t);
        }
    }

    public interface Callback {
        void beforeExecute(Thread t, Runnable r);

        void onError(Runnable r, Throwable t);
    }
}
