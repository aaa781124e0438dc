/** Stand-in for the ad SDK's NGAVideoListener: written from how the project calls it; not the real SDK. */
package cn.alletia.nga.properties;

public interface NGAVideoListener extends NGAdListener {

    void onCompletedAd();
}
