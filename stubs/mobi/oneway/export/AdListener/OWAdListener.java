/*
 * Stand-in for the OneWay ad SDK's full-screen ad callbacks (mobi.oneway, an ad service), shared
 * by its interstitial image, interstitial and rewarded ads.
 */
package mobi.oneway.export.AdListener;

import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public interface OWAdListener {

    void onAdReady();

    void onSdkError(OnewaySdkError error, String placementId);

    void onAdShow(String placementId);

    void onAdClick(String placementId);

    void onAdFinish(String placementId, OnewayAdCloseType closeType, String onewayAPIMethod);

    void onAdClose(String placementId, OnewayAdCloseType closeType);
}
