/*
 * Pairs the media id sent to the priority server with the callback that receives the result;
 * RequestBuilder reads the id.
 */
package ad.mediation.adapter;

/**
 * 优先级表请求
 */
public class PriorityRequest {

    private String mediaId;
    private PriorityCallback callback;

    public PriorityRequest(String mediaId, PriorityCallback callback) {
        this.mediaId = mediaId;
        this.callback = callback;
    }

    public String getMediaId() {
        return mediaId;
    }

    public PriorityCallback getCallback() {
        return callback;
    }
}
