/*
 * Receives strategy fetch results: the JSON data on success or a message on failure, each with a
 * code.
 */
package b.a.ab;

import org.json.JSONObject;

public interface StrategyJsonListener {

    /**
     * 获取策略成功
     */
    void onStrategySuccess(JSONObject resultData, int code);

    /**
     * 获取策略失败
     */
    void onStrategyError(String message, int code);
}
