/*
 * Stand-in for the OneWay ad SDK's splash ad callbacks (mobi.oneway, an ad service).
 */
package mobi.oneway.export.AdListener;

import mobi.oneway.export.enums.OnewaySdkError;

public interface OWSplashAdListener {

    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdFinish();

    void onAdError(OnewaySdkError error, String placementId);
}
