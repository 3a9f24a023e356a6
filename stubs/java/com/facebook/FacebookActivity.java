/* Stand-in for the Facebook SDK's dialog activity (com.facebook.FacebookActivity): the share dialog the user answers.
 * It finishes at once with the answer StandIn holds (default: posted, with a post id), as an activity result. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class FacebookActivity extends Activity {
    public static final String EXTRA_POST_ID = "com.facebook.standin.POST_ID";
    public static final String EXTRA_ERROR = "com.facebook.standin.ERROR";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        int resultCode = RESULT_OK;
        synchronized (StandIn.class) {
            if (StandIn.nextError != null) {
                data.putExtra(EXTRA_ERROR, StandIn.nextError);
            } else if (StandIn.nextCanceled) {
                resultCode = RESULT_CANCELED;
            } else {
                data.putExtra(EXTRA_POST_ID, "standin_post_" + (++StandIn.posts));
            }
            StandIn.reset();
        }
        Log.d(StandIn.TAG, "share dialog answers " + resultCode + " " + data.getExtras());
        setResult(resultCode, data);
        finish();
    }
}
