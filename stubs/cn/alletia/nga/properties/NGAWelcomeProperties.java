/** Stand-in for the ad SDK's NGAWelcomeProperties: written from how the project calls it; not the real SDK. */
package cn.alletia.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGAWelcomeProperties extends NGAProperties {

    private final ViewGroup container;

    public NGAWelcomeProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(activity, appId, posId);
        this.container = container;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void setListener(NGAWelcomeListener listener) {
        setAdListener(listener);
    }
}
