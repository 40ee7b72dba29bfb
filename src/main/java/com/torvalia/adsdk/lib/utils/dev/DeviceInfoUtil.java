/*
 * Fills DeviceInfo with the user agent and the signing digest, and reads the Android ID and IMEI.
 * initSignature needs PtgAdSdk's context, and it leaves the signature unset when any step throws.
 */
package com.torvalia.adsdk.lib.utils.dev;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.core.model.DeviceInfo;
import com.torvalia.adsdk.lib.utils.CommonUtil;

public class DeviceInfoUtil {
    public static void initUserAgent(DeviceInfo deviceInfo) {
        // http.agent is the platform's default user agent string; if it is null, null is stored as
        // is.
        deviceInfo.setUa(System.getProperty("http.agent"));
    }

    /** The digest of the media app's signing certificate. */
    public static void initSignature(DeviceInfo deviceInfo) {
        try {
            Context context = PtgAdSdk.getContext();
            // Only the first signature is hashed, taking its hex char string through
            // CommonUtil.md5; GET_SIGNATURES is deprecated from API 28.
            deviceInfo.setSignature(CommonUtil.md5(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toCharsString()));
        } catch (Exception ignored) {
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Needs READ_PHONE_STATE (up to Android 9); "" without it. */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei(Context context) {
        try {
            // Without the permission getDeviceId throws a SecurityException, and that, or a
            // missing service, lands in the catch.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }
}
