/*
 * Stand-in for the OneWay ad SDK's interstitial image ad (mobi.oneway, an ad service); see OWAd.
 */
package mobi.oneway.export.Ad;

import android.app.Activity;

import mobi.oneway.export.AdListener.OWInterstitialImageAdListener;

public class OWInterstitialImageAd extends OWAd {

    public OWInterstitialImageAd(Activity activity, String placementId, OWInterstitialImageAdListener listener) {
        super(placementId, listener);
    }
}
