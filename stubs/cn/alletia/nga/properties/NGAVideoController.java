/** Stand-in for the ad SDK's NGAVideoController: written from how the project calls it; not the real SDK. */
package cn.alletia.nga.properties;

public interface NGAVideoController extends NGAdController {

    boolean hasCacheAd();
}
