/* Stand-in for Google Mobile Ads (com.google.android.gms.ads.formats.MediaView): shows a native ad's main image. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }
}
