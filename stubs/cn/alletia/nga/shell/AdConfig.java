/** Stand-in for the ad SDK's AdConfig: written from how the project calls it; not the real SDK. */
package cn.alletia.nga.shell;

public class AdConfig {

    private final String appId;

    private AdConfig(Builder builder) {
        this.appId = builder.appId;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private String appId;
        private boolean debug;
        private boolean showNotification;
        private boolean personalizedAd;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder showNotification(boolean show) {
            this.showNotification = show;
            return this;
        }

        public Builder supportPersonalizedAd(boolean support) {
            this.personalizedAd = support;
            return this;
        }

        public AdConfig build() {
            return new AdConfig(this);
        }
    }
}
