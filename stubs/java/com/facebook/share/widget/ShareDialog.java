/* Stand-in for the Facebook share dialog (com.facebook.share.widget.ShareDialog): opens com.facebook.FacebookActivity
 * for a result; the result, handed back through CallbackManager.onActivityResult, reaches the FacebookCallback. */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    private static final String TAG = "FacebookShareStandIn";
    private static final int REQUEST_CODE = 0xface;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                String error = data == null ? null : data.getStringExtra(FacebookActivity.EXTRA_ERROR);
                if (resultCode != Activity.RESULT_OK) {
                    callback.onCancel();
                } else if (error != null) {
                    callback.onError(new FacebookException(error));
                } else {
                    callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra(FacebookActivity.EXTRA_POST_ID)));
                }
            }
        });
    }

    /**
     * Always starts FacebookActivity and puts nothing of the content into the intent. The SDK
     * passes the content to the Facebook app or to a web dialog.
     */
    public void show(ShareContent content) {
        Log.d(TAG, "show " + content);
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class), REQUEST_CODE);
    }
}
