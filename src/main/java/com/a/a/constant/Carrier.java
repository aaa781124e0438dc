/*
 * Maps a mobile network code string to a carrier constant that carries a display name.
 */
package com.a.a.constant;

public enum Carrier {
    MOBILE("中国移动"),
    UNICOM("中国联通"),
    TELECOM("中国电信"),
    TIETONG("中国铁通"),
    OTHER("其他");

    public String displayName;

    private Carrier(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Matches the whole MCC+MNC string exactly, so any unlisted code gives OTHER. A null argument
     * throws NullPointerException, because a switch on a String dereferences it.
     */
    public static Carrier carrierOf(String mccMncCode) {
        switch (mccMncCode) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
            return MOBILE;
            case "46001":
            case "46006":
            case "46009":
            return UNICOM;
            case "46003":
            case "46005":
            case "46011":
            return TELECOM;
            case "46020":
            return TIETONG;
            default:
            return OTHER;
        }
    }

    public String getDisplayName() {
        return displayName;
    }
}
