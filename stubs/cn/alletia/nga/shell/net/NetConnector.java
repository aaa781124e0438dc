/** Stand-in for the ad shell's NetConnector: a small working replacement over HttpURLConnection; not the real SDK. */
package cn.alletia.nga.shell.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetConnector {

    private static final int TIMEOUT_MILLIS = 10000;

    /** Opens a GET connection; it connects when the caller reads the status code. */
    public HttpURLConnection open(Request request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        return connection;
    }
}
