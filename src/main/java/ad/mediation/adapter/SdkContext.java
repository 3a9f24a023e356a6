/*
 * Holds SDK-wide state in a lazily created singleton. init stores the application, options,
 * controller and debug flag, then initialises ShareManager. onResume and onPause share one
 * counter, and every second call to either schedules an ad preload on the main thread.
 */
package ad.mediation.adapter;

import android.app.Application;

import b.a.ab.BusinessThreadExecutorProxy;

public class SdkContext {
    private static volatile SdkContext instance;
    private Application  application;
    private StrategyController controller;
    private StrategyOptions options;
    private boolean debug;
    private boolean initialized;

    private int refreshCounter;

    private SdkContext(){}

    /**
     * Double-checked locking on the volatile field creates a single instance across threads.
     */
    public static SdkContext getInstance(){
        if (instance == null)
        {
            synchronized (SdkContext.class)
            {
                if (instance == null)
                {
                    instance = new  SdkContext();
                }
            }
        }
        return instance;
    }

    public void init(Application application, StrategyOptions options, StrategyController controller, boolean debug)
    {
        this.application = application;
        this.debug = debug;
        this.options = options;
        this.controller = controller;
        initialized = true;
        // This must stay after initialized is set, because ShareManager.init calls getApplication
        // and isDebug, which throw before then.
        ShareManager.getInstance().init();
    }

    public Application getApplication() {
        if (!initialized)
            throw new NullPointerException("AppInLib is not init");
        return application;
    }

    public boolean isDebug() {
        if (!initialized)
            throw new NullPointerException("AppInLib is not init");
        return debug;
    }

    public void onResume()
    {

        checkAndRefresh();

    }

    public StrategyController getController() {
        return controller;
    }

    public void onPause()
    {

        checkAndRefresh();

    }

    private void checkAndRefresh()
    {
        // Trace: with the counter at 0, the first call raises it to 1 and returns. The second call
        // resets it to 0 and refreshes, so refreshes happen on calls 2, 4, 6 and so on.
        if (refreshCounter < 1)
        {
            refreshCounter++;
            return;
        }
        refreshCounter = 0;
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // options is only set by init, so a refresh before init would dereference null.
                AdPreloadManager.getInstance().setServiceIds(options.getIds());
                AdPreloadManager.getInstance().loadAds();
            }
        });
    }

}
