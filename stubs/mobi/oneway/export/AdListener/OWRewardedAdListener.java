/*
 * Stand-in for the OneWay ad SDK's rewarded ad callbacks (mobi.oneway, an ad service).
 */
package mobi.oneway.export.AdListener;

public interface OWRewardedAdListener extends OWAdListener {
}
