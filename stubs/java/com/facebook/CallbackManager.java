/* Stand-in for the Facebook SDK (com.facebook.CallbackManager): hands activity results to the dialog registered for their request code. */
package com.facebook;

import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * This is a concrete class, while the SDK's CallbackManager is an interface whose Factory returns
 * an internal implementation.
 */
public class CallbackManager {

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, Callback> callbacks = new HashMap<>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        Log.d(StandIn.TAG, "onActivityResult " + requestCode + " " + resultCode + (callback == null ? " (not ours)" : ""));
        if (callback == null) return false;
        callback.onActivityResult(resultCode, data);
        return true;
    }
}
