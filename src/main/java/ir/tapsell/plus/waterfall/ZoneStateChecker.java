/*
 * Treats a zone request state as valid exactly when it is non-null.
 */
package ir.tapsell.plus.waterfall;

class ZoneStateChecker {

    boolean isValidState(ZoneRequestState zoneRequestState) {
        return zoneRequestState != null;
    }
}
