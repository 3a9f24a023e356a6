/*
 * Exposes a loaded ad, its SDK name, a validity check and close hook.
 */
package b.a.ac;

public interface AdAppResult {
    Object getAd();

    String getSdkName();

    boolean isValid();

    void onAdClosed();
}
