/*
 * Process-wide static state for the SDK: version constants, network key names, app credentials,
 * per-network init flags, privacy switches, device identifiers, log switches and shared threading
 * objects (a main-thread Handler, a HandlerThread and a five-thread pool). Small helpers decode
 * the app key, refresh the OAID when it is empty, build random request ids and cache price info
 * per ad id in PrefsStore. Every field is a plain mutable static with no synchronisation, read and
 * written from many classes.
 */
package cj.mobile.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import cj.mobile.listener.CJAppAdListener;
import cj.mobile.listener.LYLogListener;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppConfig {
    public static final String sdkVersion = "a.3.3.5";
    public static final int sdkCode = 30305;

    /**
     * Short network keys used as "plat" values in reports and as map keys in
     * AdHttpClient.buildPlatformList.
     */
    public static final String gdtKey = "gdt";
    public static final String csjKey = "csj";
    public static final String gmKey = "gm";
    public static final String sigKey = "sig";
    public static final String ksKey = "ks";
    public static final String bdKey = "bd";
    public static final String supKey = "sup";
    public static final String zyKey = "zy";
    public static final String asKey = "as";
    public static final String qmKey = "qm";
    public static final String tkKey = "tk";
    public static final String jyKey = "jy";
    public static final String syKey = "sy";
    public static final String hwKey = "hw";
    public static final String junKey = "jun";
    public static final String wmKey = "wm";
    public static final String hxKey = "hx";

    /**
     * Sent as app_id in the reports and requests built by AdHttpClient.
     */
    public static String appId;
    public static String appKey;

    public static boolean enableA = false;
    public static boolean enableB = true;
    public static boolean enableC = false;
    public static boolean enableD = false;
    public static boolean enableE = false;
    public static boolean enableF = false;
    public static boolean enableG = false;
    public static boolean enableH = false;

    public static boolean enableI = false;

    public static boolean enableJ = false;

    public static boolean enableK = false;

    public static boolean enableL = false;

    public static boolean enableM = false;

    public static boolean enableN = false;

    public static boolean enableO = false;

    public static boolean enableP = false;

    public static boolean enableQ = false;


    /**
     * Common.init checks this flag and skips CJMobileAd.init once it is true.
     */
    public static boolean initDone = false;
    /** 0 before CJMobileAd.init, 1 while it runs, 2 once it has succeeded. */
    public static int retryIndex = 0;

    /** Set once each network's SDK has been started (CJMobileAd.initAdPlatform; sig by SigmobAdapter). */
    public static boolean gdtInitialized, csjInitialized, gmInitialized, ksInitialized, bdInitialized, sigInitialized,
            qmInitialized, asInitialized, tkInitialized, zyInitialized, jyInitialized, hwInitialized, wmInitialized, hxInitialized;
    /** 1 once the Beizi adapter (MultiAdLoader) has started its SDK. */
    public static int beiziInitState = 0;
    /** 1 once the LY adapter (ZyAdLoader) has started its SDK. */
    public static int zyInitStatus = 0;

    /** Privacy-compliance mode (SignUtil.setPrivacyCompliance): no location, Wi-Fi or device details for the networks. */
    public static boolean privacyCompliance = false;
    /** Personalised ads off (SignUtil.setPersonalOff). */
    public static boolean personalAdsOff = false;
    /** Whether WindMill and Baidu may read the app list (CJMobileAd.isCanUseAppList). */
    public static boolean canUseAppList = false;
    /** Whether Sigmob may read the app list (SignUtil.setCanUseAppList, from CJMobileAd.isCanUseAppList). */
    public static boolean appListEnabled = false;

    /** GDT's daily cap of reward videos (the "value" of the gdt init entry). */
    public static int defaultPrice = 0;
    public static String ksAppId = "";
    public static String channel = "";
    public static String csjAppId = "";
    /** Sigmob's app id (the "id" of the sig init entry). */
    public static String sigAppId = "";
    /** Sigmob's app key (the "value" of the sig init entry). */
    public static String sigAppKey = "";

    public static LYLogListener logListener;
    public static CJAppAdListener appAdListener;

    public static boolean sdkReady = false;

    public static String oaid = "";
    /**
     * Sent as hasSim in AdHttpClient.reportAppInfo.
     */
    public static int hasSimState = 1;
    public static String hostOaid = "";
    public static String hostImei = "";
    public static String androidId = "";
    /**
     * Used as u_id in win and loss reports when the caller passes none.
     */
    public static String userId = "";

    //控制日志输出
    public static boolean logVerbose = true;
    //控制日志输出
    public static boolean logEnable = true;
    public static String extralParams = "";
    public static String pkgName = "";
    public static String appPkgName = "";
    public static String appV = "";

    public static String jyParams = "";
    public static String deviceBrand = "";
    public static String beiziAppId = "";

    public static int cacheECPM = 111111;

    public static int witpt = 0;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created but not started here; startWorkerThread starts it.
     */
    public static HandlerThread workerThread = new HandlerThread("MyThreadFallsSort");

    public static final int defaultTimeoutMs = 2000;

    public static int qmInitState = 0;
    public static int tkInitState = 0;
    public static int jyInitState = 0;
    public static int hwInitState = 0;
    public static int wmInitState = 0;

    public static int gdtInitState = 0;
    public static int csjInitState = 0;
    public static int sigInitState = 0;
    public static int ksInitState = 0;
    public static int bdInitState = 0;
    public static int counterY = 0;
    public static int counterZ = 0;


    public static void setAppKey(String appKey) {
        AppConfig.appKey = appKey;
    }

    // Keeps every other character of the stored key
    public static String decodeAppKey() {
        String key = AppConfig.appKey;
        String result = "";
        // A null key gives an empty string; otherwise "a1b2c" gives "abc".
        if (key != null) {
            char[] chars = key.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    result = result + chars[i];
                }
            }
        }
        return result;
    }

    public static void startWorkerThread() {
        // HandlerThread.getLooper returns null while the thread is not alive, so this start runs
        // only before the first start and avoids the exception a second start would throw.
        if (workerThread.getLooper() == null) {
            workerThread.start();
        }
    }

    public static void setOaid(String oaid) {
        AppConfig.oaid = oaid;
    }

    /**
     * A null or empty OAID starts a refresh through a new TaskRunner on every call, and the method
     * returns the stored value as it stands after that call.
     */
    public static String getOaid() {
        if (AppConfig.oaid == null || AppConfig.oaid.equals("")) {
            new TaskRunner().refreshOaid();
        }
        return AppConfig.oaid;
    }


    /**
     * Five worker threads, created when the class loads.
     */
    public static ExecutorService threadPool = Executors.newFixedThreadPool(5);


    /**
     * LYSplashAdapter uses these sizes when it has no container; both stay 0 unless set.
     */
    public static int defaultSplashWidth = 0;
    public static int defaultSplashHeight = 0;


    /**
     * Builds "<seconds>-xxxx-xxxx-xxxx-xxxx", where each x is one of the 62 letters and digits
     * picked with nextInt(62), and returns its MD5 from SignUtil. The inner loop runs for j = 1 to
     * 4, giving four characters per group.
     */
    public static String generateRequestId() {
        char[] baseStr = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
        Random ran = new Random();
        long time = System.currentTimeMillis() / 1000;
        StringBuffer requestIdBuffer = new StringBuffer();
        requestIdBuffer.append(time);
        for (int i = 0; i < 4; i++) {
            requestIdBuffer.append("-");
            for (int j = 1; j < 5; j++) {
                requestIdBuffer.append(baseStr[ran.nextInt(62)]);
            }
        }
        return SignUtil.md5(requestIdBuffer.toString());
    }

    /**
     * Reads the price under "price-"+adId; what a missing key returns depends on
     * PrefsStore.getInt.
     */
    public static int getCachedPrice(Context context, String adId) {
        return PrefsStore.getInt(context, "price-" + adId);
    }

    /**
     * Writes the type and the price under separate keys; getCachedType and getCachedPrice read
     * them back.
     */
    public static void savePriceInfo(Context context, String adId, String pId, int price) {
        PrefsStore.putString(context, "type-" + adId, pId);
        PrefsStore.putInt(context, "price-" + adId, price);
    }

    public static String getCachedType(Context context, String adId) {
        return PrefsStore.getString(context, "type-" + adId);
    }
}
