/** Stand-in for the channel game SDK's AliLackActivityException: written from how the project calls it; not the real SDK. */
package cn.gundam.sdk.shell.exception;

/** Thrown when an SDK call is given no activity. */
public class AliLackActivityException extends Exception {
    public AliLackActivityException(String message) {
        super(message);
    }
}
