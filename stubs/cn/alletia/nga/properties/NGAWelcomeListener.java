/** Stand-in for the ad SDK's NGAWelcomeListener: written from how the project calls it; not the real SDK. */
package cn.alletia.nga.properties;

public interface NGAWelcomeListener extends NGAdListener {

    void onTimeTickAd(long millisUntilFinished);
}
