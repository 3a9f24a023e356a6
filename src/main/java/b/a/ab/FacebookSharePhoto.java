/*
 * A value object for one photo to share. It can only be made through its nested Builder, because
 * the constructor is private. The Builder setters return the builder for chaining. build() copies
 * the four field values into a new object, the Bitmap and Uri by reference, so later builder
 * changes do not affect photos already built. Unset fields stay null and userGenerated defaults to
 * false; FacebookShare passes all four on to Facebook's SharePhoto.Builder.
 */
package b.a.ab;

import android.graphics.Bitmap;
import android.net.Uri;

public class FacebookSharePhoto {

    private Bitmap bitmap;
    private Uri imageUrl;
    private String caption;
    private boolean userGenerated;

    private FacebookSharePhoto(Builder builder) {
        this.bitmap = builder.bitmap;
        this.imageUrl = builder.imageUrl;
        this.caption = builder.caption;
        this.userGenerated = builder.userGenerated;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Uri getImageUrl() {
        return imageUrl;
    }

    public String getCaption() {
        return caption;
    }

    public boolean isUserGenerated() {
        return userGenerated;
    }

    public static class Builder {
        private Bitmap bitmap;
        private Uri imageUrl;
        private String caption;
        private boolean userGenerated;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setCaption(String caption) {
            this.caption = caption;
            return this;
        }

        public Builder setUserGenerated(boolean userGenerated) {
            this.userGenerated = userGenerated;
            return this;
        }

        /**
         * Each call makes a new object, so one builder can produce several photos.
         */
        public FacebookSharePhoto build() {
            return new FacebookSharePhoto(this);
        }
    }
}
