/*
 * GDPR outcomes that GdprUtils derives from the location answer and stored consent.
 */
package ir.tapsell.plus.model;

public enum GdprEnum {
    OUTSIDE_EU,
    USER_APPROVED,
    USER_DISAPPROVED
}
