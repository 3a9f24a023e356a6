/*
 * Converts dp to pixels using the display density of UtilContext's app context, rounded by adding
 * 0.5: 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to 28.
 */
package ad.mediation.adapter;

import android.content.Context;

public class DensityUtil {

    public static int dp2px(int dp) {
        Context context = UtilContext.getInstance().getAppContext();
        double padding = dp * context.getResources().getDisplayMetrics().density;
        return (int) (padding + 0.5);
    }
}
