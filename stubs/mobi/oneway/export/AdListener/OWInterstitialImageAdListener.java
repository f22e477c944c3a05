/*
 * Stand-in for the OneWay ad SDK's interstitial image ad callbacks (mobi.oneway, an ad service).
 */
package mobi.oneway.export.AdListener;

public interface OWInterstitialImageAdListener extends OWAdListener {
}
