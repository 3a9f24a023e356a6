/*
 * Holds a LoadCallback together with its placement id; both are set only in the constructor and
 * read back through getters.
 */
package ad.ironsource;

public class PendingLoad {
    private LoadCallback callback;
    private String placementId;

    public PendingLoad(LoadCallback callback, String placementId) {
        this.callback = callback;
        this.placementId = placementId;
    }

    public LoadCallback getCallback() {
        return callback;
    }

    public String getPlacementId() {
        return placementId;
    }
}
