/*
 * Shares links and photos through Facebook's ShareDialog. initFacebook must run first, with the
 * hosting activity: it creates the CallbackManager and the dialog and registers a single callback
 * that passes success, cancel and error on to whichever FacebookShareCallback the last show()
 * stored. The host activity must forward its onActivityResult here, because that is how the
 * manager learns the result. init is separate from this and, only when asked, logs the app's
 * signing key hashes.
 */
package b.a.aa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.security.MessageDigest;

import ad.mediation.adapter.LogUtil;
import b.a.ab.FacebookShareCallback;
import b.a.ab.FacebookShareLinkContent;
import b.a.ab.FacebookSharePhoto;
import b.a.ab.IShare;

/**
 * IShare over the Facebook share dialog; the dialog answers through onActivityResult.
 */
class FacebookShare implements IShare {
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private FacebookShareCallback shareCallback;

    @Override
    public void init(Context context, boolean hashkey) {
        // With hashkey false nothing is computed or logged.
        if (!hashkey) return;
        // the key hash to register in the Facebook app settings
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Each signing signature gives one SHA-1 digest, Base64 encoded without line breaks,
            // which is the form Facebook's key hash setting expects.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                LogUtil.info("facebook key hash: " + Base64.encodeToString(md.digest(), Base64.NO_WRAP));
            }
        } catch (Exception e) {
            // Any failure, such as a missing package or digest algorithm, is only logged at
            // verbose level, and init still returns normally.
            LogUtil.verbose("facebook key hash: " + e);
        }
    }

    @Override
    public void initFacebook(Activity activity) {
        // Calling initFacebook again replaces both the manager and the dialog, so results then
        // flow only through the new pair.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(activity);
        // This one callback serves every share. It reads shareCallback when the answer arrives, so
        // the answer goes to the callback of the most recent show(), and a null field drops it.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                if (shareCallback != null) shareCallback.onSuccess(result.getPostId());
            }

            @Override
            public void onCancel() {
                if (shareCallback != null) shareCallback.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                if (shareCallback != null) shareCallback.onError(error.getMessage());
            }
        });
    }

    @Override
    public void shareLinkContent(FacebookShareLinkContent shareLinkContent, FacebookShareCallback callback) {
        // The link fields are handed unchanged from the bridge object to Facebook's builder, so
        // any field left unset there reaches the builder as null.
        show(new ShareLinkContent.Builder()
                .setContentUrl(shareLinkContent.getContentUrl())
                .setQuote(shareLinkContent.getQuote())
                .setContentTitle(shareLinkContent.getContentTitle())
                .setContentDescription(shareLinkContent.getContentDescription())
                .setImageUrl(shareLinkContent.getImageUrl())
                .build(), callback);
    }

    @Override
    public void sharePhotoContent(FacebookSharePhoto sharePhoto, FacebookShareCallback callback) {
        // Whatever bitmap and image URI the bridge object holds are both passed on; the content
        // built below carries exactly one photo.
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(sharePhoto.getBitmap())
                .setImageUrl(sharePhoto.getImageUrl())
                .setCaption(sharePhoto.getCaption())
                .setUserGenerated(sharePhoto.isUserGenerated())
                .build();
        show(new SharePhotoContent.Builder().addPhoto(photo).build(), callback);
    }

    private void show(ShareContent content, FacebookShareCallback callback) {
        // Without initFacebook there is no dialog. The caller is told through onError instead of
        // the share doing nothing, and shareCallback is left as it was.
        if (shareDialog == null) {
            if (callback != null) callback.onError("initFacebook(activity) was not called");
            return;
        }
        // Stored before the dialog opens so that the later answer, which arrives through
        // onActivityResult, reaches this call's callback; a newer share overwrites it.
        shareCallback = callback;
        shareDialog.show(content);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignored until initFacebook has created the manager.
        if (callbackManager != null) callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
