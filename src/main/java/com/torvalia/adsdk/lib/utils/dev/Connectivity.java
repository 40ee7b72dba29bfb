/*
 * Sorts the active network and the SIM operator into small int codes. getProvidersName runs the
 * MCC+MNC string from getProvidersCode through a fixed table; any code not listed in it, including
 * the one returned without a SIM, gives OPERATOR_UNKNOWN.
 */
package com.torvalia.adsdk.lib.utils.dev;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class Connectivity {
    public static final int NETWORK_UNKNOWN = 0, NETWORK_WIFI = 1, NETWORK_MOBILE = 2;
    public static final int OPERATOR_UNKNOWN = 0, OPERATOR_MOBILE = 1, OPERATOR_UNICOM = 2, OPERATOR_TELECOM = 3;

    public static int getConnectionType(Context context) {
        // getActiveNetworkInfo needs ACCESS_NETWORK_STATE, and it returns null when no network is
        // active, which maps to NETWORK_UNKNOWN.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_UNKNOWN;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, counts as NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    /** The SIM's operator, by its MCC+MNC. */
    public static int getProvidersName(Context context) {
        // Example: a SIM reporting 46001 gives OPERATOR_UNICOM, and 46011 gives OPERATOR_TELECOM.
        switch (getProvidersCode(context)) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return OPERATOR_MOBILE;
            case "46001": case "46006": case "46009":
                return OPERATOR_UNICOM;
            case "46003": case "46005": case "46011":
                return OPERATOR_TELECOM;
            default:
                return OPERATOR_UNKNOWN;
        }
    }

    /** The SIM's MCC+MNC, "" without a SIM. */
    public static String getProvidersCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = tm == null ? null : tm.getSimOperator();
        return code == null ? "" : code;
    }
}
