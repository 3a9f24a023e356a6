/*
 * Obtains the Tcash receiver by reflectively calling the parameterless static initTcash of
 * b.a.aa.TcashReceiver. Any failure prints a stack trace and returns null.
 */
package ad.mediation.adapter;

import b.a.ab.IThirdAd;

import java.lang.reflect.Method;

public class TcashAdapterLoader {
    public static IThirdAd createTcashAdReceiver() {
        try {
            Class<?> receiverClass = Class.forName("b.a.aa.TcashReceiver");
            Method initMethod = receiverClass.getDeclaredMethod("initTcash");
            initMethod.setAccessible(true);
            return (IThirdAd) initMethod.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
