/*
 * Static helpers that send work to one of three places. The main thread is reached through a
 * main-looper Handler. A lazily started HandlerThread named business_async runs its tasks one at a
 * time, in post order. A ThreadPool of CPU cores plus one threads, held by an ExecutorHolder, runs
 * tasks side by side. Delayed posts and removals on the main handler match each Runnable by its
 * identity.
 */
package b.a.ab;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import ad.mediation.adapter.ExecutorHolder;
import ad.mediation.adapter.ThreadPool;

public class BusinessThreadExecutorProxy {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static Handler asyncHandler;

    private static final ExecutorHolder POOL = new ExecutorHolder() {
        @Override
        protected ThreadPool createExecutor() {
            // For example, if CpuManager reports 4 cores, the pool has 5 threads, and idle ones
            // end after 30 s.
            return new ThreadPool(CpuManager.getCpuCoreNums() + 1, createCallback());
        }
    };

    public static void runOnMainThread(Runnable runnable) {
        runOnMainThread(runnable, 0);
    }

    public static void runOnMainThread(Runnable runnable, long delayMs) {
        MAIN_HANDLER.postDelayed(runnable, delayMs);
    }

    /**
     * Removes only the pending posts of this same Runnable object; a new Runnable with the same
     * body does not match.
     */
    public static void removeMainThread(Runnable runnable) {
        MAIN_HANDLER.removeCallbacks(runnable);
    }

    public static void runOnAsyncThread(Runnable runnable) {
        runOnAsyncThread(runnable, 0);
    }

    /**
     * synchronized so that two first callers cannot each start a HandlerThread. Nothing here quits
     * the thread, so once started it lasts for the life of the process.
     */
    public static synchronized void runOnAsyncThread(Runnable runnable, long delayMs) {
        if (asyncHandler == null) {
            HandlerThread thread = new HandlerThread("business_async");
            thread.start();
            asyncHandler = new Handler(thread.getLooper());
        }
        asyncHandler.postDelayed(runnable, delayMs);
    }

    public static void execute(Runnable runnable) {
        execute(false, runnable);
    }

    /**
     * false sends the task to the pool, where it may run at the same time as others, unlike the
     * one-at-a-time runOnAsyncThread.
     */
    public static void execute(boolean onMainThread, Runnable runnable) {
        if (onMainThread) {
            runOnMainThread(runnable);
        } else {
            POOL.execute(runnable);
        }
    }
}
