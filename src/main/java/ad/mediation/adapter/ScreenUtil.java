/*
 * Returns the width or height in pixels of the default display, found through the WindowManager of
 * UtilContext's app context, or 0 when no WindowManager is available. Display.getSize reports the
 * area available to the app, which can exclude system bars.
 */
package ad.mediation.adapter;

import android.app.Service;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtil {

    public static int getScreenWidth() {
        Context ctx = UtilContext.getInstance().getAppContext();
        WindowManager wm =
                (WindowManager) ctx.getSystemService(Service.WINDOW_SERVICE);
        if (wm == null) return 0;
        Display display = wm.getDefaultDisplay();
        Point ps = new Point();
        display.getSize(ps);
        return ps.x;
    }

    public static int getScreenHeight() {
        Context ctx = UtilContext.getInstance().getAppContext();
        WindowManager wm =
                (WindowManager) ctx.getSystemService(Service.WINDOW_SERVICE);
        if (wm == null) return 0;
        Display display = wm.getDefaultDisplay();
        Point ps = new Point();
        display.getSize(ps);
        return ps.y;
    }
}
