/** Stand-in for the channel game SDK's AliNotInitException: written from how the project calls it; not the real SDK. */
package cn.gundam.sdk.shell.exception;

/** Thrown when an SDK call comes before a successful initSdk. */
public class AliNotInitException extends Exception {
    public AliNotInitException(String message) {
        super(message);
    }
}
