package cj.mobile.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/** Device and app identity sent with every request. Ids the host app hands in (CJMobileAd.set*) are kept in the prefs. */
public class DeviceIdHelper {
    /** The SDK's own device id ("cjId"): made once, then kept. */
    public static String getRandomId(Context context) {
        String id = PrefsStore.getString(context, "cjId");
        // "" means absent. With a null context PrefsStore reads "" and stores nothing, so a new id
        // is made on every call.
        if (id.equals("")) {
            // The md5 of a random UUID plus the time: 32 hex characters.
            id = SignUtil.md5(UUID.randomUUID().toString() + System.currentTimeMillis());
            PrefsStore.putString(context, "cjId", id);
        }
        return id;
    }

    public static String getAndroidId(Context context) {
        String id = PrefsStore.getString(context, "androidId");
        // An id the host handed in wins. The system ANDROID_ID is only a fallback and is not
        // stored.
        if (id.equals("") && context != null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Never returns null.
        return id == null ? "" : id;
    }

    public static String getOaid(Context context) {
        return PrefsStore.getString(context, "oaid");
    }

    public static String getImei(Context context) {
        return PrefsStore.getString(context, "imei");
    }

    public static void saveOaid(Context context, String oaid) {
        PrefsStore.putString(context, "oaid", oaid);
        // Also updates AppConfig, so requests see the OAID without reading the prefs.
        AppConfig.setOaid(oaid);
    }

    public static void saveImei(Context context, String imei) {
        PrefsStore.putString(context, "imei", imei);
    }

    /** Also kept in AppConfig.androidId, which the Hailiang controller hands on as the android id. */
    public static void saveAndroidId(Context context, String androidId) {
        PrefsStore.putString(context, "androidId", androidId);
        AppConfig.androidId = androidId;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersion(Context context) {
        try {
            // Returns "" when the package info cannot be read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
