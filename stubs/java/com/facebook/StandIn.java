/* Stand-in for the Facebook share dialog (com.facebook.share): what the user does in the next share dialog.
 * Default: the share is posted (success with a new post id). */
package com.facebook;

public final class StandIn {
    static final String TAG = "FacebookShareStandIn";

    static boolean nextCanceled;
    static String nextError;
    static int posts;

    private StandIn() {
    }

    /** The user closes the next share dialog without posting. */
    public static synchronized void setNextShareCanceled() {
        nextCanceled = true;
        nextError = null;
    }

    /** The next share dialog fails with this message. */
    public static synchronized void setNextShareFailed(String message) {
        nextCanceled = false;
        nextError = message;
    }

    /** Back to the default: the next share is posted. */
    public static synchronized void reset() {
        nextCanceled = false;
        nextError = null;
    }
}
