/** Stand-in for the channel game SDK's SDKParams: written from how the project calls it; not the real SDK. */
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

/** A plain key/value map; put(String, Object) and get(String) come from HashMap. */
public class SDKParams extends HashMap<String, Object> {
}
