/*
 * Returns a new FacebookShare, exposed only through the IShare interface.
 */
package b.a.aa;

import b.a.ab.IShare;

/**
 * 分享模块入口 (ShareLoader 反射调用)
 */
public class ShareReceiver {

    public static IShare initShare() {
        return new FacebookShare();
    }
}
