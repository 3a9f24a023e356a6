/*
 * Receives the outcome of a share: a success result string, a cancellation, or an error message.
 */
package b.a.ab;

public interface FacebookShareCallback {
    void onSuccess(String result);

    void onCancel();

    void onError(String message);
}
