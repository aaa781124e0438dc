/** Stand-in for the channel game SDK's ParamInfo: written from how the project calls it; not the real SDK. */
package cn.gundam.sdk.shell.open;

/** Game parameters passed to initSdk under the "gameParams" key. */
public class ParamInfo {
    private int gameId;
    private UCOrientation orientation;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }

    @Override
    public String toString() {
        return "ParamInfo{gameId=" + gameId + ", orientation=" + orientation + "}";
    }
}
