/*
 * Initializes the ad SDK from static state. init stores the context, key and listener, then either
 * reuses a config already in memory or a cached one, or posts a request for a new one; the results
 * arrive by posting cacheInitTask or initFailedTask to AppConfig.mainHandler. cacheInitTask feeds
 * configJson to parseInitResponse. When the code is 1, that method hands each entry of the data
 * array to initAdPlatform and then posts initSuccessTask. initAdPlatform checks that an ad
 * network's class is on the classpath before it starts that network's adapter and sets its
 * AppConfig flag. The other static setters pass privacy and device-id options on to AppConfig,
 * SignUtil and DeviceIdHelper.
 */
package cj.mobile;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cj.mobile.ad.AdController;
import cj.mobile.ad.CsjAdManager;
import cj.mobile.ad.GdtAdLoader;
import cj.mobile.ad.HailiangAdManager;
import cj.mobile.ad.HwSplashAd;
import cj.mobile.ad.HxAdapter;
import cj.mobile.ad.AdLoader;
import cj.mobile.ad.JyAdAdapter;
import cj.mobile.ad.KsAdLoader;
import cj.mobile.ad.MultiAdLoader;
import cj.mobile.ad.SigmobAdapter;
import cj.mobile.ad.WmAdAgent;
import cj.mobile.ad.ZyAdLoader;
import cj.mobile.listener.CJAppAdListener;
import cj.mobile.listener.CJInitListener;
import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLogger;
import cj.mobile.core.AdUrls;
import cj.mobile.core.AppConfig;
import cj.mobile.core.DeviceIdHelper;
import cj.mobile.core.HttpCallback;
import cj.mobile.core.PrefsStore;
import cj.mobile.core.SignUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CJMobileAd {
    /**
     * Cached installed-package list, filled lazily by getAppList or set directly by the host
     * through setAppList.
     */
    public static List<PackageInfo> appList;
    public static CJInitListener initListener;
    /**
     * OAID retrieval mode, defaulting to 1025 and replaceable through setOAIDCode.
     */
    public static int oaidCode = 1025;
    /**
     * Defaults used until a "jun" config entry arrives. initAdPlatform then overwrites this field
     * and cctalkTime from that entry's value and id fields, and also saves both to PrefsStore.
     */
    public static int cctalkPercent = 10;
    public static int cctalkTime = 240;

    /**
     * Raw init response. A non-empty value makes init skip the network request, and it makes the
     * request callbacks skip dispatching a second time.
     */
    public static String configJson;

    public static String errorMessage;
    public static Context appContext;

    public static String appKey;

    /**
     * errorMessage must be set before this is posted, because it is read only when the task runs
     * on the main handler.
     */
    public static Runnable initFailedTask = new Runnable() {
        @Override
        public void run() {
            if (CJMobileAd.getInitListener() != null) {
                CJMobileAd.getInitListener().initFailed(CJMobileAd.getErrorMessage());
            }
        }
    };
    /**
     * Moves AppConfig.retryIndex to 2 before notifying the listener; init only raises the value
     * from 0 to 1, so a later init keeps the 2.
     */
    public static Runnable initSuccessTask = new Runnable() {
        @Override
        public void run() {
            AppConfig.retryIndex = 2;
            if (CJMobileAd.getInitListener() != null) {
                CJMobileAd.getInitListener().initSuccess();
            }
        }
    };
    /**
     * Reads the context, key and configJson when it runs rather than when it is posted, so the
     * config parsed is the latest one stored.
     */
    public static Runnable cacheInitTask = new Runnable() {
        @Override
        public void run() {
            dispatchInitResponse(CJMobileAd.getAppContext(), CJMobileAd.getAppKey(), CJMobileAd.getConfigJson());
        }
    };

    public static String getConfigJson() {
        return configJson;
    }

    public static Runnable getCacheInitTask() {
        return cacheInitTask;
    }

    public static String getErrorMessage() {
        return errorMessage;
    }

    public static Runnable getInitFailedTask() {
        return initFailedTask;
    }

    public static CJInitListener getInitListener() {
        return initListener;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getAppKey() {
        return appKey;
    }

    /**
     * 获取SDK版本号
     */
    public static String getSdkVersion() {

        return "a.3.3.5";
    }

    /**
     * 获取SDK版本号
     *
     * @return SDK版本号
     */
    public static int getSdkCode() {
        // Numeric form of the version string returned by getSdkVersion.
        return 30305;
    }

    /**
     * A list passed through setAppList is returned even when canUseAppList is false. Otherwise
     * PackageManager is queried only when that flag allows it. If the query throws, for example
     * because init has not set appContext, null is returned and the next call tries again.
     */
    public static List<PackageInfo> getAppList() {
        if (appList != null) {
            return appList;
        }
        if (!AppConfig.canUseAppList) {
            return null;
        }
        try {
            if (appList == null) {
                appList = appContext.getPackageManager().getInstalledPackages(0);
            }
        } catch (Exception e) {

        }
        return appList;
    }

    /**
     * 获取设备的唯一标识
     *
     * @param context 上下文
     * @return cjId
     */
    public static String getCJDeviceId(Context context) {
        return DeviceIdHelper.getRandomId(context);
    }

    /**
     * Returns the process name from the application's own info; throws NameNotFoundException if
     * the package lookup fails.
     */
    public static String getMainProcessName(Context context) throws PackageManager.NameNotFoundException {
        ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context
                .getPackageName(), 0);
        return applicationInfo.processName;
    }

    /**
     * 初始化SDK
     *
     * @param context  上下文
     * @param appKey   应用id
     * @param listener 初始化结果监听
     */
    public static void init(Context context, String appKey, CJInitListener listener) {
        // Only a value of 0 is raised to 1, so a 2 left by initSuccessTask survives a repeated
        // init.
        if (AppConfig.retryIndex == 0) {
            AppConfig.retryIndex = 1;
        }
        AppConfig.startWorkerThread();
        // Stores the application context so the static field keeps no Activity alive.
        appContext = context.getApplicationContext();
        CJMobileAd.appKey = appKey;
        initListener = listener;
        SignUtil.checkSim(context);
        SignUtil.initAdSdks(context);
        AdLogger.logVerbose("id", getCJDeviceId(appContext));
        // AppConfig.appId is replaced only by a non-empty key; otherwise it keeps its earlier
        // value.
        if (appKey != null && !appKey.equals("")) {
            AppConfig.appId = appKey;
        }
        AppConfig.initDone = true;
        // Shows a toast when the placeholder test key is used.
        if (appKey.trim().equals("YOUR_TEST_APP_KEY")) {
            Toast.makeText(context, "请注意正在使用测试的id进行广告调用，请在发版时换成正式id", Toast.LENGTH_SHORT).show();
        }
        if (configJson == null || configJson.equals("")) {
            // A csj entry from an earlier run saved ttAppKey and ttToken. When they are present,
            // the CSJ SDK is started at once from them, using the same gm-versus-csj flag choice
            // as initAdPlatform. The saved pair is then cleared, so it is used once until a new
            // csj entry saves it again.
            if (!PrefsStore.getString(appContext, "ttAppKey").equals("")) {
                try {
                    String ttAppKey = PrefsStore.getString(appContext, "ttAppKey");
                    String ttToken = PrefsStore.getString(appContext, "ttToken");
                    // Throws ClassNotFoundException when the CSJ SDK is not bundled, which skips
                    // both the flags and the SDK init.
                    Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                    if (ttToken != null && ttToken.equals("gm")) {
                        AppConfig.sdkReady = true;
                        AppConfig.gmInitialized = true;
                    } else {
                        AppConfig.sdkReady = false;
                        AppConfig.csjInitialized = true;
                    }
                    PrefsStore.putString(appContext, "ttAppKey", "");
                    PrefsStore.putString(appContext, "ttToken", "");
                    new CsjAdManager().initSdk(context, ttAppKey);
                } catch (Exception e) {
                    // An exception here is ignored, and init continues with the config request.
                }
            }
            AdLogger.logInfo("sdk", getSdkVersion());
            AdLogger.logInfo("init", appKey);
            // Starts a background thread that warms up the device ids and the screen size before
            // any ad request.
            preloadDeviceInfo(appContext);
            // A response cached under "init" plus the key is dispatched right away, so ad networks
            // can start without waiting; the network request below still runs and refreshes that
            // cache.
            if (!PrefsStore.getString(context, "init" + appKey).equals("")) {
                configJson = PrefsStore.getString(context, "init" + appKey);
                AppConfig.mainHandler.post(cacheInitTask);
            }
            Map<String, Object> map = new HashMap<>();
            map.put("appKey", appKey);
            AdHttpClient.reportAppInfo(context);
            // Every successful response overwrites the cache. It is dispatched only if nothing is
            // in memory yet, so when a cached config was already posted, the fresh one takes
            // effect in a later process.
            AdHttpClient.postWithDeviceInfo(context, AdUrls.adRequestUrl, map, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    PrefsStore.putString(context, "init" + appKey, response);
                    if (CJMobileAd.getConfigJson() == null || CJMobileAd.getConfigJson().equals("")) {
                        CJMobileAd.setConfigJson(response);
                        AppConfig.mainHandler.post(CJMobileAd.getCacheInitTask());
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    // The exception's hash code stands in for an error code in both the log and
                    // the failure message.
                    AdLogger.logInfo("init-error", "code:" + e.hashCode() + "-msg:" + e.getMessage());
                    // Acts only when no config is in memory. A cached response is dispatched if
                    // one exists; otherwise a message is built from the exception and
                    // initFailedTask is posted.
                    if (CJMobileAd.getConfigJson() == null || CJMobileAd.getConfigJson().equals("")) {
                        if (!PrefsStore.getString(context, "init" + appKey).equals("")) {
                            CJMobileAd.setConfigJson(PrefsStore.getString(context, "init" + appKey));
                            AppConfig.mainHandler.post(CJMobileAd.getCacheInitTask());
                        } else {
                            CJMobileAd.setErrorMessage("初始化失败：code：" + e.hashCode() + "--message:" + e.getMessage());
                            AppConfig.mainHandler.post(CJMobileAd.getInitFailedTask());
                        }
                    }
                }
            });
        } else {
            // 已有配置时，重新读取缓存的配置并分发
            configJson = PrefsStore.getString(context, "init" + appKey);
            AppConfig.mainHandler.post(cacheInitTask);
        }
    }

    /**
     * True only if the running process with the current pid has the manifest's process name; a pid
     * missing from the running list gives false.
     */
    public static boolean isMainProcess(Context context) throws PackageManager.NameNotFoundException {
        return isPidOfProcessName(context, Process.myPid(), getMainProcessName(context));
    }

    /**
     * 设置是否采集应用列表
     *
     * @param isCan 是否允许采集
     */
    public static void isCanUseAppList(boolean isCan) {
        AppConfig.canUseAppList = isCan;
        SignUtil.setCanUseAppList(isCan);
    }

    /**
     * 隐私合规开关
     *
     * @param compliance 是否开启隐私合规开关
     */
    public static void privacyCompliance(Application application, boolean compliance) {
        SignUtil.setPrivacyCompliance(application, compliance);
    }

    /**
     * 个性化推荐开关，true：关闭个性化推荐，false：不关闭个性化推荐
     *
     * @param off 是否关闭个性化推荐
     */
    public static void offPersonal(boolean off) {
        SignUtil.setPersonalOff(off);
    }

    /**
     * Scans from the last character backwards. An empty string returns true, and Character.isDigit
     * also accepts non-ASCII Unicode digits.
     */
    public static boolean isNumeric(String str) {
        for (int i = str.length(); --i >= 0; ) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 设置OAID获取方式
     *
     * @param oaidCode 区分OAID的获取方式，默认1025
     */
    public static void setOAIDCode(int oaidCode) {
        CJMobileAd.oaidCode = oaidCode;
    }

    /**
     * 设置OAID
     *
     * @param context 上下文
     * @param oaid    设备oaid
     */
    public static void setOaid(Context context, String oaid) {
        // Null or empty values are ignored, so an OAID saved earlier is kept.
        if (oaid != null && !oaid.equals("")) {
            AppConfig.hostOaid = oaid;
            DeviceIdHelper.saveOaid(context, oaid);
        }
    }

    public static void setAppUserId(String userId) {
        AppConfig.userId = userId;
    }

    /**
     * 判断process是不是name
     *
     * @param pid processId
     * @param pn  processName
     * @return 判断结果
     * true  processId等于processName
     * false processId不等于processName
     */
    public static boolean isPidOfProcessName(Context context, int pid, String pn) {
        String processName = null;
        if (pn == null) {
            return false;
        }
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = iterator.next();
            // RunningAppProcessInfo pid字段：在进程运行时此字段的值为进程的pid，否则为0
            if (info.pid == pid) {
                processName = info.processName;
                break;
            }
        }
        // RunningAppProcessInfo processName字段：记录进程名
        return processName != null && processName.equals(pn);
    }

    /**
     * 设置IMEI
     *
     * @param context 上下文
     * @param imei    设备imei
     */
    public static void setImei(Context context, String imei) {
        // Null or empty values are ignored, so an IMEI saved earlier is kept.
        if (imei != null && !imei.equals("")) {
            AppConfig.hostImei = imei;
            DeviceIdHelper.saveImei(context, imei);
        }
    }

    /**
     * 设置是否为debug模式
     *
     * @param isDebug 是否为debug模式
     */
    public static void setDebug(boolean isDebug) {
        AppConfig.logVerbose = isDebug;
    }

    /**
     * 设置应用广告监听
     */
    public static void setAppAdListener(CJAppAdListener listener) {
        AppConfig.appAdListener = listener;
    }

    /**
     * 设置Android Id
     *
     * @param context   上下文
     * @param androidId 传入的AndroidId
     */
    public static void setAndroidId(Context context, String androidId) {
        DeviceIdHelper.saveAndroidId(context, androidId);
    }

    /**
     * 传入自行获取的应用列表
     */
    public static void setAppList(List<PackageInfo> packageInfos) {
        // Replaces the cache that getAppList returns whether or not collection of the app list is
        // allowed.
        appList = packageInfos;
    }

    public static String setConfigJson(String configJson) {
        CJMobileAd.configJson = configJson;
        return configJson;
    }

    public static String setErrorMessage(String errorMessage) {
        CJMobileAd.errorMessage = errorMessage;
        return errorMessage;
    }

    public static void dispatchInitResponse(Context context, String appKey, String response) {
        parseInitResponse( context, appKey, response);
    }

    /**
     * Example: {"code":1,"ls":1,"data":[{"plat":"ks-2","id":"77"}]} turns logging off, passes the
     * entry to initAdPlatform, where "ks-2" becomes "ks", and posts success. Any other code posts
     * failure with the response's message. Text that is not JSON posts failure with the raw
     * response in errorMessage.
     */
    public static void parseInitResponse(Context context, String appKey, String resp) {
        try {
            JSONObject obj = new JSONObject(resp);
            if (obj.optInt("code") == 1) {
                // configJson is replaced only by a response whose code is 1.
                configJson = resp;
                // Any non-zero ls turns AppConfig.logEnable off; zero or a missing ls leaves it
                // unchanged.
                if (obj.optInt("ls") != 0) {
                    AppConfig.logEnable = false;
                }
                JSONArray jsonArray = obj.optJSONArray("data");
                // A missing data array skips the loop, and success is still posted.
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    JSONObject data = jsonArray.optJSONObject(i);
                    initAdPlatform(context, data);
                }
                AppConfig.mainHandler.post(initSuccessTask);
            } else {
                errorMessage = obj.optString("message");
                AppConfig.mainHandler.post(initFailedTask);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            errorMessage = "数据解析失败：" + resp;
            AppConfig.mainHandler.post(initFailedTask);
        }
    }

    public static void preloadDeviceInfo(Context context) {
        // Runs on a new thread so the OAID and id lookups stay off the caller's thread; it also
        // records the display size as the default splash width and height.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getOaid();
                DeviceIdHelper.getRandomId(context);
                DeviceIdHelper.getAndroidId(context);
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                AppConfig.defaultSplashWidth = metrics.widthPixels;
                AppConfig.defaultSplashHeight = metrics.heightPixels;
            }
        }).start();
    }

    /**
     * Example: plat "gdt-1", id "100", value " 50 " gives the gdt case, which starts GDT and sets
     * defaultPrice to 50. Entries with an empty id are skipped, and unknown platforms fall to
     * default. Each case catches every Exception, so a missing SDK class leaves that network's
     * flag false.
     */
    public static void initAdPlatform(Context context, JSONObject data) {
        String plat = data.optString("plat");
        String pId = data.optString("id");
        String ext = data.optString("value");
        if (pId == null || pId.equals("")) {
            return;
        }
        // Drops everything from the first hyphen on. A hyphen at index 0 keeps the whole string,
        // which then matches no case.
        int i = plat.indexOf("-");
        if (i > 0) {
            plat = plat.substring(0, plat.indexOf("-"));
        }
        switch (plat) {
            case "bd":
                try {
                    Class.forName("com.baidu.mobads.sdk.api.BDAdConfig");
                    new AdController().initSdk(context, pId);
                    AppConfig.bdInitialized = true;
                } catch (Exception exception) {

                }
                break;
            case "wm":
                try {
                    Class.forName("cj.mobile.wm.appsdkdex.WMAdSdk");
                    new WmAdAgent().initSdk(context, pId, ext);
                    AppConfig.wmInitialized = true;
                } catch (Exception exception) {

                }
                break;
            case "gm":
                try {
                    Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                    AppConfig.sdkReady = true;
                    new CsjAdManager().initSdk(context, pId);
                    AppConfig.gmInitialized = true;
                } catch (Exception exception) {

                }
                break;
            case "gdt":
                try {
                    Class.forName("com.qq.e.comm.managers.GDTAdSdk");
                    new GdtAdLoader().initSdk(context, pId);
                    AppConfig.gdtInitialized = true;
                    // A non-numeric value throws NumberFormatException after GDT has started and
                    // its flag is set, so only defaultPrice stays unchanged.
                    ext = ext.trim();
                    if (!ext.equals("")) {
                        AppConfig.defaultPrice = Integer.parseInt(ext);
                    }
                } catch (Exception exception) {

                }
                break;
            case "tk":
                try {
                    Class.forName("com.anythink.core.api.ATSDK");
                    new AdLoader().init(context, pId, ext);
                    AppConfig.tkInitialized = true;
                } catch (Exception exception) {

                }
                break;
            case "hw":
                try {
                    Class.forName("com.huawei.hms.ads.HwAds");
                    new HwSplashAd().initSdk(context);
                    AppConfig.hwInitialized = true;
                } catch (Exception exception) {

                }
                break;
            case "jun":
                try {
                    // If either field fails to parse, cctalkTime may already hold the new value
                    // while cctalkPercent and both saved prefs keep their old values.
                    cctalkTime = Integer.parseInt(pId);
                    cctalkPercent = Integer.parseInt(ext);
                    PrefsStore.putInt(appContext, "cctalk_time", cctalkTime);
                    PrefsStore.putInt(appContext, "cctalk_percent", cctalkPercent);
                } catch (Exception exception) {

                }
                break;
            case "csj":
                try {
                    Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                    // A value of "gm" selects the gm flags with sdkReady true; any other value
                    // marks csj with sdkReady false.
                    if (ext != null && ext.equals("gm")) {
                        AppConfig.sdkReady = true;
                        AppConfig.gmInitialized = true;
                    } else {
                        AppConfig.sdkReady = false;
                        AppConfig.csjInitialized = true;
                    }
                    new CsjAdManager().initSdk(context, pId);
                    // Saved so that init in a later process can start CSJ from these values before
                    // the config request returns.
                    PrefsStore.putString(appContext, "ttAppKey", pId);
                    PrefsStore.putString(appContext, "ttToken", ext);
                } catch (Exception e) {

                }
                break;
            case "ks":
                try {
                    Class.forName("com.kwad.sdk.api.KsAdSDK");
                    new KsAdLoader().initSdk(context, pId);
                    AppConfig.ksInitialized = true;
                } catch (Exception exception) {

                }
                break;
            case "zy":
                try {
                    Class.forName("cj.mobile.zy.ad.LYAd");
                    new ZyAdLoader().initSdk(context, pId);
                    AppConfig.zyInitialized = true;
                } catch (Exception exception) {

                }
                break;
            case "jy":
                try {
                    Class.forName("cn.jy.ad.sdk.jyapi.AdSdk");
                    new JyAdAdapter().initSdk(context, pId);
                    AppConfig.jyInitialized = true;
                } catch (Exception exception) {

                }
                break;
            case "qm":
                try {
                    Class.forName("com.hailiang.advlib.core.QMConfig");
                    new HailiangAdManager().initSdk(context);
                    AppConfig.qmInitialized = true;
                } catch (Exception exception) {

                }
                break;
            case "hx":
                try {
                    Class.forName("com.torrotra.sdk.HXSDK");
                    new HxAdapter().initSdk(context, pId);
                    AppConfig.hxInitialized = true;
                } catch (Exception exception) {

                }
                break;
            case "as":
                try {
                    Class.forName("com.beizi.fusion.BeiZis");
                    new MultiAdLoader().initSdk(context, pId);
                    AppConfig.asInitialized = true;
                    PrefsStore.putString(context, "init-beizi-" + AppConfig.appId, pId);
                } catch (Exception exception) {

                }
                break;
            case "sig":
                try {
                    Class.forName("com.sigmob.windad.WindAds");
                    // Both ids are saved before initAds runs, so they stay stored even if initAds
                    // throws.
                    PrefsStore.putString(context, "init-sig-" + AppConfig.appId, pId);
                    PrefsStore.putString(context, "init-sig-token-" + AppConfig.appId, ext);
                    new SigmobAdapter().initAds(context, pId, ext);
                    AppConfig.sigAppId = pId;
                    AppConfig.sigAppKey = ext;
                } catch (Exception exception) {

                }
                break;
            default:
                break;

        }
    }
}
