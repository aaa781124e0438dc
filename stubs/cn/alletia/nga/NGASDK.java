/** Stand-in for the ad SDK's NGASDK interface: written from how the project calls it; not the real SDK. */
package cn.alletia.nga;

import android.app.Activity;

import cn.alletia.nga.properties.NGAProperties;
import cn.alletia.nga.shell.AdConfig;

public interface NGASDK {

    void init(Activity activity, AdConfig config, InitCallback callback);

    void loadAd(NGAProperties properties);

    interface InitCallback {
        void success();

        void fail(Throwable throwable);
    }
}
