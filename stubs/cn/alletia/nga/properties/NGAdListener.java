/** Stand-in for the ad SDK's NGAdListener: written from how the project calls it; not the real SDK. */
package cn.alletia.nga.properties;

public interface NGAdListener {

    void onRequestAd();

    <T extends NGAdController> void onReadyAd(T controller);

    void onErrorAd(int code, String message);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}
