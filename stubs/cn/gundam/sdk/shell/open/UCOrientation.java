/** Stand-in for the channel game SDK's UCOrientation: written from how the project calls it; not the real SDK. */
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    PORTRAIT,
    LANDSCAPE
}
