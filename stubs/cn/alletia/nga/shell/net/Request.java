/** Stand-in for the ad shell's Request: a small working replacement (GET only); not the real SDK. */
package cn.alletia.nga.shell.net;

public class Request {

    private final String url;

    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
