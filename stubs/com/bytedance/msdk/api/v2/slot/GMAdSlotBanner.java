/*
 * Stand-in for the GroMore mediation SDK's banner slot (com.bytedance.msdk, an ad service):
 * whether the banner gets a close button. The stand-in banner has one size.
 */
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotBanner {

    private boolean allowShowCloseBtn;

    public boolean isAllowShowCloseBtn() {
        return allowShowCloseBtn;
    }

    public static class Builder {

        private final GMAdSlotBanner slot = new GMAdSlotBanner();

        public Builder setBannerSize(int bannerSize) {
            return this;
        }

        public Builder setAllowShowCloseBtn(boolean allowShowCloseBtn) {
            slot.allowShowCloseBtn = allowShowCloseBtn;
            return this;
        }

        public GMAdSlotBanner build() {
            return slot;
        }
    }
}
