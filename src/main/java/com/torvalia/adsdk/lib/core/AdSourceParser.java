/*
 * Turns an ad server JSON response into an AdObject wrapped in an AdParseResult, one Ad per entry
 * of the top-level "ad" array. parse reads the envelope fields, then builds one AdEnhance from
 * "sdk_ctl", one sundry-parameter map from "ctl" and one IncentiveVideoConfig from the slot. Those
 * three objects are shared by every Ad in the response. The private builder methods each read one
 * nested JSON shape and fall back to null, empty or default values when a field is missing. A
 * malformed response or any exception in parse becomes a failed result carrying a response error,
 * and a response with an empty or missing ad array becomes a failed result carrying a no-ad error.
 */
package com.torvalia.adsdk.lib.core;

import android.text.TextUtils;

import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.model.AdEnhance;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdExt;
import com.torvalia.adsdk.lib.model.AdObject;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.AppInfo;
import com.torvalia.adsdk.lib.model.IncentiveVideoConfig;
import com.torvalia.adsdk.lib.model.WechatExt;
import com.torvalia.adsdk.lib.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 1、广告材料 解析类 将广告材料 json 数据转为 对象实体类
 */
public class AdSourceParser {
    /**
     * Only static methods are used; the private constructor keeps the class from being
     * instantiated.
     */
    private AdSourceParser() {

    }

    /**
     * 解析广告
     * @param src 广告json 数据
     * @param slot 广告槽位信息
     * @return 广告解析结果
     */
    public static AdParseResult parse(String src, AdSlot slot) {
        // Taken once before parsing, so every Ad from the same response gets the same record time.
        long adRecordTime = System.currentTimeMillis();
        AdObject adObject = new AdObject();
        AdParseResult result;
        try {
            // A body that is not a valid JSON object throws here, and the catch at the end turns
            // it into a response error.
            JSONObject object = new JSONObject(src);
            String reqid = object.optString("reqid");
            adObject.setCode(object.optInt("code"));
            adObject.setError_message(object.optString("error_message"));
            adObject.setProcess_time(object.optLong("process_time"));
            adObject.setReqid(reqid);
            adObject.setVersion(object.optString("version"));
            adObject.setRequestTime(object.optLong("__requestTime"));

            String adCtl = object.optString("ctl");
            adObject.setCtl(adCtl);

            // A missing or zero "__requestTime" is replaced with the current time and written back
            // into the JSON before it is serialized. rawData therefore always carries a non-zero
            // request time, and parsing that rawData again keeps the first stamp instead of taking
            // a new one.
            if (adObject.getRequestTime() == 0) {
                adObject.setRequestTime(System.currentTimeMillis());
                object.put("__requestTime", adObject.getRequestTime());
            }
            adObject.setRawData(object.toString());

            // Never throws: a missing or malformed "sdk_ctl" yields a default AdEnhance. The
            // single instance is attached to every Ad below.
            AdEnhance enhance = buildAdEnhance(slot, object.optString("sdk_ctl"));
            //激励视频相关配置
            IncentiveVideoConfig videoConfig = buildIncentiveVideoConfig(slot);

            // The map is shared by all ads. "iReportM" is put after the "ctl" entries, so it
            // replaces any sundry parameter with the same key.
            Map<String, String> sundryParamMap = buildSundryParams(adObject.getCtl());
            sundryParamMap.put("iReportM", String.valueOf(enhance.isIReportM()));
            JSONArray adArray = object.optJSONArray("ad");
            List<Ad> advertList = new ArrayList<>();
            if (adArray != null) {
                for (int i = 0; i < adArray.length(); i++) {
                    // The Ad is created and added to the list even when its array element is not a
                    // JSON object. Such an element yields an Ad that holds only reqId, record time
                    // and video config, and it still counts toward a successful result.
                    Ad ad = new Ad();
                    /** ad相关 **/
                    ad.setReqId(reqid);
                    ad.setAdRecordTime(adRecordTime);
                    ad.setIncentiveVideoConfig(videoConfig);

                    JSONObject adItem = adArray.optJSONObject(i);
                    if (adItem != null) {
                        ad.setAction(adItem.optInt("action"));
                        ad.setAd_id(adItem.optString("ad_id"));
                        ad.setAid(adItem.optInt("aid"));
                        ad.setSrc(adItem.optString("src"));
                        ad.setTitle(adItem.optString("title"));
                        ad.setDesc(adItem.optString("desc"));
                        ad.setFeature_tag(adItem.optString("feature_tag"));
                        ad.setPrice(adItem.optInt("price"));
                        ad.setDuration(adItem.optInt("duration"));
                        ad.setStyle(adItem.optString("style"));
                        ad.setMime(adItem.optString("mime"));
                        ad.setWidth(adItem.optInt("width"));
                        ad.setHeight(adItem.optInt("height"));
                        ad.setDp_url(adItem.optString("dp_url"));
                        ad.setUkg(adItem.optString("ukg"));
                        ad.setUrl(adItem.optString("url"));

                        ad.setLanding_url(adItem.optString("landing_url"));
                        // The raw "ua" string is stored after it passes through
                        // CommonUtil.decodingUTF8.
                        ad.setUa(CommonUtil.decodingUTF8(adItem.optString("ua")));

                        ad.setAdEnhance(enhance);
                        ad.setSundryParams(sundryParamMap);

                        ad.setAdTimeoutDur(adItem.optLong("ad_timeout_dur"));

                        // When "ext" is absent, setExt is not called, so the Ad keeps whatever
                        // default its ext field has.
                        JSONObject extObj = adItem.optJSONObject("ext");
                        if (extObj != null) {
                            AdExt adExt = new AdExt();
                            adExt.setIcon(extObj.optString("icon"));
                            adExt.setLogo(extObj.optString("logo"));
                            adExt.setAdvertiser_name(extObj.optString("advertiser_name"));
                            adExt.setBrand(extObj.optString("brand"));

                            ad.setExt(adExt);
                        }

                        JSONObject appObj = adItem.optJSONObject("app");
                        if (appObj != null) {
                            AppInfo appInfo = new AppInfo();
                            appInfo.setIcon_url(appObj.optString("icon_url"));
                            appInfo.setName(appObj.optString("name"));
                            appInfo.setPackage_name(appObj.optString("package_name"));
                            appInfo.setAppVersion(appObj.optString("version"));
                            appInfo.setDevelopers(appObj.optString("developer"));
                            appInfo.setPrivacyProtocolUrl(appObj.optString("privacy"));
                            appInfo.setPermissionProtocolUrl(appObj.optString("permission"));
                            appInfo.setFunctionDescUrl(appObj.optString("desc_url"));
                            // A missing "weixin_ext" gives a null WechatExt.
                            appInfo.setWechatExt(buildWechatExt(appObj.optJSONObject("weixin_ext")));
                            ad.setApp(appInfo);
                        }

                        /** 点击监测回调 **/
                        JSONArray clickTrackingArray = adItem.optJSONArray("click_tracking");
                        // Missing tracking arrays give empty lists rather than null. The same
                        // pattern holds for dp_clk, clk, ext_urls and imp_tracking.
                        List<String> click_tracking = new ArrayList<>();
                        if (clickTrackingArray != null) {
                            for (int j = 0; j < clickTrackingArray.length(); j++) {
                                click_tracking.add(clickTrackingArray.optString(j));
                            }
                        }
                        ad.setClick_tracking(click_tracking);

                        JSONArray dpClkArray = adItem.optJSONArray("dp_clk");
                        List<String> dpClkUrl = new ArrayList<>();
                        if (dpClkArray != null) {
                            for (int j = 0; j < dpClkArray.length(); j++) {
                                dpClkUrl.add(dpClkArray.optString(j));
                            }
                        }
                        ad.setDp_clk(dpClkUrl);

                        JSONArray clkArray = adItem.optJSONArray("clk");
                        List<String> clk = new ArrayList<>();
                        if (clkArray != null) {
                            for (int j = 0; j < clkArray.length(); j++) {
                                clk.add(clkArray.optString(j));
                            }
                        }
                        ad.setClk(clk);

                        JSONArray extUrlsArray = adItem.optJSONArray("ext_urls");
                        List<String> extUrls = new ArrayList<>();
                        if (extUrlsArray != null) {
                            for (int j = 0; j < extUrlsArray.length(); j++) {
                                extUrls.add(extUrlsArray.optString(j));
                            }
                        }
                        ad.setExt_urls(extUrls);

                        // 曝光监测回调
                        JSONArray impTrackingArray = adItem.optJSONArray("imp_tracking");
                        List<String> impTracking = new ArrayList<>();
                        if (impTrackingArray != null) {
                            for (int j = 0; j < impTrackingArray.length(); j++) {
                                impTracking.add(impTrackingArray.optString(j));
                            }
                        }
                        ad.setImp_tracking(impTracking);

                        // 按键分组的曝光监测回调
                        JSONObject impsObject = adItem.optJSONObject("imp");
                        Map<String, List<String>> allImpMap = new HashMap<>();
                        if (impsObject != null) {
                            JSONArray imps = impsObject.optJSONArray("0");
                            List<String> impList = new ArrayList<>();
                            if (imps != null) {
                                for (int j = 0; j < imps.length(); j++) {
                                    impList.add(imps.optString(j));
                                }
                            }

                            // If "imp" has no "0" array, imp is set to an empty list.
                            ad.setImp(impList);

                            Iterator<String> keys = impsObject.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                // A key whose value is not an array is still added, mapped to an
                                // empty list.
                                JSONArray keyImps = impsObject.optJSONArray(key);
                                List<String> keyImpList = new ArrayList<>();
                                if (keyImps != null) {
                                    for (int j = 0; j < keyImps.length(); j++) {
                                        keyImpList.add(keyImps.optString(j));
                                    }
                                }
                                allImpMap.put(key, keyImpList);
                            }
                            // allImp and imp are set only when "imp" exists. Otherwise both keep
                            // the Ad's defaults.
                            ad.setAllImp(allImpMap);
                        }

                        // 视频激励广告 回传对象 监测
                        JSONObject videoImpsObject = adItem.optJSONObject("video_imp");
                        Map<String, List<String>> allVideoImpMap = new HashMap<>();
                        if (videoImpsObject != null) {
                            Iterator<String> keys = videoImpsObject.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                JSONArray keyImps = videoImpsObject.optJSONArray(key);
                                List<String> keyImpList = new ArrayList<>();
                                if (keyImps != null) {
                                    for (int j = 0; j < keyImps.length(); j++) {
                                        keyImpList.add(keyImps.optString(j));
                                    }
                                }
                                allVideoImpMap.put(key, keyImpList);
                            }

                            ad.setVideo_imp(allVideoImpMap);
                        }

                    }

                    advertList.add(ad);
                }
            }

            adObject.setAd(advertList);

            // Success depends only on having at least one ad entry; the envelope's "code" value is
            // not checked here.
            if (adObject.getAd().size() > 0) {
                result = new AdParseResult(true, adObject, null);
            } else {
                AdError adError = AdErrorImpl.noADError();
                result = new AdParseResult(false, null, adError);
            }
        } catch (Exception e) {
            // The exception message, which may be null, becomes the text of the response error.
            AdError error = AdErrorImpl.responseError(e.getMessage());
            result = new AdParseResult(false, null, error);
        }

        return result;
    }

    /**
     * Reads the video config from the slot's dispatch policy item and returns null when that item
     * is absent. The slot itself is dereferenced, so a null slot throws, and parse reports that as
     * a response error.
     */
    private static IncentiveVideoConfig buildIncentiveVideoConfig(AdSlot slot) {
        if (null == slot.getDispatchPolicyCustomerItem()) {
            return null;
        }
        return slot.getDispatchPolicyCustomerItem().getVideoConfig();
    }

    /**
     * 解析控制字段
     *
     * @param sdkCtl 控制字段
     */
    private static AdEnhance buildAdEnhance(AdSlot slot, String sdkCtl) {
        // Every field is read inside one try block. If any read throws, including parsing an empty
        // "sdk_ctl", the whole object is replaced by a fresh default, and values set before the
        // failure are lost.
        AdEnhance enhance;
        try {
            enhance = new AdEnhance();
            JSONObject object = new JSONObject(sdkCtl);
            enhance.setUiClickType(object.optInt("uiClickType"));
            enhance.setBaseShakeStrength(object.optInt("baseShakeStrength"));
            enhance.setActionClickType(buildActionClickType(object));

            enhance.setActionShakeStrength(object.optInt("actionShakeStrength"));
            enhance.setEnhance(object.optBoolean("enhance"));
            enhance.setEnhanceLimit(object.optInt("enhanceLimit"));
            enhance.setEnhanceInterval(object.optInt("enhanceInterval"));
            // shakeInterval defaults to 1 when absent. The other numeric fields default to 0 and
            // the flags default to false.
            enhance.setShakeInterval(object.optInt("shakeInterval", 1));
            enhance.setFClick(object.optBoolean("fClick"));
            enhance.setFClickType(object.optInt("fClickType"));
            enhance.setFClickDelay(object.optLong("fClickDelay"));
            enhance.setFClickLimit(object.optInt("fClickLimit"));
            enhance.setIReportM(object.optBoolean("iReportM"));
            enhance.setFDp(object.optBoolean("fDp"));
            enhance.setR2l(object.optBoolean("r2l"));

            enhance.setDevWList(buildDevWList(object.optJSONArray("devWhiteList")));
            enhance.setNf(object.optBoolean("nf"));
        } catch (Exception ex) {
            enhance = new AdEnhance();
        }

        // Support for shake comes from the slot, not from the JSON. It is set outside the try, so
        // it applies on the fallback path too, and it is false when the slot is null.
        boolean isSupportShake = false;
        if (slot != null) {
            isSupportShake = slot.isSupportShake();
        }
        enhance.setSupportShake(isSupportShake);
        return enhance;
    }

    /**
     * Copies the five mini-program fields from "weixin_ext", using empty strings or 0 for missing
     * keys, and returns null when there is no such object.
     */
    private static WechatExt buildWechatExt(JSONObject weixinExt) {
        WechatExt wechatExt = null;
        if (weixinExt != null) {
            wechatExt = new WechatExt();
            int releaseType = weixinExt.optInt("release_type");
            String bindedApp = weixinExt.optString("binded_app");
            String programId = weixinExt.optString("program_id");
            String programPath = weixinExt.optString("program_path");
            String extData = weixinExt.optString("ext_data");

            wechatExt.setReleaseType(releaseType);
            wechatExt.setBindApp(bindedApp);
            wechatExt.setProgramId(programId);
            wechatExt.setProgramPath(programPath);
            wechatExt.setExtData(extData);
        }

        return wechatExt;
    }

    /**
     * Always returns a list, empty when the array is missing or has no elements.
     */
    private static List<String> buildDevWList(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null && array.length() > 0) {
            int len = array.length();
            for (int i = 0; i < len; i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    /**
     * Parses "ctl" as JSON and reads its "sundryParams" value with optString. Because optString
     * stringifies a nested object, both a nested object and a JSON-encoded string parse the same
     * way. Every value is stored as its string form; a number 5, for example, becomes "5".
     */
    private static Map<String, String> buildSundryParams(String ctl) {
        Map<String, String> sundryParams = new HashMap<>();
        try {
            // An empty ctl skips parsing and yields an empty map.
            if (!TextUtils.isEmpty(ctl)) {
                JSONObject json = new JSONObject(ctl);
                String sundryStr = json.optString("sundryParams");

                if (!TextUtils.isEmpty(sundryStr)) {
                    json = new JSONObject(sundryStr);
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        sundryParams.put(key, json.optString(key));
                    }
                }
            }
        } catch (Exception ex) {
        }

        return sundryParams;
    }

    /**
     * Returns null, not an empty list, when "actionClickType" is missing or is not an array. An
     * empty array gives an empty list.
     */
    private static List<Integer> buildActionClickType(JSONObject json) {
        if (json == null) {
            return null;
        }

        JSONArray array = json.optJSONArray("actionClickType");
        if (array == null) {
            return null;
        }

        List<Integer> list = new ArrayList<>();
        int len = array.length();
        for (int i = 0; i < len; i++) {
            // Elements that are not numbers become 0 through optInt. For [1,"x",3] the list is
            // [1,0,3].
            int val = array.optInt(i);
            list.add(val);
        }

        return list;
    }

    /**
     * Every instance built in parse keeps one rule: either success is true with a non-null
     * adObject and null adError, or success is false with a null adObject and a non-null adError.
     */
    public static class AdParseResult {
        public final boolean success;
        public final AdObject adObject;
        public final AdError adError;

        public AdParseResult(boolean success, AdObject adObject, AdError error) {
            this.success = success;
            this.adObject = adObject;
            this.adError = error;
        }
    }
}
