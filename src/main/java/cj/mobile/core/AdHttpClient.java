/*
 * Sends the SDK's reports and requests through one lazily built OkHttp client: win and loss bid
 * reports, batched request, load and error statistics, app init info, reward callbacks, video
 * completion and plain GET calls. Statistics are first gathered per request id in the static
 * pendingStats map by the record methods, and flushStats later removes each bucket and posts it.
 * Most POSTs turn a parameter map into a JSON body, add device fields from DeviceIdHelper and a
 * "token" header from AppConfig.getOaid(), and enqueue the call asynchronously, mostly discarding
 * the response. All state is static, and the maps are plain HashMaps with no locking.
 */
package cj.mobile.core;

import android.content.Context;

import cj.mobile.CJMobileAd;
import cj.mobile.base.OaidProvider;

import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class AdHttpClient extends OaidProvider {
    /**
     * Keys are a kind prefix ("request", "load" or "error") joined directly to the request id, so
     * "load" with id "abc" gives "loadabc". Each value is the list of entries of that kind, which
     * flushStats drains.
     */
    public static Map<String, ArrayList<Map<String, Object>>> pendingStats = new HashMap<>();
    public static Map<String, Long> lastLoadTimes = new HashMap<>();


    @Override
    public String getOaid() {
        // Delegates to AppConfig.getOaid, which may start a refresh when the stored value is empty
        // and then returns whatever is stored.
        return AppConfig.getOaid();
    }

    /**
     * Created on the first getHttpClient call and shared by every request method here; it is
     * public and non-final, so setting it to null makes the next call build a new one.
     */
    public static OkHttpClient okHttpClient;

    /**
     * Appends one zero-price entry under "request"+requestId and creates the list on first use.
     * Duplicates are kept, so two calls for the same platform add two entries.
     */
    public static void recordRequestStat(String platform, String pId, String requestId) {
        ArrayList<Map<String, Object>> stats = pendingStats.get("request" + requestId);
        if (stats == null) {
            stats = new ArrayList<>();
        }
        stats.add(buildStatEntry(0, 0, platform, pId));
        // This put matters only when the list was just created; for an existing list it stores the
        // same object again.
        pendingStats.put("request" + requestId, stats);
    }

    /**
     * Appends an entry carrying the bid price under "load"+requestId, in the same way as
     * recordRequestStat.
     */
    public static void recordLoadStat(String platform, int ecpm, int leftTime, String pId, String requestId) {
        ArrayList<Map<String, Object>> params = pendingStats.get("load" + requestId);
        if (params == null) {
            params = new ArrayList<>();
        }
        params.add(buildStatEntry(ecpm, leftTime, platform, pId));
        pendingStats.put("load" + requestId, params);
    }

    /**
     * message is turned into text with toString, so a null message throws NullPointerException
     * before anything is stored.
     */
    public static void recordErrorStat(String platform, String pId, String requestId, Object message) {
        ArrayList<Map<String, Object>> params = pendingStats.get("error" + requestId);
        if (params == null) {
            params = new ArrayList<>();
        }
        Map<String, Object> entry = buildStatEntry(0, 0, platform, pId);
        entry.put("info", message.toString());
        params.add(entry);
        pendingStats.put("error" + requestId, params);
    }

    /**
     * The price is stored as a decimal string, so 150 becomes "150". The map is mutable, so
     * callers can add fields such as "info".
     */
    public static Map<String, Object> buildStatEntry(int ecpm, int leftTime, String platform, String pId) {
        Map<String, Object> item = new HashMap<>();
        item.put("cpm", ecpm + "");
        item.put("plat", platform);
        item.put("p_id", pId);
        return item;
    }

    /**
     * Collects device, bid and version fields and posts them to the win-stats URL. The call is
     * fire-and-forget: nothing is returned and no failure is reported.
     */
    public static void reportWinPrice(Context context, String adId, String platform, String pId, int ecpm, int discountRate, String uId, String requestId, String pRequestId) {
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", AppConfig.appId);
        params.put("ad_id", adId);
        params.put("dev_id", DeviceIdHelper.getRandomId(context));
        params.put("a_id", DeviceIdHelper.getAndroidId(context));
        params.put("oaid", DeviceIdHelper.getOaid(context));
        params.put("brand", DeviceIdHelper.getBrand());
        params.put("model", DeviceIdHelper.getModel());
        params.put("os_ver", DeviceIdHelper.getOsVersion());
        params.put("cpm", ecpm + "");
        params.put("plat", platform);
        params.put("p_id", pId);
        // In win reports, m_id carries the discount rate.
        params.put("m_id", discountRate);
        // A null or empty uId falls back to AppConfig.userId when that is non-empty; otherwise the
        // original value is sent.
        if (uId == null || uId.equals("")) {
            if (AppConfig.userId != null && !AppConfig.userId.equals("")) {
                uId = AppConfig.userId;
            }
        }
        params.put("u_id", uId);
        params.put("r_id", requestId);
        params.put("p_r_id", pRequestId);
        params.put("app_v", DeviceIdHelper.getAppVersion(context));
        params.put("sdk_v", CJMobileAd.getSdkVersion());
        postJsonWithToken(AdUrls.winStatsUrl, params);
    }

    /**
     * Same fields as reportWinPrice except p_r_id, posted to the loss-stats URL.
     */
    public static void reportBidLoss(Context context, String adId, String platform, String pId, int ecpm, int discountRate, String uId, String requestId) {
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", AppConfig.appId);
        params.put("ad_id", adId);
        params.put("dev_id", DeviceIdHelper.getRandomId(context));
        params.put("a_id", DeviceIdHelper.getAndroidId(context));
        params.put("oaid", DeviceIdHelper.getOaid(context));
        params.put("brand", DeviceIdHelper.getBrand());
        params.put("model", DeviceIdHelper.getModel());
        params.put("os_ver", DeviceIdHelper.getOsVersion());

        params.put("r_id", requestId);
        params.put("cpm", ecpm + "");
        params.put("plat", platform);
        params.put("p_id", pId);
        // In loss reports, m_id carries the discount rate too.
        params.put("m_id", discountRate);
        if (uId == null || uId.equals("")) {
            if (AppConfig.userId != null && !AppConfig.userId.equals("")) {
                uId = AppConfig.userId;
            }
        }
        params.put("u_id", uId);
        params.put("app_v", DeviceIdHelper.getAppVersion(context));
        params.put("sdk_v", CJMobileAd.getSdkVersion());
        postJsonWithToken(AdUrls.loseStatsUrl, params);
    }

    /**
     * Calls AppConfig.getOaid() before building the client, so an OAID refresh can begin before
     * any request needs the token header.
     */
    public static OkHttpClient getHttpClient() {
        if (okHttpClient == null) {
            AppConfig.getOaid();
            // The interceptor rebuilds each request unchanged and passes it on, so it does not
            // alter traffic.
            okHttpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response response;
                    Request.Builder builder = chain.request().newBuilder();
                    response = chain.proceed(builder.build());
                    return response;
                }
            }).connectionPool(new ConnectionPool(20, 15, TimeUnit.SECONDS)).connectTimeout(5, TimeUnit.SECONDS).hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Only two fixed hostnames go on to the platform's default verifier; any other
                    // host fails verification, so HTTPS to it is refused.
                    if (hostname.equals("api.adsdk.example") || hostname.equals("user.adsdk.example")) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                    return false;
                }
            }).proxy(Proxy.NO_PROXY).build();
        }
        return okHttpClient;
    }

    /**
     * Mutates the caller's map by adding camelCase device keys, which overwrite any same-named
     * keys already there. The callback runs on an OkHttp thread, not the main thread.
     */
    public static void postWithDeviceInfo(Context context, String url, Map<String, Object> paramsMap, final HttpCallback callback) {
        OkHttpClient okHttpClient = getHttpClient();
        //拼接键值对
        String deviceId = DeviceIdHelper.getRandomId(context);
        String aId = DeviceIdHelper.getAndroidId(context);
        String oId = DeviceIdHelper.getOaid(context);
        String brand = DeviceIdHelper.getBrand();
        String model = DeviceIdHelper.getModel();
        String osVer = DeviceIdHelper.getOsVersion();
        String appV = DeviceIdHelper.getAppVersion(context);
        String sdkV = CJMobileAd.getSdkVersion();

        paramsMap.put("deviceId", deviceId);
        paramsMap.put("aId", aId);
        paramsMap.put("oId", oId);
        paramsMap.put("brand", brand);
        paramsMap.put("model", model);
        paramsMap.put("osVer", osVer);
        paramsMap.put("appV", appV);
        paramsMap.put("sdkV", sdkV);
        JSONObject jsonObject = new JSONObject(paramsMap);
        // The body is JSON text with an application/json type, even though it is created through
        // FormBody.
        RequestBody body = FormBody.create(MediaType.parse("application/json"), jsonObject.toString());
        // The token header is the current OAID and is empty if no OAID has been stored yet.
        Request request = new Request.Builder().url(url).post(body).addHeader("token", AppConfig.getOaid()).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status is not checked, so any response, including an error status,
                // reaches onSuccess with its body text.
                callback.onSuccess(response.body().string());
                response.close();
            }

        });
    }

    /**
     * Posts app identity, device details, SDK version and the per-network version list to the init
     * URL and ignores the result. Because it goes through postWithDeviceInfo, device values are
     * sent under both snake_case and camelCase keys.
     */
    public static void reportAppInfo(Context context) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("app_id", AppConfig.appId);
        // Set in advance, so a failed label lookup below still sends an empty app_name.
        paramsMap.put("app_name", "");
        try {
            // labelRes 0 means there is no string resource, so the literal nonLocalizedLabel is
            // used. If that is null, toString throws, the exception is swallowed and the empty
            // name stays.
            paramsMap.put("app_name", context.getApplicationInfo().labelRes == 0 ? context.getApplicationInfo().nonLocalizedLabel.toString() : context.getString(context.getApplicationInfo().labelRes));
        } catch (Exception e) {
        }
        paramsMap.put("package_name", context.getApplicationInfo().packageName);
        paramsMap.put("dev_id", DeviceIdHelper.getRandomId(context));
        paramsMap.put("a_id", DeviceIdHelper.getAndroidId(context));
        paramsMap.put("oaid", DeviceIdHelper.getOaid(context));
        paramsMap.put("brand", DeviceIdHelper.getBrand());
        paramsMap.put("model", DeviceIdHelper.getModel());
        paramsMap.put("sdk_v", CJMobileAd.getSdkVersion());
        paramsMap.put("sdk_code", CJMobileAd.getSdkCode());
        paramsMap.put("os_ver", DeviceIdHelper.getOsVersion());
        paramsMap.put("hasSim", AppConfig.hasSimState);
        paramsMap.put("app_v", DeviceIdHelper.getAppVersion(context));
        paramsMap.put("plat", buildPlatformList());
        postWithDeviceInfo(context, AdUrls.appInitUrl, paramsMap, new HttpCallback() {
            @Override
            public void onSuccess(String info) {

            }

            @Override
            public void onFailure(IOException e) {

            }
        });
    }

    /**
     * Returns one {plat, ver} map for each distinct key. hxKey is put twice, so the second value
     * replaces the first and the list has 11 entries, in HashMap iteration order rather than
     * insertion order.
     */
    public static List<Map<String, String>> buildPlatformList() {
        Map<String, String> versionMap = new HashMap<>();
        versionMap.put(AppConfig.gdtKey, SignUtil.getGdtVersion());
        versionMap.put(AppConfig.csjKey, SignUtil.getTtVersion());
        versionMap.put(AppConfig.hxKey, SignUtil.getHxVersion());
        versionMap.put(AppConfig.ksKey, SignUtil.getKsVersion());
        versionMap.put(AppConfig.bdKey, SignUtil.getBaiduVersion());
        versionMap.put(AppConfig.qmKey, SignUtil.getQmVersion());
        versionMap.put(AppConfig.sigKey, SignUtil.getSigmobVersion());
        versionMap.put(AppConfig.zyKey, SignUtil.getLyVersion());
        versionMap.put(AppConfig.tkKey, SignUtil.getAnythinkVersion());
        versionMap.put(AppConfig.jyKey, SignUtil.getJyVersion());
        versionMap.put(AppConfig.wmKey, SignUtil.getWmVersion());
        versionMap.put(AppConfig.hxKey, SignUtil.getHxVersion());

        List<Map<String, String>> needList = new ArrayList<>();
        for (Map.Entry<String, String> entry : versionMap.entrySet()) {
            String key = entry.getKey();
            Map<String, String> item = new HashMap<>();
            item.put("plat", key);
            item.put("ver", versionMap.get(key));
            needList.add(item);
        }
        return needList;
    }

    /**
     * Fire-and-forget GET: failures are dropped and the response is closed without being read.
     */
    public static void sendGetIgnoreResponse(String url) {
        OkHttpClient okHttpClient = getHttpClient();
        Request request = new Request.Builder().url(url).get().build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        });
    }

    /**
     * Unlike postWithDeviceInfo, this sends no token header. The body is read whatever the status
     * code is.
     */
    public static void sendGetWithCallback(String url, final HttpCallback callback) {
        OkHttpClient okHttpClient = getHttpClient();
        Request request = new Request.Builder().url(url).get().build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Adds appId and the random device id as eid to the caller's map, then posts it with the token
     * header and discards the outcome.
     */
    public static void postAppEvent(Context context, String url, Map<String, Object> paramsMap) {
        OkHttpClient okHttpClient = getHttpClient();
        paramsMap.put("appId", AppConfig.appId);
        paramsMap.put("eid", DeviceIdHelper.getRandomId(context));
        JSONObject jsonObject = new JSONObject(paramsMap);
        RequestBody body = FormBody.create(MediaType.parse("application/json"), jsonObject.toString());
        Request request = new Request.Builder().url(url).post(body).addHeader("token", AppConfig.getOaid()).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        });
    }

    /**
     * The JSON is serialised at call time, so later changes to paramsMap do not affect a request
     * already queued. The response body is read fully and then closed.
     */
    public static void postJsonWithToken(String url, Map<String, Object> paramsMap) {
        OkHttpClient okHttpClient = getHttpClient();
        JSONObject jsonObject = new JSONObject(paramsMap);
        RequestBody body = FormBody.create(MediaType.parse("application/json"), jsonObject.toString());
        Request request = new Request.Builder().url(url).post(body).addHeader("token", AppConfig.getOaid()).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.body().string();
                response.close();
            }
        });
    }

    /**
     * Posts only the video id, without a token header, and ignores the result.
     */
    public static void reportVideoComplete(String vId) {
        OkHttpClient okHttpClient = getHttpClient();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("vid", vId);
        JSONObject jsonObject = new JSONObject(paramsMap);
        RequestBody body = FormBody.create(MediaType.parse("application/json"), jsonObject.toString());
        Request request = new Request.Builder().url(AdUrls.videoCompleteUrl).post(body).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        });
    }

    /**
     * requestId is both the r_id sent and the suffix of the pendingStats keys. Each bucket is removed
     * before it is sent, so it goes out at most once.
     */
    public static void flushStats(Context context, String adId, int discountRate, String requestId, long time) {
        // One map is reused for up to three posts. Each post serialises it immediately, so "list"
        // can be replaced between them. m_id, added only before the load post, stays in the map
        // and so also goes into a following error post.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("app_id", AppConfig.appId);
        paramsMap.put("ad_id", adId);
        paramsMap.put("dev_id", DeviceIdHelper.getRandomId(context));
        paramsMap.put("a_id", DeviceIdHelper.getAndroidId(context));
        paramsMap.put("oaid", DeviceIdHelper.getOaid(context));
        paramsMap.put("brand", DeviceIdHelper.getBrand());
        paramsMap.put("model", DeviceIdHelper.getModel());
        paramsMap.put("os_ver", DeviceIdHelper.getOsVersion());

        // The time is sent as given; nothing here converts its unit.
        paramsMap.put("load_complete_time", time);
        paramsMap.put("app_v", DeviceIdHelper.getAppVersion(context));
        paramsMap.put("sdk_v", CJMobileAd.getSdkVersion());

        paramsMap.put("r_id", requestId);
        // Each kind is posted only when its bucket exists, so a request id with no recorded stats
        // sends nothing.
        if (pendingStats.get("request" + requestId) != null) {
            ArrayList<Map<String, Object>> list = pendingStats.get("request" + requestId);
            pendingStats.remove("request" + requestId);
            paramsMap.put("list", list);
            postJsonWithToken(AdUrls.requestStatsUrl, paramsMap);
        }
        if (pendingStats.get("load" + requestId) != null) {
            ArrayList<Map<String, Object>> list = pendingStats.get("load" + requestId);
            pendingStats.remove("load" + requestId);
            paramsMap.put("list", list);
            paramsMap.put("m_id", discountRate);
            postJsonWithToken(AdUrls.loadStatsUrl, paramsMap);
        }

        if (pendingStats.get("error" + requestId) != null) {
            ArrayList<Map<String, Object>> list = pendingStats.get("error" + requestId);
            pendingStats.remove("error" + requestId);
            paramsMap.put("list", list);
            postJsonWithToken(AdUrls.errorStatsUrl, paramsMap);
        }
    }

    /**
     * Instance method, unlike the rest. It posts reward data with the caller's sign and no token
     * header, then logs the response body or a failure message through AdLogger.logVerbose.
     */
    public void reportReward(Context context, long timestamp, String advId, String userId, String extend, String requestId, String sign) {
        OkHttpClient okHttpClient = getHttpClient();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("adv_id", advId);
        paramsMap.put("user_id", userId);
        paramsMap.put("request_id", requestId);
        paramsMap.put("deviceId", DeviceIdHelper.getRandomId(context));
        paramsMap.put("aId", DeviceIdHelper.getAndroidId(context));
        paramsMap.put("oId", DeviceIdHelper.getOaid(context));

        paramsMap.put("extend", extend);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("sign", sign);
        JSONObject jsonObject = new JSONObject(paramsMap);
        RequestBody body = FormBody.create(MediaType.parse("application/json"), jsonObject.toString());
        Request request = new Request.Builder().url(AdUrls.rewardUrl).post(body).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AdLogger.logVerbose("reward-service", "网络请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                AdLogger.logVerbose("reward-service", response.body().string());
            }
        });
    }

}
