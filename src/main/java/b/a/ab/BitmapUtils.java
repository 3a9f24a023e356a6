/*
 * Loads a remote image into an ImageView with Glide, skipping the request entirely when the URL is
 * null or empty.
 */
package b.a.ab;

import com.bumptech.glide.Glide;

public class BitmapUtils {

    public static void setNetworkUrlImage(android.content.Context context, String url, final android.widget.ImageView imgView, final int placeholderImageId, final int errorImageId) {

        // A null or empty URL returns without touching the view, so it keeps whatever image it
        // already shows.
        if (android.text.TextUtils.isEmpty(url))
            return;

        Glide.with(context).load(url).override(placeholderImageId, errorImageId).centerCrop().into(imgView);
    }

    public static void setNetworkUrlImage(android.content.Context context, String url, final android.widget.ImageView imgView) {

        if (android.text.TextUtils.isEmpty(url))
            return;

        Glide.with(context).load(url).into(imgView);
    }
}
