/*
 * Groups static helpers: md5 hex digests, dip/px rounding by screen density, a SIM-state check,
 * privacy setters that write into AppConfig, and lookups of each bundled ad network's SDK version.
 * Every version getter goes through version(), so an absent SDK yields an empty string instead of
 * a crash, and initAdSdks logs all of them in one line.
 */
package cj.mobile.core;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.baidu.mobads.sdk.api.AdSettings;

import cj.mobile.version.CsjVersion;
import cj.mobile.version.GdtVersion;
import cj.mobile.version.HxVersion;
import cj.mobile.version.KsVersion;
import cj.mobile.version.QmVersion;
import cj.mobile.version.QyVersion;
import cj.mobile.version.SigmobVersion;
import cj.mobile.version.TopOnVersion;
import cj.mobile.version.WmVersion;
import cj.mobile.version.ZyVersion;

import java.security.MessageDigest;
import java.util.concurrent.Callable;

/** Signatures (md5), unit conversion, device checks, privacy switches and the network SDK versions. */
public class SignUtil {
    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // Hashes the UTF-8 bytes. %02x pads each byte to two lowercase hex digits (10 prints
            // as 0a, -1 as ff), giving 32 characters. A failure returns "", so callers such as
            // DeviceIdHelper get an empty string rather than an exception.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static int pxToDip(Context context, int px) {
        // Adding 0.5 before the cast rounds to nearest: 100 px at density 3.0 gives 33.83, stored
        // as 33.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, int dip) {
        // For example, 10 dip at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** hasSimState 0 tells the auctions that the device has no usable SIM (they may then skip gdt). */
    public static void checkSim(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager, or any state other than READY (absent, PIN-locked, unknown),
        // sets 0.
        AppConfig.hasSimState = tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY ? 1 : 0;
    }

    /** Logs the version of every network SDK the app carries, before the config starts them. */
    public static void initAdSdks(Context context) {
        AdLogger.logInfo("sdk-versions", "gdt-" + getGdtVersion() + " csj-" + getTtVersion() + " ks-" + getKsVersion()
                + " bd-" + getBaiduVersion() + " qm-" + getQmVersion() + " sig-" + getSigmobVersion() + " zy-" + getLyVersion()
                + " tk-" + getAnythinkVersion() + " jy-" + getJyVersion() + " wm-" + getWmVersion() + " hx-" + getHxVersion());
    }

    /** Whether the networks may read the list of installed apps. */
    public static void setCanUseAppList(boolean canUseAppList) {
        AppConfig.appListEnabled = canUseAppList;
    }

    /** Privacy-compliance mode: networks get no location, Wi-Fi or device details. */
    public static void setPrivacyCompliance(Application application, boolean compliance) {
        // Only stores the flag in AppConfig; nothing here passes it on to a network.
        AppConfig.privacyCompliance = compliance;
    }

    public static void setPersonalOff(boolean off) {
        AppConfig.personalAdsOff = off;
    }

    /** The version, or "" when that network's SDK is not in the app. */
    private static String version(Callable<String> getter) {
        // Catches Throwable because a network class missing from the app surfaces as
        // NoClassDefFoundError, which is an Error. The class is touched only inside the lambda, so
        // the load fails here and not in the caller.
        try {
            return getter.call();
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getGdtVersion() {
        return version(() -> new GdtVersion().getSdkVersion());
    }

    public static String getTtVersion() {
        return version(() -> new CsjVersion().getSdkVersion());
    }

    public static String getHxVersion() {
        return version(() -> new HxVersion().getSdkVersion());
    }

    public static String getKsVersion() {
        return version(() -> new KsVersion().getSdkVersion());
    }

    public static String getBaiduVersion() {
        // Concatenating with "" turns whatever getSDKVersion returns into a String.
        return version(() -> "" + AdSettings.getSDKVersion());
    }

    public static String getQmVersion() {
        return version(() -> new QmVersion().getSdkVersion());
    }

    public static String getSigmobVersion() {
        return version(() -> new SigmobVersion().getSdkVersion());
    }

    public static String getLyVersion() {
        return version(() -> new ZyVersion().getSdkVersion());
    }

    public static String getAnythinkVersion() {
        return version(() -> new TopOnVersion().getSdkVersion());
    }

    public static String getJyVersion() {
        return version(() -> new QyVersion().getSdkVersion());
    }

    public static String getWmVersion() {
        return version(() -> new WmVersion().getSdkVersion());
    }
}
