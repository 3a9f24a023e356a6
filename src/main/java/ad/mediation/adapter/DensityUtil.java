package ad.mediation.adapter;

import android.content.Context;

public class DensityUtil {

    public static int dp2px(int dp) {
        Context context = UtilContext.getInstance().getAppContext();
        double padding = dp * context.getResources().getDisplayMetrics().density;
        int padding_in_px = (int) (padding + 0.5);
        return padding_in_px;
    }
}
