/*
 * Forwards sharing calls to an optional IShare adapter that is loaded reflectively. The adapter is
 * created in init, which SdkContext.init calls after its own fields are set. When no adapter was
 * loaded, each forwarding method only logs a verbose hint and does nothing else.
 */
package ad.mediation.adapter;

import android.app.Activity;
import android.content.Intent;

import b.a.ab.FacebookShareCallback;
import b.a.ab.FacebookShareLinkContent;
import b.a.ab.FacebookSharePhoto;
import b.a.ab.IShare;

public class ShareManager {
    private static volatile ShareManager instance;

    private IShare shareAdapter;

    private ShareManager(){

    }

    /**
     * Double-checked locking over the volatile field yields a single shared instance.
     */
    public static ShareManager getInstance(){
        if (instance == null){
            synchronized (ShareManager.class){
                if (instance == null){
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    public void init()
    {
        // This is null when the adapter class cannot be loaded. Calling init again replaces any
        // earlier adapter.
        shareAdapter = ShareLoader.loadShareAdapter();
        if (shareAdapter != null)
            shareAdapter.init(SdkContext.getInstance().getApplication(), SdkContext.getInstance().isDebug());
    }

    public void initFacebook(Activity activity)
    {

        if (shareAdapter != null)
        {
            shareAdapter.initFacebook(activity);
        }else {
            LogUtil.verbose("please import shareAdapter-vx.x.x.jar");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (shareAdapter != null) {
            shareAdapter.onActivityResult(requestCode, resultCode, data);
        }else {
            LogUtil.verbose("please import shareAdapter-vx.x.x.jar");
        }
    }

    public void shareLink(FacebookShareLinkContent content, FacebookShareCallback callback)
    {
        if (shareAdapter != null) {
            shareAdapter.shareLinkContent(content,callback);
        }else {
            LogUtil.verbose("please import shareAdapter-vx.x.x.jar");
        }
    }


    public void sharePhoto(FacebookSharePhoto content, FacebookShareCallback callback)
    {
        if (shareAdapter != null) {
            shareAdapter.sharePhotoContent(content,callback);
        }else {
            LogUtil.verbose("please import shareAdapter-vx.x.x.jar");
        }
    }

}
