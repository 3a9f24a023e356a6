/*
 * Holds a loaded ad object together with its placement ID and a cache flag. All three values are
 * set once in the constructor and are only read afterwards.
 */
package b.a.ab;

public class MediateAdCallback {

    private Object mObject;
    private String mPlacementId;
    private boolean isCache;

    public MediateAdCallback(Object object, String placementId, boolean isCache) {
        this.mObject = object;
        this.mPlacementId = placementId;
        this.isCache = isCache;
    }

    public Object getObject() {
        return mObject;
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    public boolean isCache() {
        return isCache;
    }
}
