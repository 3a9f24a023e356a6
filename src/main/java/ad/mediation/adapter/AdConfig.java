/*
 * Collects the settings for one ad unit, such as ids, app keys, device and locale details, into a
 * single object built through the nested builder. The builder is created with a Context, each
 * chained setter stores one value and returns the same builder, and build() hands the builder to
 * the AdConfig constructor, which copies every field across. Fields that were never set stay null,
 * and the resulting AdConfig exposes them all as public, mutable fields.
 */
package ad.mediation.adapter;

import android.content.Context;

public class AdConfig{

    public Context context;//上下文
    public String adUnitId;//聚合id
    public String placementId;
    public AdEventType strategy;
    public String appId;
    public String appKey;
    public String channel;//渠道商
    public String version;//版本
    public String deviceId;//设备号
    public String country;//国家
    public String language;//语言
    public String packageName;//广告包名
    public String imei;//imei
    public String osVersion;//操作系统
    public String extra;//扩展
    public String sdkName;//sdk名称

    /**
     * Copies all sixteen builder fields one by one without checking any of them, so a missing or
     * null value passes straight through. Because the copy happens here, setter calls made on the
     * builder afterwards do not change an AdConfig that was already built.
     */
    public AdConfig(AdConfigBuilder builder) {
        this.context = builder.context;
        this.adUnitId = builder.adUnitId;
        this.placementId = builder.placementId;
        this.strategy = builder.strategy;
        this.appId = builder.appId;
        this.appKey = builder.appKey;
        this.channel = builder.channel;
        this.version = builder.version;
        this.deviceId = builder.deviceId;
        this.country = builder.country;
        this.language = builder.language;
        this.packageName = builder.packageName;
        this.imei = builder.imei;
        this.osVersion = builder.osVersion;
        this.extra = builder.extra;
        this.sdkName = builder.sdkName;
    }

    /**
     * Only the Context is required, through the constructor. Every other value is optional and is
     * reachable only through its setter, because these fields are private.
     */
    public static class AdConfigBuilder {

        private Context context;//上下文
        private String adUnitId;//聚合id
        private String placementId;
        private AdEventType strategy;
        private String appId;
        private String appKey;
        private String channel;//渠道商
        private String version;//版本
        private String deviceId;//设备号
        private String country;//国家
        private String language;//语言
        private String packageName;//广告包名
        private String imei;//imei
        private String osVersion;//操作系统
        private String extra;//扩展
        private String sdkName;//sdk名称

        /**
         * The context is stored as given and is not checked for null.
         */
        public AdConfigBuilder(Context context) {
            this.context = context;
        }

        /**
         * Every setter returns this so that calls can be chained. Calling the same setter twice
         * keeps only the last value.
         */
        public AdConfigBuilder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public AdConfigBuilder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        /**
         * The strategy is held as an AdEventType value rather than a String, unlike the other
         * settings.
         */
        public AdConfigBuilder setStrategy(AdEventType strategy) {
            this.strategy = strategy;
            return this;
        }

        public AdConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AdConfigBuilder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public AdConfigBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public AdConfigBuilder setVersion(String version) {
            this.version = version;
            return this;
        }

        public AdConfigBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public AdConfigBuilder setCountry(String country) {
            this.country = country;
            return this;
        }

        public AdConfigBuilder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public AdConfigBuilder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public AdConfigBuilder setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public AdConfigBuilder setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public AdConfigBuilder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public AdConfigBuilder setSdkName(String sdkName) {
            this.sdkName = sdkName;
            return this;
        }

        /**
         * Each call returns a new AdConfig and does not reset the builder, so one builder can
         * produce several configs, and each one reflects the values set up to that moment.
         */
        public AdConfig build(){
            return new AdConfig(this);
        }

    }

}
