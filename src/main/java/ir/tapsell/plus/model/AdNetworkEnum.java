/*
 * Ad networks that TapsellPlusManager routes to; Gson reads them by constant name.
 */
package ir.tapsell.plus.model;

public enum AdNetworkEnum {
    AD_COLONY,
    VUNGLE
}
