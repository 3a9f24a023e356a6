/* Stand-in for the Facebook share dialog (com.facebook.share.model.SharePhotoContent): photos to post. */
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos = new ArrayList<>();

    @Override
    public String toString() {
        return "photos " + photos;
    }

    public static class Builder {
        private final SharePhotoContent content = new SharePhotoContent();

        /**
         * Null photos are added here; the real builder skips them.
         */
        public Builder addPhoto(SharePhoto photo) {
            content.photos.add(photo);
            return this;
        }

        public SharePhotoContent build() {
            return content;
        }
    }
}
