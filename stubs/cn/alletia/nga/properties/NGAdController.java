/** Stand-in for the ad SDK's NGAdController: written from how the project calls it; not the real SDK. */
package cn.alletia.nga.properties;

public interface NGAdController {

    void showAd();
}
