/*
 * Persists the attribution media source through SpUtil, behind a lazily created process-wide
 * instance.
 */
package ad.mediation.adapter;

import android.content.Context;

/**
 * 保存AppsFlyer归因的媒体来源
 */
public class AttributionStore {

    private static final String KEY_MEDIA_SOURCE = "key_media_source";

    private volatile static AttributionStore instance;

    private Context context;

    private AttributionStore(Context context) {
        // Keeps the application context, so the singleton never holds an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked creation on the volatile field; only the first caller's context is used.
     */
    public static AttributionStore getInstance(Context context) {
        if (instance == null) {
            synchronized (AttributionStore.class) {
                if (instance == null) {
                    instance = new AttributionStore(context);
                }
            }
        }
        return instance;
    }

    public void setMediaSource(String mediaSource) {
        SpUtil.putValue(context, KEY_MEDIA_SOURCE, mediaSource);
    }

    public String getMediaSource() {
        // An unset source reads as the empty-string default.
        return (String) SpUtil.getValue(context, KEY_MEDIA_SOURCE, "");
    }
}
