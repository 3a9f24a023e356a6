package ad.mediation.adapter;

public class RequestConfig {

    private String key = "YOUR_APP_KEY";
    private String alias = "";
    private int level = 1;
    private String title;
    private String subtitle;
    private String author;
    private String url;
    private String cover;

    private int[] primaryIds;
    private int[] secondaryIds;
    private Callback firstCallback;
    private KeyValuePair secondCallback;

    private RequestConfig() {

    }

    public String getKey() {
        return key;
    }

    public String getAlias() {
        return alias;
    }

    public int getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getAuthor() {
        return author;
    }

    public String getUrl() {
        return url;
    }

    public String getCover() {
        return cover;
    }

    public int[] getPrimaryIds() {
        return primaryIds;
    }

    public int[] getSecondaryIds() {
        return secondaryIds;
    }

    public Callback getFirstCallback() {
        return firstCallback;
    }

    public KeyValuePair getSecondCallback() {
        return secondCallback;
    }

    /**
     * 每次获取策略的结果
     */
    public interface Callback {
        void onResult(int status, int subStatus, String value1, String value2, int value3, int value4, int value5, int value6);
    }

    public static class Builder {

        private RequestConfig config;

        public Builder() {
            this.config = new RequestConfig();
        }

        public Builder setAlias(String alias) {
            this.config.alias = alias;
            return this;
        }

        public Builder setLevel(int level) {
            this.config.level = level;
            return this;
        }

        public Builder setTitle(String title) {
            this.config.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.config.subtitle = subtitle;
            return this;
        }

        public Builder setAuthor(String author) {
            this.config.author = author;
            return this;
        }

        public Builder setUrl(String url) {
            this.config.url = url;
            return this;
        }

        public Builder setCover(String cover) {
            this.config.cover = cover;
            return this;
        }

        public Builder setKey(String key) {
            this.config.key = key;
            return this;
        }

        public Builder setSecondCallback(KeyValuePair secondCallback) {
            this.config.secondCallback = secondCallback;
            return this;
        }

        public Builder setPrimaryIds(int... primaryIds) {
            this.config.primaryIds = primaryIds;
            return this;
        }

        public Builder setSecondaryIds(int... secondaryIds) {
            this.config.secondaryIds = secondaryIds;
            return this;
        }

        public Builder setFirstCallback(Callback firstCallback) {
            this.config.firstCallback = firstCallback;
            return this;
        }

        public RequestConfig build() {
            return config;
        }

    }

}
