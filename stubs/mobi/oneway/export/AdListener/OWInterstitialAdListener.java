/*
 * Stand-in for the OneWay ad SDK's interstitial (video) ad callbacks (mobi.oneway, an ad service).
 */
package mobi.oneway.export.AdListener;

public interface OWInterstitialAdListener extends OWAdListener {
}
