/*
 * Holds a link share's URL, title, description, image URL and quote, created only through the
 * nested Builder. Callers chain Builder setters and then call build(), which copies each field
 * into a new instance. The outer class has no setters, so its values stay fixed after building.
 */
package b.a.ab;

import android.net.Uri;

public class FacebookShareLinkContent {

    private Uri contentUrl;
    private String contentDescription;
    private String contentTitle;
    private Uri imageUrl;
    private String quote;

    /**
     * Private, so instances come only from Builder.build(). Copies the builder's current
     * references, so later setter calls on the builder do not change this instance.
     */
    private FacebookShareLinkContent(Builder builder) {
        this.contentDescription = builder.contentDescription;
        this.contentTitle = builder.contentTitle;
        this.imageUrl = builder.imageUrl;
        this.quote = builder.quote;
        this.contentUrl = builder.contentUrl;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public Uri getImageUrl() {
        return imageUrl;
    }

    public String getQuote() {
        return quote;
    }

    /**
     * Fields left unset stay null, and each setter returns this for chaining.
     */
    public static class Builder {
        private Uri contentUrl;
        private String contentDescription;
        private String contentTitle;
        private Uri imageUrl;
        private String quote;

        public Builder setContentDescription(String contentDescription) {
            this.contentDescription = contentDescription;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setQuote(String quote) {
            this.quote = quote;
            return this;
        }

        /**
         * Can be called more than once; each call makes a fresh instance from the current values
         * and does no validation.
         */
        public FacebookShareLinkContent build() {
            return new FacebookShareLinkContent(this);
        }

    }
}
