/*
 * Lazily creates a ThreadPool, supplied by the subclass, on the first execute call. It uses
 * double-checked locking on a private lock object, and the volatile field lets other threads see
 * the finished pool. createCallback supplies a hook that, for a NamedRunnable, renames the thread
 * when threadName is set and always applies the runnable's priority; any other Runnable leaves the
 * thread unchanged.
 */
package ad.mediation.adapter;

public abstract class ExecutorHolder {

  protected volatile ThreadPool executor;
  private byte[] lock = new byte[0];


  /**
   * Names and prioritizes the thread that runs a {@link NamedRunnable}.
   */
  protected ThreadPool.Callback createCallback() {
    return new ThreadPool.Callback() {
      @Override
      public void beforeExecute(Thread t, Runnable r) {
        if (r instanceof NamedRunnable) {
          NamedRunnable namedRunnable = (NamedRunnable) r;
          if (namedRunnable.threadName != null) {
            t.setName(namedRunnable.threadName);
          }
          t.setPriority(namedRunnable.priority);
        }
      }

      @Override
      public void onError(Runnable r, Throwable t) {

      }
    };
  }

  protected abstract ThreadPool createExecutor();

  public void execute(Runnable runnable) {
    if (executor == null) {
      synchronized (lock) {
        if (executor == null) {
          executor = createExecutor();
        }
      }
    }
    executor.execute(runnable);
  }

  public static class NamedRunnable implements Runnable {

    public String threadName;
    public int priority;
    public Runnable delegate;

    @Override
    public void run() {
      delegate.run();
    }
  }

}
