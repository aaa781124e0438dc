/** Stand-in for the ad shell's NetClient: a small working replacement; not the real SDK. */
package cn.alletia.nga.shell.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class NetClient {

    private final Response.Decoder decoder;
    private final NetConnector connector;

    public NetClient(Response.Decoder decoder, NetConnector connector) {
        this.decoder = decoder;
        this.connector = connector;
    }

    /** Reads the status and body (the error stream from 400 up, empty if none), then decodes. */
    public Response execute(Request request) throws IOException {
        HttpURLConnection connection = connector.open(request);
        int code;
        byte[] body;
        try {
            code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            body = readAll(in);
        } finally {
            connection.disconnect();
        }
        return decoder.decode(code, body);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
