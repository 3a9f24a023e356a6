/* Stand-in for Facebook Audience Network (com.facebook.ads.MediaView): shows a native ad's media once registered. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }
}
