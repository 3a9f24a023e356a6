/*
 * Gives the host app one shared entry point for ad SDK setup and teardown, the A/B test label, the
 * paying-user flag and the main-process check. Each method fetches AdSdkManager's singleton on
 * every call and passes its arguments through unchanged, so this class holds no state beyond its
 * own instance.
 */
package b.a.ac;

import android.app.Application;

import ad.mediation.adapter.AdSdkManager;

public class GameAdLib {

    private static volatile GameAdLib instance;

    /**
     * Lazy double-checked singleton. The volatile field makes other threads see a fully built
     * object, and the second null check inside the lock stops two threads that both passed the
     * first check from each creating an instance.
     */
    public static GameAdLib getInstance() {

        if (instance == null) {
            synchronized (GameAdLib.class) {
                if (instance == null) instance = new GameAdLib();
            }
        }

        return instance;
    }

    public void init(Application application, AdKeyConfig config,
                     GameAdCallback callback, boolean isAppsFlyerDebug) {
        AdSdkManager.getInstance().init(application, config, callback, isAppsFlyerDebug);
    }

    /**
     * Same as the four-argument init, with the debug flag fixed to false.
     */
    public void init(Application application, AdKeyConfig config, GameAdCallback callback) {
        AdSdkManager.getInstance().init(application, config, callback, false);
    }

    public void onDestroy(Application application) {
        AdSdkManager.getInstance().onDestroy(application);
    }

    public void setABTest(String abTest) {
        AdSdkManager.getInstance().setABTest(abTest);
    }

    public void setPayingUse(boolean isPayingUser) {
        AdSdkManager.getInstance().setPayingUse(isPayingUser);
    }

    public boolean isMainProcess(Application application) {
        return AdSdkManager.getInstance().isMainProcess(application);
    }
}
