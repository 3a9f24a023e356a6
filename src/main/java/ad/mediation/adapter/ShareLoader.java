/*
 * Finds a class by name through reflection and invokes its static no-argument initShare, returning
 * the result as IShare. Returns null if any step throws, including when the class is absent.
 */
package ad.mediation.adapter;

import b.a.ab.IShare;

import java.lang.reflect.Method;

public class ShareLoader {
    public static IShare loadShareAdapter(){
        try {
            Class<?> shareDelegateClass = Class.forName("b.a.aa.ShareReceiver");
            Method shareAdapterMethod = shareDelegateClass.getDeclaredMethod("initShare");
            shareAdapterMethod.setAccessible(true);
            LogUtil.verbose("share sdk connectionService success");
            return (IShare) shareAdapterMethod.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
