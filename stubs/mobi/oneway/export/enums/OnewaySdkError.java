/*
 * Stand-in for the OneWay ad SDK's error kinds (mobi.oneway, an ad service).
 */
package mobi.oneway.export.enums;

public enum OnewaySdkError {
    SHOW_ERROR
}
