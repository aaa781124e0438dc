/** Stand-in for the ad SDK's NGABannerProperties: written from how the project calls it; not the real SDK. */
package cn.alletia.nga.properties;

import android.app.Activity;

public class NGABannerProperties extends NGAProperties {

    public NGABannerProperties(Activity activity, String appId, String posId) {
        super(activity, appId, posId);
    }
}
