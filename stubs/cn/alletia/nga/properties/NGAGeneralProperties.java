/** Stand-in for the ad SDK's NGAGeneralProperties: written from how the project calls it; not the real SDK. */
package cn.alletia.nga.properties;

import android.app.Activity;

public class NGAGeneralProperties extends NGAProperties {

    public NGAGeneralProperties(Activity activity, String appId, String posId) {
        super(activity, appId, posId);
    }
}
