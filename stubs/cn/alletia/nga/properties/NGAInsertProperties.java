/** Stand-in for the ad SDK's NGAInsertProperties: written from how the project calls it; not the real SDK. */
package cn.alletia.nga.properties;

import android.app.Activity;

public class NGAInsertProperties extends NGAProperties {

    public NGAInsertProperties(Activity activity, String appId, String posId) {
        super(activity, appId, posId);
    }
}
