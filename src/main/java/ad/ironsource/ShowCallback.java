/*
 * Receives the events of a shown ad: impression, click and close.
 */
package ad.ironsource;

public interface ShowCallback {

    void onImpression();
    void onClick();
    void onClosed();

}
