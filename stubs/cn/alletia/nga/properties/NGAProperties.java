/** Stand-in for the ad SDK's NGAProperties: written from how the project calls it; not the real SDK. */
package cn.alletia.nga.properties;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public abstract class NGAProperties {

    private final Activity activity;
    private final String appId;
    private final String posId;
    private final Map<String, Object> extraInfo = new HashMap<String, Object>();
    private NGAdListener listener;

    public NGAProperties(Activity activity, String appId, String posId) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppId() {
        return appId;
    }

    public String getPosId() {
        return posId;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public NGAdListener getListener() {
        return listener;
    }

    protected void setAdListener(NGAdListener listener) {
        this.listener = listener;
    }
}
