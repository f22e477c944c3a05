/*
 * Stand-in for the GroMore mediation SDK's options for one of its networks (com.bytedance.msdk,
 * an ad service); the stand-in has no such network, so they hold nothing.
 */
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotBaiduOption {

    public static class Builder {

        public GMAdSlotBaiduOption build() {
            return new GMAdSlotBaiduOption();
        }
    }
}
