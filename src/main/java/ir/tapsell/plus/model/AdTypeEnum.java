/*
 * Ad formats; BaseAdNetwork picks its register and fill callbacks by these.
 */
package ir.tapsell.plus.model;

public enum AdTypeEnum {
    REWARDED_VIDEO,
    INTERSTITIAL,
    NATIVE_BANNER
}
