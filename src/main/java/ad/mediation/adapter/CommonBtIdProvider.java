/*
 * Returns a random UUID saved under key_common_btid in the bt_common preferences, creating and
 * saving it on first use so later calls return the same value.
 */
package ad.mediation.adapter;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class CommonBtIdProvider {

    /**
     * 获取或生成btId
     */
    public static String getOrCreateBtId(Context context) {
        String btId = (String) SpUtil.getValue(context, "key_common_btid", "", "bt_common");
        if (TextUtils.isEmpty(btId)) {
            btId = UUID.randomUUID().toString();
            SpUtil.putValue(context, "key_common_btid", btId, "bt_common");
        }
        return btId;
    }
}
