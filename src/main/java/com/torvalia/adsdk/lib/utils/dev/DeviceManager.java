/*
 * Builds and caches one DeviceInfo describing the device and app, and serializes it to JSON. Most
 * identifier getters ask the host's PtgCustomController first: when a controller is present and
 * forbids the SDK from collecting that value, the host-supplied value is used instead; otherwise
 * the SDK reads it itself. getDeviceInfo fills the cache on its first call and afterwards only
 * retries identifiers that are still empty. getDeviceJson reads that cache unless it is handed
 * another DeviceInfo, and getDev and getAdb read system settings for developer options and USB
 * debugging.
 */
package com.torvalia.adsdk.lib.utils.dev;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.core.model.AppVersion;
import com.torvalia.adsdk.lib.core.model.DeviceInfo;
import com.torvalia.adsdk.lib.core.model.GpsObject;
import com.torvalia.adsdk.lib.interf.PtgCustomController;

import java.util.Date;

import org.json.JSONObject;

public class DeviceManager {

    /**
     * Process-wide cache created by getDeviceInfo; getLocationValue writes into it, and the
     * ByCache getters read it without creating it.
     */
    private static DeviceInfo deviceInfo;
    private static volatile AppVersion appVersion;

    /**
     * Not synchronized; the first call does the full build, and later calls only patch missing
     * values.
     */
    public static DeviceInfo getDeviceInfo() {
        if (deviceInfo == null) {
            // Assigned before any setter runs, because getLocationValue below writes into and
            // reads back from this static field.
            deviceInfo = new DeviceInfo();

            deviceInfo.setAndroid_id(getAndroidIdValue());
            deviceInfo.setAppVersionName(AppUtil.getAppVersionName());
            deviceInfo.setAppVersionCode(AppUtil.getAppVersionCode());

            // Up to API 28 the IMEI is read, and on newer versions the OAID instead, so this path
            // fills only one of the two.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                deviceInfo.setImei(getImeiValue());
            } else {
                deviceInfo.setOaid(getOaIdValue());
            }
            deviceInfo.setMac(getMacAddressValue());
            deviceInfo.setVendor(Build.MANUFACTURER);
            deviceInfo.setModel(Build.MODEL);
            deviceInfo.setOs_version(Build.VERSION.RELEASE);
            deviceInfo.setOs(1);
            deviceInfo.setNetwork(getNetWorkValue());
            deviceInfo.setOperator(getOperatorValue());
            deviceInfo.setOperatorCode(getOperatorCodeValue());
            deviceInfo.setGps(getLocationValue());

            deviceInfo.setMcc(getMccValue());
            deviceInfo.setVercode_of_hms(PhoneUtils.directGetHmsVersionCode());
            deviceInfo.setVercode_of_ag(PhoneUtils.getAppStoreVer());

            DeviceInfoUtil.initUserAgent(deviceInfo);
            ScreenUtils.initParams(deviceInfo);
            DeviceInfoUtil.initSignature(deviceInfo);
        } else {
            // Retries only this API level's identifier if it is still empty, such as an OAID that
            // was not ready on the first call.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                if (TextUtils.isEmpty(deviceInfo.getImei()))
                    deviceInfo.setImei(getImeiValue());
            }else{
                if (TextUtils.isEmpty(deviceInfo.getOaid()))
                    deviceInfo.setOaid(getOaIdValue());
            }
        }

        // Checked on every call, so marks the host supplies after the first build are still picked
        // up.
        if (TextUtils.isEmpty(deviceInfo.getBoot_mark()))
            deviceInfo.setBoot_mark(getAliBoot());
        if (TextUtils.isEmpty(deviceInfo.getUpdate_mark()))
            deviceInfo.setUpdate_mark(getAliUpdate());

        return deviceInfo;
    }

    /**
     * 运营商编码
     */
    private static String getMccValue() {
        // Returns the same operator code as getOperatorCodeValue, so MCC and operator code receive
        // equal values.
        return getOperatorCodeValue();
    }

    private static int getNetWorkValue() {
        try{
            // Any failure reports 0 instead of propagating.
            return Connectivity.getConnectionType(PtgAdSdk.getContext());
        }catch (Exception e){
            return 0;
        }
    }

    private static int getOperatorValue() {
        PtgCustomController ptgCustomController = PtgAdSdk.getConfig().getPtgCustomController();
        // Operator info is gated by the location permission flag; when that flag is denied the
        // value is 0, and no host value is used.
        if (ptgCustomController != null && !ptgCustomController.isAllowSDKObtainLocation()) {
            return 0;
        } else {
            return Connectivity.getProvidersName(PtgAdSdk.getContext());
        }
    }

    private static String getOperatorCodeValue() {
        PtgCustomController ptgCustomController = PtgAdSdk.getConfig().getPtgCustomController();
        if (ptgCustomController != null && !ptgCustomController.isAllowSDKObtainLocation()) {
            return "";
        } else {
            return Connectivity.getProvidersCode(PtgAdSdk.getContext());
        }
    }

    private static String getAndroidIdValue() {
        PtgCustomController ptgCustomController = PtgAdSdk.getConfig().getPtgCustomController();
        if (ptgCustomController != null && !ptgCustomController.isAllowSDKObtainAndroidId()) {
            // When the host forbids collection, its own value is passed through as is.
            return ptgCustomController.getMediaAndroidId();
        } else {
            return DeviceInfoUtil.getAndroidId(PtgAdSdk.getContext());
        }
    }

    private static String getImeiValue() {
        PtgCustomController ptgCustomController = PtgAdSdk.getConfig().getPtgCustomController();
        if (ptgCustomController != null && !ptgCustomController.isAllowSDKObtainPhoneInfo()) {
            return ptgCustomController.getMediaDeviceImei();
        } else {
            return DeviceInfoUtil.getImei(PtgAdSdk.getContext());
        }
    }

    public static String getAliBoot() {
        PtgCustomController ptgCustomController = PtgAdSdk.getConfig().getPtgCustomController();
        if (ptgCustomController != null)
            return ptgCustomController.getAliBoot();
        return "";
    }

    public static String getAliUpdate() {
        PtgCustomController ptgCustomController = PtgAdSdk.getConfig().getPtgCustomController();
        if (ptgCustomController != null)
            return ptgCustomController.getAliUpdate();
        return "";
    }

    private static String getOaIdValue() {
        PtgCustomController ptgCustomController = PtgAdSdk.getConfig().getPtgCustomController();
        if (ptgCustomController != null && !ptgCustomController.isAllowSDKObtainOaId()) {
            return ptgCustomController.getMediaDeviceOaId();
        } else {
            return OaidHelper.getOaid();
        }
    }

    // 不进行初始化
    public static String getImeiByCache() {
        // Reads the cache without building it, so before the first getDeviceInfo call this returns
        // an empty string.
        if (deviceInfo != null)
            return deviceInfo.getImei();
        return "";
    }

    // 不进行初始化
    public static String getOaidByCache() {
        if (deviceInfo != null)
            return deviceInfo.getOaid();
        return "";
    }

    private static String getMacAddressValue() {
        PtgCustomController ptgCustomController = PtgAdSdk.getConfig().getPtgCustomController();
        // The SDK never reads the MAC itself: it comes from the host's value only when collection
        // is forbidden, and is empty otherwise.
        if (ptgCustomController != null && !ptgCustomController.isAllowSDKObtainMacAddress()) {
            return ptgCustomController.getMediaMacAddress();
        } else {
            return "";
        }
    }

    /**
     * Both branches store a new GpsObject in the cached deviceInfo and return it, so deviceInfo
     * must already be non-null. When the SDK is allowed to collect, the position is still 0,0;
     * only a host-supplied location gives real coordinates.
     */
    private static GpsObject getLocationValue() {
        PtgCustomController ptgCustomController = PtgAdSdk.getConfig().getPtgCustomController();
        if (ptgCustomController != null && !ptgCustomController.isAllowSDKObtainLocation()) {
            GpsObject gps = new GpsObject();
            if (ptgCustomController.getMediaLocation() != null) {
                gps.setLat(ptgCustomController.getMediaLocation().getLatitude());
                gps.setLng(ptgCustomController.getMediaLocation().getLongitude());
            } else {
                gps.setLat(0.0d);
                gps.setLng(0.0d);
            }
            // Timestamp in seconds, so 12345678 ms becomes 12345.
            gps.setTimestamp(new Date().getTime() / 1000);
            deviceInfo.setGps(gps);
        } else {
            try {
                GpsObject gps = new GpsObject();
                gps.setLat(0.0d);
                gps.setLng(0.0d);
                gps.setTimestamp(new Date().getTime() / 1000);
                deviceInfo.setGps(gps);
            } catch (Exception e) {
            }
        }

        return deviceInfo.getGps();
    }

    public static JSONObject getDeviceJson() {
        return getDeviceJson(null);
    }

    /**
     * A null argument means the cached device info, built on demand; any exception returns the
     * object filled so far rather than null.
     */
    public static JSONObject getDeviceJson(DeviceInfo deviceInfo) {
        JSONObject deviceJs = new JSONObject();
        try {
            DeviceInfo deviceInfoTmp = deviceInfo;
            if (deviceInfo == null)
                deviceInfoTmp = getDeviceInfo();

            deviceJs.put("oaid", deviceInfoTmp.getOaid());
            deviceJs.put("gaid", deviceInfoTmp.getGaid());
            deviceJs.put("imei", deviceInfoTmp.getImei());
            deviceJs.put("android_id", deviceInfoTmp.getAndroid_id());
            deviceJs.put("mac", deviceInfoTmp.getMac());
            deviceJs.put("vendor", deviceInfoTmp.getVendor());
            deviceJs.put("model", deviceInfoTmp.getModel());
            deviceJs.put("", deviceInfoTmp.getOs());
            deviceJs.put("os_version", deviceInfoTmp.getOs_version());
            deviceJs.put("network", deviceInfoTmp.getNetwork());
            deviceJs.put("operator", deviceInfoTmp.getOperator());
            deviceJs.put("operator_code", deviceInfoTmp.getOperatorCode());
            deviceJs.put("width", deviceInfoTmp.getWidth());
            deviceJs.put("height", deviceInfoTmp.getHeight());

            GpsObject gps = deviceInfoTmp.getGps();
            // The gps key is left out entirely when no location is set.
            if (gps != null) {
                JSONObject gpsJs = new JSONObject();
                gpsJs.put("lat", gps.getLat());
                gpsJs.put("lng", gps.getLng());
                gpsJs.put("timestamp", gps.getTimestamp());
                deviceJs.put("gps", gpsJs);
            }
            deviceJs.put("boot_mark", deviceInfoTmp.getBoot_mark());
            deviceJs.put("update_mark", deviceInfoTmp.getUpdate_mark());
            deviceJs.put("vercode_of_hms", deviceInfoTmp.getVercode_of_hms());
            deviceJs.put("vercode_of_ag", deviceInfoTmp.getVercode_of_ag());

            return deviceJs;
        } catch (Exception e) {
            return deviceJs;
        }
    }

    /**
     * Built once from AppUtil and reused for the life of the process.
     */
    public static AppVersion getAppInfo() {
        if (appVersion == null) {
            appVersion = new AppVersion();
            appVersion.setAppVersionCode(AppUtil.getAppVersionCode());
            appVersion.setAppVersionName(AppUtil.getAppVersionName());
            appVersion.setAppName(AppUtil.getAppName());
            appVersion.setPkgName(AppUtil.getPackageName());
        }
        return appVersion;
    }

    /**
     * Reads the secure setting with a default of 0; a null context or a failing read leaves the
     * result false.
     */
    public static boolean getDev() {
        boolean dev = false;
        try {
            if (PtgAdSdk.getContext() != null)
                dev = Settings.Secure.getInt(PtgAdSdk.getContext().getContentResolver(),
                        "development_settings_enabled", 0) > 0;
        } catch (Exception e) {
        }
        return dev;
    }

    /**
     * Same pattern as getDev, applied to the USB debugging setting.
     */
    public static boolean getAdb() {
        boolean adb = false;
        try {
            if (PtgAdSdk.getContext() != null)
                adb = Settings.Secure.getInt(PtgAdSdk.getContext().getContentResolver(),
                        "adb_enabled", 0) > 0;
        } catch (Exception e) {
        }
        return adb;
    }


}
