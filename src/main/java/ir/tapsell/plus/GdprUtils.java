package ir.tapsell.plus;

import ir.tapsell.plus.model.GdprEnum;

/**
 * GDPR status from the location answer and the user's consent; until the location is known the
 * user counts as in the EU.
 */
public class GdprUtils {
    /**
     * true by default, so until setInEurope runs, the stored consent decides the status.
     */
    private static boolean inEurope = true;

    public static void setInEurope(boolean europe) {
        inEurope = europe;
    }

    public static void setUserConsent(boolean consent) {
        SharedPrefs.getInstance().putBoolean("PREF_GDPR_CONSENT", consent);
    }

    public static GdprEnum getGdprStatus() {
        if (!inEurope) {
            return GdprEnum.OUTSIDE_EU;
        }
        // With no stored consent, getBoolean returns false, so the status is USER_DISAPPROVED;
        // SharedPrefs must be initialized first.
        return SharedPrefs.getInstance().getBoolean("PREF_GDPR_CONSENT") ? GdprEnum.USER_APPROVED
                : GdprEnum.USER_DISAPPROVED;
    }
}
