/*
 * Sharing contract: initialise with a context and a hashkey flag, set up against an activity,
 * share links or photos with a callback, and receive the activity's onActivityResult arguments.
 */
package b.a.ab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface IShare {

    void init(Context context, boolean hashkey);

    void initFacebook(Activity activity);

    void shareLinkContent(FacebookShareLinkContent shareLinkContent, FacebookShareCallback callback);

    void sharePhotoContent(FacebookSharePhoto sharePhoto, FacebookShareCallback callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
