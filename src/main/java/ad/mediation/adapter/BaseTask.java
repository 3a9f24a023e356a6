/*
 * Template for background work: run() calls doRequest(), sends any Throwable to onError() after
 * printing it in debug mode, and calls onFinish() in every case.
 */
package ad.mediation.adapter;

public abstract class BaseTask implements Runnable {
    public BaseTask() {
    }

    public final void run() {
        try {
            this.doRequest();
        } catch (Throwable e) {
            if (UtilContext.getInstance().isDebugMode()) {
                e.printStackTrace();
            }
            this.onError(e);
        } finally {
            this.onFinish();
        }

    }

    protected abstract void onError(Throwable t);

    protected abstract void doRequest();

    protected abstract void onFinish();
}
