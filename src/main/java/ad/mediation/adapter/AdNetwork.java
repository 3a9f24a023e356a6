/*
 * Lists ad networks, each with a fixed integer code read by getValue; codes start at 1 and skip 4,
 * so they differ from ordinals.
 */
package ad.mediation.adapter;

public enum AdNetwork {
    ADMOB(1),
    MOPUB(2),
    FB(3),
    APPLOVIN(5),
    IRONSOURCE(6),
    UNITY(7),
    DSP(8),
    TCASH(9),
    VUNGLE(10);

    int value;

    AdNetwork(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
