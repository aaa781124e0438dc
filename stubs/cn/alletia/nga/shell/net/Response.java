/** Stand-in for the ad shell's Response: a small working replacement; not the real SDK. */
package cn.alletia.nga.shell.net;

public class Response {

    public interface Decoder {
        Response decode(int responseCode, byte[] body);
    }
}
