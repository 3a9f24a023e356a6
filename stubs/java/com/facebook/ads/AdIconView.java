/* Stand-in for Facebook Audience Network (com.facebook.ads.AdIconView): shows a native ad's icon once registered. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdIconView extends FrameLayout {

    public AdIconView(Context context) {
        super(context);
    }
}
