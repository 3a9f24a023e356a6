/*
 * Starts the DisplayIo receiver by reflectively invoking its static initDisplayIo with a context
 * and group id. Any failure is swallowed silently, with no stack trace and no return value.
 */
package ad.mediation.adapter;

import android.content.Context;

import java.lang.reflect.Method;

public class DisplayIoAdapterLoader {

    public static void initDisplayIo(Context context, String gid) {
        try {
            Class<?> receiverClass = Class.forName("b.a.aa.DisplayIoReceiver");
            Method initMethod = receiverClass.getDeclaredMethod("initDisplayIo", Context.class, String.class);
            initMethod.setAccessible(true);
            initMethod.invoke(null, context, gid);
        } catch (Exception e) {
        }
    }

}
