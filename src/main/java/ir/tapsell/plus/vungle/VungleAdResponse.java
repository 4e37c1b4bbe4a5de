/*
 * Ad response carrying only the zone id that Vungle plays from.
 */
package ir.tapsell.plus.vungle;

import ir.tapsell.plus.adnetwork.base.AdResponse;

public class VungleAdResponse extends AdResponse {

    protected VungleAdResponse(String zoneId) {
        super(zoneId);
    }
}
