/*
 * Supplies the query parameters of a priority request: the request's media id, plus this device's
 * package, version code, country, language and OS release.
 */
package ad.mediation.adapter;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 优先级表请求的参数
 */
public class RequestBuilder implements ParamProvider {

    private Context context;
    private PriorityRequest request;

    public RequestBuilder(Context context, PriorityRequest request) {
        this.context = context;
        this.request = request;
    }

    @Override
    public Map<String, Object> getParams() {
        // Builds a fresh map on each call, so the values are read at request time.
        Map<String, Object> params = new HashMap<>();
        params.put("media_id", request.getMediaId());
        params.put("pkg", context.getPackageName());
        params.put("version_code", DeviceUtil.getVersionCode(context));
        params.put("country", DeviceUtil.getCountryCode(context));
        // The language code of the default locale, such as "en".
        params.put("language", Locale.getDefault().getLanguage());
        params.put("os_version", Build.VERSION.RELEASE);
        return params;
    }
}
