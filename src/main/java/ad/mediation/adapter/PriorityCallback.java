/*
 * Callback reporting success with a JSONObject or failure with a ResultCode, each with a byNetWork
 * flag.
 */
package ad.mediation.adapter;

import org.json.JSONObject;

public interface PriorityCallback {

    public void onSuccess(JSONObject jsonObject, boolean byNetWork);

    public void onFailure(ResultCode resultCode, boolean byNetWork);
}
