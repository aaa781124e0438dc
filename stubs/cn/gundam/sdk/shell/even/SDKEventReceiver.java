/** Stand-in for the channel game SDK's SDKEventReceiver: written from how the project calls it; not the real SDK. */
package cn.gundam.sdk.shell.even;

/** Base class for event receivers; handlers are the subclass methods marked with {@link Subscribe}. */
public abstract class SDKEventReceiver {
}
