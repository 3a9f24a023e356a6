/* Stand-in for the Facebook share dialog (com.facebook.share.model.ShareLinkContent): a link to post. */
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareContent {
    private Uri contentUrl;
    private String quote;
    private String contentTitle;
    private String contentDescription;
    private Uri imageUrl;

    @Override
    public String toString() {
        return "link " + contentUrl + " quote=" + quote + " title=" + contentTitle
                + " description=" + contentDescription + " image=" + imageUrl;
    }

    public static class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentUrl(Uri contentUrl) {
            content.contentUrl = contentUrl;
            return this;
        }

        public Builder setQuote(String quote) {
            content.quote = quote;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            content.contentTitle = contentTitle;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            content.contentDescription = contentDescription;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            content.imageUrl = imageUrl;
            return this;
        }

        /**
         * Returns the single object that the setters write to, so a setter called after build
         * changes content already handed out. The SDK's build creates a new object each time.
         */
        public ShareLinkContent build() {
            return content;
        }
    }
}
