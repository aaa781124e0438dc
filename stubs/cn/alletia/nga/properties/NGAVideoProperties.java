/** Stand-in for the ad SDK's NGAVideoProperties: written from how the project calls it; not the real SDK. */
package cn.alletia.nga.properties;

import android.app.Activity;

public class NGAVideoProperties extends NGAProperties {

    public NGAVideoProperties(Activity activity, String appId, String posId) {
        super(activity, appId, posId);
    }

    public void setListener(NGAVideoListener listener) {
        setAdListener(listener);
    }
}
