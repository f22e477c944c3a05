/*
 * Stand-in for the OneWay ad SDK's ways an ad ends (mobi.oneway, an ad service).
 */
package mobi.oneway.export.enums;

public enum OnewayAdCloseType {
    ERROR, COMPLETED, SKIPPED
}
