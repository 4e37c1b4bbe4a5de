/*
 * Reads the network operator name and the data network type from the system TelephonyManager. The
 * type is NETWORK_TYPE_UNKNOWN when READ_PHONE_STATE is not granted.
 */
package ir.tapsell.plus.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

public class TelephonyInfo {
    @SuppressLint("MissingPermission")
    private static int getNetworkTypeCompat(TelephonyManager telephony, Context context) {
        int telephonyNetworkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;

        // Without READ_PHONE_STATE the network-type getters throw SecurityException, so this check
        // returns the unknown constant instead, which backs the lint suppression above.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return telephonyNetworkType;
        }

        // getDataNetworkType exists from API 24; older devices use getNetworkType.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            telephonyNetworkType=telephony.getDataNetworkType();
        else
            telephonyNetworkType=telephony.getNetworkType();

        return telephonyNetworkType;
    }
    public static String getNetworkOperatorName(Context context) {
        return readOperatorName(getTelephonyManager(context));
    }

    private static String readOperatorName(TelephonyManager telephonyManager) {
        return telephonyManager.getNetworkOperatorName();
    }

    public static int getNetworkType(Context context) {
        return getNetworkTypeCompat(getTelephonyManager(context), context);
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
    }
}
