/** Stand-in for the ad SDK's NGASDKFactory: written from how the project calls it; not the real SDK. */
package cn.alletia.nga;

public class NGASDKFactory {

    private static final NGASDK SDK = new StandInSdk();

    private static volatile boolean videoClosedEarly = false;

    public static NGASDK getNGASDK() {
        return SDK;
    }

    /** Test switch: when true, a shown video closes without onCompletedAd. */
    public static void setVideoClosedEarly(boolean closedEarly) {
        videoClosedEarly = closedEarly;
    }

    static boolean isVideoClosedEarly() {
        return videoClosedEarly;
    }
}
