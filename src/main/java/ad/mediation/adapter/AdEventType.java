/*
 * Lists the ad lifecycle event kinds, each carrying a fixed integer code from 0 to 8 that getCode
 * returns.
 */
package ad.mediation.adapter;

public enum AdEventType {

    LOADER(0),
    REQUEST(1),
    FILL(2),
    SHOW(3),
    CLICK(4),
    STRATEGY(5),
    SHOW_BEFORE(6),
    STRATEGY_CONTROL(7),
    PRIORITY(8);

    int code;

    AdEventType(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

}
