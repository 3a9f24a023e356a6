/*
 * Template for background work: run calls performRequest, logs any Throwable and hands it to
 * onFailure, then calls cleanup whether or not the request failed.
 */
package ad.mediation.adapter;

public abstract class NetworkTask implements Runnable {

  private static final String TAG = "b.a.aa.fh";

  @Override
  public final void run() {
    try {
      performRequest();
    } catch (Throwable e) {
      if (LogUtil.debugEnabled) {
        e.printStackTrace();
      }
      LogUtil.infoWithTag(TAG, e.getMessage());
      onFailure(e);
    } finally {
      cleanup();
    }
  }

  protected abstract void performRequest();

  protected abstract void onFailure(Throwable ex);

  protected abstract void cleanup();

}
