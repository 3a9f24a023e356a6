/* Stand-in for the Facebook share dialog (com.facebook.share.model.SharePhoto): one photo of a photo share. */
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.net.Uri;

public class SharePhoto {
    private Bitmap bitmap;
    private Uri imageUrl;
    private String caption;
    private boolean userGenerated;

    @Override
    public String toString() {
        return "photo bitmap=" + bitmap + " image=" + imageUrl + " caption=" + caption + " userGenerated=" + userGenerated;
    }

    public static class Builder {
        private final SharePhoto photo = new SharePhoto();

        public Builder setBitmap(Bitmap bitmap) {
            photo.bitmap = bitmap;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            photo.imageUrl = imageUrl;
            return this;
        }

        public Builder setCaption(String caption) {
            photo.caption = caption;
            return this;
        }

        public Builder setUserGenerated(boolean userGenerated) {
            photo.userGenerated = userGenerated;
            return this;
        }

        /**
         * Returns the same object on every call, unlike the SDK, whose build makes a new photo
         * from the builder.
         */
        public SharePhoto build() {
            return photo;
        }
    }
}
