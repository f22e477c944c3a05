/*
 * Stand-in for the ad SDK host's ad config (com.qq.e.o, an ad service), which the host hands to
 * a delegate: the ad platform (sdt), its app id (ai), placement id (adpi) and app key (ak).
 */
package com.qq.e.o.d.m;

public class ai {

    private final int sdt;
    private final String ai;
    private final String adpi;
    private final String ak;

    public ai(int sdt, String ai, String adpi, String ak) {
        this.sdt = sdt;
        this.ai = ai;
        this.adpi = adpi;
        this.ak = ak;
    }

    public int getSdt() {
        return sdt;
    }

    public String getAi() {
        return ai;
    }

    public String getAdpi() {
        return adpi;
    }

    public String getAk() {
        return ak;
    }

    @Override
    public String toString() {
        return "ai{sdt=" + sdt + ", ai=" + ai + ", adpi=" + adpi + "}";
    }
}
