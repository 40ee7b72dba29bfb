/*
 * Defines plain data holders for an ad server reply and fills them from that reply. A reply comes
 * in through parseCached, which reads a stream and can save the raw text per slot, or through
 * parseEncryptedSafely, which takes a string. Both call parseEncrypted, which decrypts the text
 * when the shared encrypt flag allows it and then walks the JSON from the top down. ServerResponse
 * holds a list of AdSpace; each AdSpace holds its settings, a StrategyConfig and a list of
 * AdResponse; each AdResponse holds content, a logo and an InteractInfo. Some strategy and macro
 * values are also copied onto ServerResponse itself, so a later space or ad overwrites an earlier
 * one. On a parse error the partly filled response is returned, and a report is sent on a
 * background thread.
 */
package cj.mobile.zy.ad.model;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cj.mobile.zy.ad.LYAd;
import cj.mobile.zy.ad.internal.SdkManager;
import cj.mobile.zy.ad.internal.utilities.JsonUtil;
import cj.mobile.zy.ad.internal.utilities.SPUtils;
import cj.mobile.zy.ad.utils.common.CryptoUtil;
import cj.mobile.zy.ad.utils.common.HttpUtil;
import cj.mobile.zy.ad.utils.common.KeyProvider;
import cj.mobile.zy.ad.utils.common.LogUtil;
import cj.mobile.zy.ad.utils.common.VersionUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告接口响应相关的数据模型及解析
 */
public final class AdModels {

    /**
     * 策略配置
     *
     */
    public static class StrategyConfig {
        /**
         * parseEncrypted fills each block only when the space's strategy JSON has the matching
         * key: pass, aoclk, impCallback, callback, touchclk, dialog, nDpUp, dpClk or dpInt. A
         * block whose key is absent stays null, so callers of getAoClick, getDialog and getNDpUp
         * must check for null before reading a value.
         */
        private PassConfig pass;
        private AoClickConfig aoClick;
        private ImpCallbackConfig impCallback;
        private CallbackConfig callback;
        private TouchClickConfig touchClick;
        private DialogConfig dialog;
        private NDpUpConfig nDpUp;
        private DpClickConfig dpClick;
        private DpIntConfig dpInt;

        public void setPass(PassConfig pass) {
            this.pass = pass;
        }

        public AoClickConfig getAoClick() {
            return aoClick;
        }

        public void setAoClick(AoClickConfig aoClick) {
            this.aoClick = aoClick;
        }

        public void setImpCallback(ImpCallbackConfig impCallback) {
            this.impCallback = impCallback;
        }

        public void setCallback(CallbackConfig callback) {
            this.callback = callback;
        }

        public void setTouchClick(TouchClickConfig touchClick) {
            this.touchClick = touchClick;
        }

        public DialogConfig getDialog() {
            return dialog;
        }

        public void setDialog(DialogConfig dialog) {
            this.dialog = dialog;
        }

        public NDpUpConfig getNDpUp() {
            return nDpUp;
        }

        public void setNDpUp(NDpUpConfig nDpUp) {
            this.nDpUp = nDpUp;
        }

        public void setDpClick(DpClickConfig dpClick) {
            this.dpClick = dpClick;
        }

        public void setDpInt(DpIntConfig dpInt) {
            this.dpInt = dpInt;
        }
    }

    /**
     * dpInt 策略配置
     *
     */
    public static class DpIntConfig {
        /**
         * The parser fills all four values from the dpInt object with getInt and getString, so ct,
         * key, pkg and ploy must all be present. A missing one throws JSONException, which ends
         * parsing for the whole reply. The same instance is stored on the space's StrategyConfig
         * and on the ServerResponse.
         */
        private String key;
        private String pkg;
        private int ploy;
        private int ct;

        public int getCt() {
            return ct;
        }

        public void setCt(int ct) {
            this.ct = ct;
        }

        public int getPloy() {
            return ploy;
        }

        public void setPloy(int ploy) {
            this.ploy = ploy;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getPkg() {
            return pkg;
        }

        public void setPkg(String pkg) {
            this.pkg = pkg;
        }
    }


    /**
     * aoclk 策略配置
     *
     */
    public static class AoClickConfig {
        /**
         * The four ints are copied as they come from the aoclk keys co, ct, cr and cro. All four
         * are read with getInt, so an aoclk object that lacks any of them stops the parse at that
         * point. The space being parsed then never gets its strategy.
         */
        private int co;
        private int ct;
        private int cr;
        private int cro;

        public int getCo() {
            return co;
        }

        public void setCo(int co) {
            this.co = co;
        }

        public int getCt() {
            return ct;
        }

        public void setCt(int ct) {
            this.ct = ct;
        }

        public void setCr(int cr) {
            this.cr = cr;
        }

        public int getCro() {
            return cro;
        }

        public void setCro(int cro) {
            this.cro = cro;
        }
    }

    /**
     * dialog 策略配置
     *
     */
    public static class DialogConfig {
        /**
         * Holds the v key of the dialog object, which must be present once the object exists. If a
         * space has no dialog block, getDialog on its StrategyConfig returns null rather than an
         * object holding zero.
         */
        private int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * pass 策略配置
     *
     */
    public static class PassConfig {
        /**
         * Holds the raw v and o of the pass block. The parser sets ServerResponse.pass separately,
         * as o == 1. So o = 1 gives true, while o = 0 and o = 2 both give false.
         */
        private int value;
        private int option;

        public void setValue(int value) {
            this.value = value;
        }

        public void setOption(int option) {
            this.option = option;
        }
    }

    /**
     * dpClk 策略配置
     *
     */
    public static class DpClickConfig {
        /**
         * cx and cy are read with getDouble, so a whole-number JSON value such as 1 arrives as
         * 1.0. co and ct are required ints. The parsed object is shared between the space's
         * StrategyConfig and ServerResponse.dpClick, and with several spaces the response keeps
         * the last one.
         */
        private double cx;
        private double cy;
        private int ct;
        private int co;

        public int getCo() {
            return co;
        }

        public void setCo(int co) {
            this.co = co;
        }

        public int getCt() {
            return ct;
        }

        public void setCt(int ct) {
            this.ct = ct;
        }

        public double getCx() {
            return cx;
        }

        public void setCx(double cx) {
            this.cx = cx;
        }

        public double getCy() {
            return cy;
        }

        public void setCy(double cy) {
            this.cy = cy;
        }
    }

    /**
     * nDpUp 策略配置
     *
     */
    public static class NDpUpConfig {
        /**
         * The parser reads all four ints with getInt from the nDpUp keys eo, et, co and ct, so
         * each key is required. The zero defaults of the fields apply only to objects built
         * outside the parser.
         */
        private int et;
        private int eo;
        private int ct;
        private int co;

        public int getEo() {
            return eo;
        }

        public void setEo(int eo) {
            this.eo = eo;
        }


        public int getCo() {
            return co;
        }

        public void setCo(int co) {
            this.co = co;
        }


        public int getEt() {
            return et;
        }

        public void setEt(int et) {
            this.et = et;
        }

        public int getCt() {
            return ct;
        }

        public void setCt(int ct) {
            this.ct = ct;
        }

    }

    /**
     * touchclk 策略配置
     *
     */
    public static class TouchClickConfig {
        /**
         * Keeps the raw o value of the touchclk block. The boolean ServerResponse.touchClick is
         * derived from the same value as o == 1.
         */
        private int option;

        public void setOption(int option) {
            this.option = option;
        }
    }

    /**
     * 回调策略
     *
     */
    public static class CallbackConfig {
        /**
         * Raw v and o from the callback block. ServerResponse.callback is a Boolean set from o ==
         * 1. It stays null when no space sends this block, so "not configured" can be told apart
         * from "off".
         */
        private int value;
        private int option;

        public void setValue(int value) {
            this.value = value;
        }

        public void setOption(int option) {
            this.option = option;
        }
    }

    /**
     * 曝光回调策略
     *
     */
    public static class ImpCallbackConfig {
        /**
         * Raw v and o from the impCallback block. The matching ServerResponse flag starts as true,
         * so it becomes false only when a block arrives whose o is not 1.
         */
        private int value;
        private int option;

        public void setValue(int value) {
            this.value = value;
        }

        public void setOption(int option) {
            this.option = option;
        }
    }

    /**
     * When the parser builds a ShakeEvent, every field comes from the shakeEvent object through
     * strict getters on the keys v, or, sn, sr, tx, ang, show and type. A block that lacks any one
     * of them throws and ends the parse. The field defaults below matter only for instances made
     * elsewhere.
     */
    public static class ShakeEvent {
        /**
         * 版本
         */
        private int version;
        /**
         * 方向
         */
        private int orientation;
        private int shakeNum;
        /**
         * 是否展示
         */
        private int show = 1;
        /**
         * 服务器配置的摇一摇剧烈程度
         */
        private double shakeRatio = 1.5;
        /**
         * 文案
         */
        private String text;

        /**
         * 摇一摇角度
         */
        private double angle;
        /**
         * 摇一摇类型
         */
        private int type;

        /**
         * Keeps the field defaults: show = 1, shakeRatio = 1.5, and zero or null for the rest. The
         * parser then overwrites every field, so these defaults reach only objects that are
         * created and filled outside it.
         */
        public ShakeEvent() {
        }

        /**
         * The parameter order differs from the field order: ratio and angle come first, then
         * count, text, show, orientation and type. version is not a parameter and stays 0 unless
         * setVersion is called later.
         */
        public ShakeEvent(double shakeRatio, double angle, int shakeNum, String text, int show, int orientation,
                          int type) {
            this.shakeRatio = shakeRatio;
            this.shakeNum = shakeNum;
            this.angle = angle;
            this.text = text;
            this.show = show;
            this.orientation = orientation;
            this.type = type;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public int getOrientation() {
            return orientation;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public int getShow() {
            return show;
        }

        public void setShow(int show) {
            this.show = show;
        }

        public double getShakeRatio() {
            return shakeRatio;
        }

        public void setShakeRatio(double shakeRatio) {
            this.shakeRatio = shakeRatio;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public double getAngle() {
            return angle;
        }

        public void setAngle(double angle) {
            this.angle = angle;
        }

        public int getShakeNum() {
            return shakeNum;
        }

        public void setShakeNum(int shakeNum) {
            this.shakeNum = shakeNum;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * 区域点击
     *
     */
    public static class RegionScreenClick {
        /**
         * Filled from the v and tx keys of regionScreenClk, and both are required. The text is
         * whatever string the server sends, with no local default.
         */
        private int value;
        private String text;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * <p>
     * 全屏点击内容
     *
     */
    public static class FullScreenClick {
        /**
         * Built from the v and o keys of fullScreenClk, and both are required by the parser's
         * getInt calls. A space whose interEvent lacks fullScreenClk leaves this object null on
         * its InterEvent.
         */
        private int value;
        private int option;

        public void setValue(int value) {
            this.value = value;
        }

        public int getOption() {
            return option;
        }

        public void setOption(int option) {
            this.option = option;
        }
    }

    /**
     * <p>
     * 广告互动手势
     *
     */
    public static class InterEvent {
        /**
         * <p>
         * 全屏可点击
         */
        private FullScreenClick fullScreenClick;

        /**
         * <p>
         * 区域点击
         */
        private RegionScreenClick regionScreenClick;

        /**
         * <p>
         * 摇一摇
         */
        private ShakeEvent shakeEvent;

        /**
         * <p>
         * 滑动
         */
        private ScrollEvent scrollEvent;

        /**
         * Each gesture is set only when its own object appears under interEvent. Any of these four
         * getters can therefore return null even when the space's getInterEvent is not null.
         */
        public FullScreenClick getFullScreenClick() {
            return fullScreenClick;
        }

        public void setFullScreenClick(FullScreenClick fullScreenClick) {
            this.fullScreenClick = fullScreenClick;
        }

        public RegionScreenClick getRegionScreenClick() {
            return regionScreenClick;
        }

        public void setRegionScreenClick(RegionScreenClick regionScreenClick) {
            this.regionScreenClick = regionScreenClick;
        }

        public ShakeEvent getShakeEvent() {
            return shakeEvent;
        }

        public void setShakeEvent(ShakeEvent shakeEvent) {
            this.shakeEvent = shakeEvent;
        }

        public ScrollEvent getScrollEvent() {
            return scrollEvent;
        }

        public void setScrollEvent(ScrollEvent scrollEvent) {
            this.scrollEvent = scrollEvent;
        }
    }

    /**
     * <p>
     * 滑动属性
     *
     */
    public static class ScrollEvent {
        /**
         * Comes from the v key of scrollEvent, read with getInt. The text comes from tx, read with
         * getString, and both keys must be present.
         */
        private int value;
        /**
         * <p>
         * 文案
         */
        private String text;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * 广告素材对象
     *
     */
    public static class AdResource {
        /**
         * content is the image or video address taken from the content key of an adcontentSlot
         * entry. md5 and mime come from keys of the same names and are stored as sent; optString
         * turns absent keys into empty strings.
         */
        private String content;
        private String md5;
        private String mime;

        public void setMime(String mime) {
            this.mime = mime;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * 广告位置
     *
     */
    public static class AdPosition {
        /**
         * The coordinates stay as the strings optString returns. A missing key gives an empty
         * string, and a numeric JSON value arrives in its text form, so callers must convert these
         * before using them as numbers.
         */
        private String x;
        private String y;

        public String getX() {
            return x;
        }

        public void setX(String x) {
            this.x = x;
        }

        public String getY() {
            return y;
        }

        public void setY(String y) {
            this.y = y;
        }
    }

    /**
     * 广告归属
     *
     */
    public static class AdLogo {

        /**
         * The four strings are copied from adLogo with optString, so absent keys become empty
         * strings. The whole AdLogo is null when the ad JSON has no adLogo object.
         */
        private String adLabelUrl;
        private String adLabel;
        private String sourceUrl;
        private String sourceLabel;

        public String getAdLabelUrl() {
            return adLabelUrl;
        }

        public void setAdLabelUrl(String adLabelUrl) {
            this.adLabelUrl = adLabelUrl;
        }

        public String getAdLabel() {
            return adLabel;
        }

        public void setAdLabel(String adLabel) {
            this.adLabel = adLabel;
        }

        public String getSourceUrl() {
            return sourceUrl;
        }

        public void setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
        }

        public String getSourceLabel() {
            return sourceLabel;
        }

        public void setSourceLabel(String sourceLabel) {
            this.sourceLabel = sourceLabel;
        }
    }

    /**
     * 第三方上报
     *
     */
    public static class ThirdPartyTrack {
        /**
         * <p>
         * 第三方曝光监测
         */
        private String viewUrl;
        /**
         * <p>
         * 第三方点击监测
         */
        private String clickUrl;
        /**
         * <p>
         * 第三方唤起成功监测
         */
        private String dpSuccessUrl;
        /**
         * <p>
         * 第三方下载成功监测
         */
        private String downSuccessUrl;
        /**
         * <p>
         * 第三方转化回传地址
         */
        private String convertUrl;
        /**
         * The four on-event addresses are read from the keys onStart, onPause, onRecover and
         * onFinish of each thirdpartInfo entry. Like the other addresses here, they are empty
         * strings when the key is absent.
         */
        private String onStart;
        private String onPause;
        private String onRecover;
        private String onFinish;

        public String getViewUrl() {
            return viewUrl;
        }

        public void setViewUrl(String viewUrl) {
            this.viewUrl = viewUrl;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }

        public String getDpSuccessUrl() {
            return dpSuccessUrl;
        }

        /**
         * The parser feeds this from the JSON key spelled dpSucessUrl, and setDownSuccessUrl from
         * downSucessUrl. Renaming these keys in the parser would break the mapping to the server's
         * field names.
         */
        public void setDpSuccessUrl(String dpSuccessUrl) {
            this.dpSuccessUrl = dpSuccessUrl;
        }

        public String getDownSuccessUrl() {
            return downSuccessUrl;
        }

        public void setDownSuccessUrl(String downSuccessUrl) {
            this.downSuccessUrl = downSuccessUrl;
        }

        public String getConvertUrl() {
            return convertUrl;
        }

        public void setConvertUrl(String convertUrl) {
            this.convertUrl = convertUrl;
        }


        public void setOnStart(String onStart) {
            this.onStart = onStart;
        }


        public void setOnPause(String onPause) {
            this.onPause = onPause;
        }


        public void setOnRecover(String onRecover) {
            this.onRecover = onRecover;
        }


        public void setOnFinish(String onFinish) {
            this.onFinish = onFinish;
        }
    }

    /**
     * One VideoTracker is built for each object in interactInfo.videoTrackers, and entries that
     * are not objects are skipped. Each milestone holds a single string, unlike VideoTrackExt,
     * where each event holds a list of addresses.
     */
    public static class VideoTracker {
        /**
         * <p>
         * 开始播放 json的key值为start, 类型为字符串
         */
        private String start;
        /**
         * <p>
         * 暂停播放 json的key值为pause, 类型为字符串
         */
        private String pause;
        /**
         * <p>
         * 播放进度25% json的key值为quarter, 类型为字符串
         */
        private String quarter;
        /**
         * <p>
         * 播放进度50% json的key值为half, 类型为字符串
         */
        private String half;
        /**
         * <p>
         * 播放进度75% json的key值为threeQuarter, 类型为字符串
         */
        private String threeQuarter;
        /**
         * <p>
         * 播放进度100% json的key值为complete, 类型为字符串
         */
        private String complete;
        /**
         * <p>
         * 退出播放 json的key值为exit, 类型为字符串
         */
        private String exit;

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getPause() {
            return pause;
        }

        public void setPause(String pause) {
            this.pause = pause;
        }

        public String getQuarter() {
            return quarter;
        }

        public void setQuarter(String quarter) {
            this.quarter = quarter;
        }

        public String getHalf() {
            return half;
        }

        public void setHalf(String half) {
            this.half = half;
        }

        public String getThreeQuarter() {
            return threeQuarter;
        }

        public void setThreeQuarter(String threeQuarter) {
            this.threeQuarter = threeQuarter;
        }

        public String getComplete() {
            return complete;
        }

        public void setComplete(String complete) {
            this.complete = complete;
        }

        public String getExit() {
            return exit;
        }

        public void setExit(String exit) {
            this.exit = exit;
        }
    }

    /**
     * 广告交互信息
     *
     */
    public static class InteractInfo {
        /**
         * 下载地址
         */
        private String appDownloadUrl;
        /**
         * deeplink
         */
        private String deeplinkUrl;
        private String sign;
        private String apkName;
        private String packageName;
        private String appStoreId;
        private String appDesc;
        private String landingPageUrl;
        private String extraInfo;
        /**
         * Holds the raw interactType int, which is 0 when the key is absent. This class gives no
         * meaning to the values, so callers decide how each number is handled.
         */
        private int interactType;
        /**
         * Read from the shortened JSON key useBuiltInBrow with optBoolean, so a missing key gives
         * false.
         */
        private boolean useBuiltInBrowser;
        /**
         * Parsed through JsonUtil.getJSONBoolean with true as the extra argument. The plain
         * optBoolean flags beside it read a missing key as false.
         */
        private boolean dpCancelOpenUrl;
        private boolean preloadWebView;
        /**
         * 用户授权合规信息
         */
        private ComplianceInfo complianceInfo;
        /**
         * 第三方监测链接
         */
        private ThirdPartyTrack thirdPartyInfo;
        private int openExternal;
        /**
         * <p>
         * 微信小程序
         */
        private WxRequest wxReq;
        /**
         * 点击宏参数
         */
        private ClickMacroExt clkMacroExt;
        /**
         * 跟踪事件上报地址
         */
        private FollowTrackExt followTrackExt;
        /**
         * 视频播放上报
         */
        private List<VideoTracker> videoTrackers;
        /**
         * Stays null when thirdpartInfo is missing or empty. Otherwise it holds one
         * ThirdPartyTrack for each entry that is an object, so the list can be shorter than the
         * JSON array.
         */
        private List<ThirdPartyTrack> thirdPartyTrackers;
        /**
         * Set only when the ad's interactInfo carries a videoTrackExt object; otherwise it stays
         * null.
         */
        private VideoTrackExt videoTrackExt;

        public String getLandingPageUrl() {
            return landingPageUrl;
        }

        public void setLandingPageUrl(String landingPageUrl) {
            this.landingPageUrl = landingPageUrl;
        }

        public String getDeeplinkUrl() {
            return deeplinkUrl;
        }

        public void setDeeplinkUrl(String deeplinkUrl) {
            this.deeplinkUrl = deeplinkUrl;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public int getInteractType() {
            return interactType;
        }

        public void setInteractType(int interactType) {
            this.interactType = interactType;
        }

        public String getApkName() {
            return apkName;
        }

        public void setApkName(String apkName) {
            this.apkName = apkName;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }


        public void setAppStoreId(String appStoreId) {
            this.appStoreId = appStoreId;
        }

        public String getAppDesc() {
            return appDesc;
        }

        public void setAppDesc(String appDesc) {
            this.appDesc = appDesc;
        }

        public String getAppDownloadUrl() {
            return appDownloadUrl;
        }

        public void setAppDownloadUrl(String appDownloadUrl) {
            this.appDownloadUrl = appDownloadUrl;
        }

        public ComplianceInfo getComplianceInfo() {
            return complianceInfo;
        }

        public void setComplianceInfo(ComplianceInfo complianceInfo) {
            this.complianceInfo = complianceInfo;
        }

        public String getExtraInfo() {
            return extraInfo;
        }


        public ThirdPartyTrack getThirdPartyInfo() {
            return thirdPartyInfo;
        }

        public boolean isUseBuiltInBrowser() {
            return useBuiltInBrowser;
        }

        public void setUseBuiltInBrowser(boolean useBuiltInBrowser) {
            this.useBuiltInBrowser = useBuiltInBrowser;
        }

        public boolean isDpCancelOpenUrl() {
            return dpCancelOpenUrl;
        }

        public void setDpCancelOpenUrl(boolean dpCancelOpenUrl) {
            this.dpCancelOpenUrl = dpCancelOpenUrl;
        }

        public boolean isPreloadWebView() {
            return preloadWebView;
        }

        public void setPreloadWebView(boolean preloadWebView) {
            this.preloadWebView = preloadWebView;
        }


        public void setOpenExternal(int openExternal) {
            this.openExternal = openExternal;
        }

        public FollowTrackExt getFollowTrackExt() {
            return followTrackExt;
        }

        public void setFollowTrackExt(FollowTrackExt followTrackExt) {
            this.followTrackExt = followTrackExt;
        }

        public void setVideoTrackExt(VideoTrackExt videoTrackExt) {
            this.videoTrackExt = videoTrackExt;
        }

        public WxRequest getWxReq() {
            return wxReq;
        }

        public void setWxReq(WxRequest wxReq) {
            this.wxReq = wxReq;
        }

        public ClickMacroExt getClkMacroExt() {
            return clkMacroExt;
        }

        public void setClkMacroExt(ClickMacroExt clkMacroExt) {
            this.clkMacroExt = clkMacroExt;
        }

        public List<VideoTracker> getVideoTrackers() {
            return videoTrackers;
        }

        public void setVideoTrackers(List<VideoTracker> videoTrackers) {
            this.videoTrackers = videoTrackers;
        }

        public void setThirdPartyTrackers(List<ThirdPartyTrack> thirdTrackers) {
            this.thirdPartyTrackers = thirdTrackers;
        }

        public List<ThirdPartyTrack> getThirdPartyTrackers() {
            return thirdPartyTrackers;
        }

        /**
         * 跟踪事件上报地址，每个事件对应一组 url
         * <p>
         * open:落地页打开；beginDownload:开始下载；download下载完成；beginInstall:开始安装;install:安装完成;active:激活;close:关闭;showSlide打开滑块;pageLoad：落地页加载完成；pageClose：落地页面关闭;pageAction:页面动作
         */
        public static class FollowTrackExt {
            /**
             * When a followTrackExt object is present, the parser fills every list here through
             * toStringList. Each list is then non-null, and a missing key gives an empty list.
             * When the object is absent, getFollowTrackExt returns null instead.
             */
            private List<String> open;
            private List<String> beginDownload;
            private List<String> download;
            private List<String> beginInstall;
            private List<String> install;
            private List<String> active;
            private List<String> close;
            private List<String> showSlide;
            private List<String> pageLoad;
            private List<String> pageClose;
            private List<String> pageAction;
            private List<String> deepLinkSuccess;
            private List<String> deepLinkFail;
            private List<String> dpAppInstalled;
            private List<String> dpAppNotInstalled;

            public void setOpen(List<String> open) {
                this.open = open;
            }


            public List<String> getBeginDownload() {
                return beginDownload;
            }

            public void setBeginDownload(List<String> beginDownload) {
                this.beginDownload = beginDownload;
            }

            public List<String> getDownload() {
                return download;
            }

            public void setDownload(List<String> download) {
                this.download = download;
            }

            public List<String> getBeginInstall() {
                return beginInstall;
            }

            public void setBeginInstall(List<String> beginInstall) {
                this.beginInstall = beginInstall;
            }

            public List<String> getInstall() {
                return install;
            }

            public void setInstall(List<String> install) {
                this.install = install;
            }

            public void setActive(List<String> active) {
                this.active = active;
            }


            public void setClose(List<String> close) {
                this.close = close;
            }


            public void setShowSlide(List<String> showSlide) {
                this.showSlide = showSlide;
            }


            public void setPageLoad(List<String> pageLoad) {
                this.pageLoad = pageLoad;
            }


            public void setPageClose(List<String> pageClose) {
                this.pageClose = pageClose;
            }


            public void setPageAction(List<String> pageAction) {
                this.pageAction = pageAction;
            }


            public void setDeepLinkSuccess(List<String> deepLinkSuccess) {
                this.deepLinkSuccess = deepLinkSuccess;
            }


            public void setDeepLinkFail(List<String> deepLinkFail) {
                this.deepLinkFail = deepLinkFail;
            }


            public void setDpAppInstalled(List<String> dpAppInstalled) {
                this.dpAppInstalled = dpAppInstalled;
            }


            public void setDpAppNotInstalled(List<String> dpAppNotInstalled) {
                this.dpAppNotInstalled = dpAppNotInstalled;
            }

        }

        /**
         * 视频上报 带有时间
         */
        public static class VideoTrackExt {
            /**
             * start, pause, continue, exit and complete always get a list from toStringList, which
             * may be empty. showTrack stays null unless the showTrack array has entries. The JSON
             * key continue is stored as continueList because continue is a reserved word in Java.
             */
            private List<String> start;
            private List<String> pause;
            private List<String> continueList;
            private List<String> exit;
            private List<String> complete;
            private List<ShowTrack> showTrack;


            public void setStart(List<String> start) {
                this.start = start;
            }

            public void setPause(List<String> pause) {
                this.pause = pause;
            }

            public void setContinue(List<String> continueList) {
                this.continueList = continueList;
            }

            public void setExit(List<String> exit) {
                this.exit = exit;
            }

            public void setComplete(List<String> complete) {
                this.complete = complete;
            }

            public void setShowTrack(List<ShowTrack> showTrack) {
                this.showTrack = showTrack;
            }

            public static class ShowTrack {
                /**
                 * time comes from key t and urls from key url, and both are optional. A missing t
                 * gives 0 and a missing url gives an empty list, so a ShowTrack can exist with no
                 * addresses.
                 */
                private int time;
                private List<String> urls;

                public void setTime(int time) {
                    this.time = time;
                }

                public void setUrls(List<String> urls) {
                    this.urls = urls;
                }
            }
        }
    }

    /**
     * 广告内容
     *
     */
    public static class AdContentInfo {
        /**
         * Mapped from the renderType int through AdTypes.RenderType.fromValue; optInt gives 0 when
         * the key is absent. template and richText are plain strings and empty when absent.
         */
        private AdTypes.RenderType renderType;
        private String richText;
        private String template;
        /**
         * Null when adcontentSlot is missing or empty; getResourceCount reports that case as 0.
         * Entries that are not objects are skipped.
         */
        private List<AdResource> resources;

        public AdTypes.RenderType getRenderType() {
            return renderType;
        }

        public void setRenderType(AdTypes.RenderType renderType) {
            this.renderType = renderType;
        }

        public String getTemplate() {
            return template;
        }

        public void setTemplate(String template) {
            this.template = template;
        }

        public String getRichText() {
            return richText;
        }

        public void setRichText(String richText) {
            this.richText = richText;
        }

        public List<AdResource> getResources() {
            return resources;
        }

        public void setResources(List<AdResource> resources) {
            this.resources = resources;
        }

        public int getResourceCount() {
            return resources == null ? 0 : resources.size();
        }

    }

    /**
     * 广告
     *
     */
    public static class AdResponse {
        /**
         * Null when the ad JSON has no non-empty contentInfo array, and getContentInfoCount turns
         * that into 0. Entries that are not objects are skipped, so the list can be shorter than
         * the JSON array.
         */
        private List<AdContentInfo> contentInfos;
        /**
         * Null unless the ad JSON has an interactInfo object. When it is set, its nested blocks
         * may still be null one by one.
         */
        private InteractInfo interactInfo;
        private String adId;
        private long validTime;
        private AdLogo adLogo;
        private List<Object> extraList;
        /**
         * 价格
         */
        private int price;
        /**
         * Read from the lowercase JSON key tagid, and adId from adid. Both are empty strings when
         * absent.
         */
        private String tagId;
        private String extInfo;

        public String getExtInfo() {
            return extInfo;
        }

        public void setExtInfo(String extInfo) {
            this.extInfo = extInfo;
        }

        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public long getValidTime() {
            return validTime;
        }

        public void setValidTime(long validTime) {
            this.validTime = validTime;
        }

        public InteractInfo getInteractInfo() {
            return interactInfo;
        }

        public void setInteractInfo(InteractInfo interactInfo) {
            this.interactInfo = interactInfo;
        }

        public int getContentInfoCount() {
            return contentInfos == null ? 0 : contentInfos.size();
        }

        public AdLogo getAdLogo() {
            return adLogo;
        }

        public void setAdLogo(AdLogo adLogo) {
            this.adLogo = adLogo;
        }

        public List<AdContentInfo> getContentInfos() {
            return contentInfos;
        }

        public void setContentInfos(List<AdContentInfo> contentInfos) {
            this.contentInfos = contentInfos;
        }

        public List<Object> getExtraList() {
            return extraList;
        }

        public int getExtraCount() {
            return extraList == null ? 0 : extraList.size();
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getTagId() {
            return tagId;
        }

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }
    }

    /**
     * 广告位
     *
     */
    public static class AdSpace {
        /**
         * Each AdSpace comes from one object in spaceInfo. slotId and spaceParam are copied as
         * strings and are empty, not null, when the keys are absent.
         */
        private String slotId;
        private String spaceParam;
        /**
         * 广告类型
         */
        private AdTypes.AdpType adpType;
        /**
         * 刷新时间
         */
        private int refreshInterval;
        private String wordText;
        /**
         * 屏幕方向
         */
        private AdTypes.ScreenDirection screenDirection;
        private int filter;
        /**
         * width and height stay the strings the server sent. Callers must convert them, and must
         * handle the empty string that a missing key produces.
         */
        private String width;
        private String height;

        /**
         * 广告位:广告位置
         */
        private AdPosition adPosition;

        /**
         * 互动手势
         */
        private InterEvent interEvent;

        /**
         * 策略配置
         */
        private StrategyConfig strategy;

        /**
         * 是否自动关闭
         */
        private boolean autoClose;

        /**
         * 手动关闭
         */
        private boolean manualClosable;
        /**
         * The parser sets this to true for every space it builds, whatever the JSON holds. The
         * field is false only on spaces created outside the parser and never enabled.
         */
        private boolean enabled;
        /**
         * 最大播放时长
         */
        private int maxTime;
        /**
         * 最小播放时长
         */
        private int minTime;
        /**
         * 是否等待缓存
         */
        private boolean waitCache;

        /**
         * 最大倒计时秒数,未设置时为60秒
         */
        private int maxDpTime;
        /**
         * 重播次数
         */
        private int repeatNum;
        /**
         * wifi 下是否预加载广告
         */
        private boolean wifiPreload;
        /**
         * 是否静音
         */
        private boolean mute;
        /**
         * 是否全屏显示
         */
        private boolean fullScreen;
        private boolean usePkg;
        private boolean newDp;
        /**
         * 是否监听取消
         */
        private boolean listenCancel;
        /**
         * 是否背景变暗
         */
        private boolean backgroundDim;
        /**
         * 是否自动播放
         */
        private boolean autoPlay;
        /**
         * orgId is read from key orgID, appId from appID and acRatio from acratio. The JSON
         * spellings differ from the field names, so a search by field name will not find them.
         */
        private int orgId;
        private boolean extraFlag;
        /**
         * 广告形式
         */
        private int contentType;
        /**
         * 应用ID
         */
        private String appId;
        private int acRatio;

        /**
         * 是否是摇一摇广告 服务器配置
         */
        private boolean shakeAd;

        /*
         * 广告数据列表
         */
        private List<AdResponse> adResponses;

        public String getSlotId() {
            return slotId;
        }

        public void setSlotId(String slotId) {
            this.slotId = slotId;
        }

        public String getSpaceParam() {
            return spaceParam;
        }

        public void setSpaceParam(String spaceParam) {
            this.spaceParam = spaceParam;
        }

        public AdTypes.AdpType getAdpType() {
            return adpType;
        }

        public void setAdpType(AdTypes.AdpType adpType) {
            this.adpType = adpType;
        }

        public int getRefreshInterval() {
            return refreshInterval;
        }

        public void setRefreshInterval(int refreshInterval) {
            this.refreshInterval = refreshInterval;
        }

        public String getWordText() {
            return wordText;
        }

        public void setWordText(String wordText) {
            this.wordText = wordText;
        }

        public AdTypes.ScreenDirection getScreenDirection() {
            return screenDirection;
        }

        public void setScreenDirection(AdTypes.ScreenDirection screenDirection) {
            this.screenDirection = screenDirection;
        }

        public int getFilter() {
            return filter;
        }

        public void setFilter(int filter) {
            this.filter = filter;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public AdPosition getAdPosition() {
            return adPosition;
        }

        public void setAdPosition(AdPosition adPosition) {
            this.adPosition = adPosition;
        }

        public InterEvent getInterEvent() {
            return interEvent;
        }

        public void setInterEvent(InterEvent interEvent) {
            this.interEvent = interEvent;
        }

        public StrategyConfig getStrategy() {
            return strategy;
        }

        public void setStrategy(StrategyConfig strategy) {
            this.strategy = strategy;
        }

        public boolean isAutoClose() {
            return autoClose;
        }

        public void setAutoClose(boolean autoClose) {
            this.autoClose = autoClose;
        }

        public boolean isManualClosable() {
            return manualClosable;
        }

        public void setManualClosable(boolean manualClosable) {
            this.manualClosable = manualClosable;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isWaitCache() {
            return waitCache;
        }

        public void setWaitCache(boolean waitCache) {
            this.waitCache = waitCache;
        }

        public int getMaxTime() {
            return maxTime;
        }

        public void setMaxTime(int maxTime) {
            this.maxTime = maxTime;
        }

        public int getMinTime() {
            return minTime;
        }

        public void setMinTime(int minTime) {
            this.minTime = minTime;
        }

        /**
         * Replaces a zero with 60 and stores it, so the first read turns an unset value into a
         * lasting 60. For example, a space without maxDpTime parses to 0 through optInt and then
         * reads as 60. Negative values are returned unchanged.
         */
        public int getMaxDpTime() {
            if (maxDpTime == 0) {
                maxDpTime = 60;
            }
            return maxDpTime;
        }

        public void setMaxDpTime(int maxDpTime) {
            this.maxDpTime = maxDpTime;
        }

        public int getRepeatNum() {
            return repeatNum;
        }

        public void setRepeatNum(int repeatNum) {
            this.repeatNum = repeatNum;
        }

        public boolean isWifiPreload() {
            return wifiPreload;
        }

        public void setWifiPreload(boolean wifiPreload) {
            this.wifiPreload = wifiPreload;
        }

        public boolean isMute() {
            return mute;
        }

        public void setMute(boolean mute) {
            this.mute = mute;
        }

        public boolean isFullScreen() {
            return fullScreen;
        }

        public void setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
        }

        public boolean isUsePkg() {
            return usePkg;
        }

        public void setUsePkg(boolean usePkg) {
            this.usePkg = usePkg;
        }

        public boolean isNewDp() {
            return newDp;
        }

        public void setNewDp(boolean newDp) {
            this.newDp = newDp;
        }

        public boolean isListenCancel() {
            return listenCancel;
        }

        public void setListenCancel(boolean listenCancel) {
            this.listenCancel = listenCancel;
        }

        public boolean isBackgroundDim() {
            return backgroundDim;
        }

        public void setBackgroundDim(boolean backgroundDim) {
            this.backgroundDim = backgroundDim;
        }

        public boolean isAutoPlay() {
            return autoPlay;
        }

        public void setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
        }

        public void setOrgId(int orgId) {
            this.orgId = orgId;
        }

        public void setContentType(int contentType) {
            this.contentType = contentType;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public int getAcRatio() {
            return acRatio;
        }

        public void setAcRatio(int acRatio) {
            this.acRatio = acRatio;
        }

        public void setShakeAd(boolean shakeAd) {
            this.shakeAd = shakeAd;
        }

        public boolean isExtraFlag() {
            return extraFlag;
        }

        public boolean isShakeAd() {
            return shakeAd;
        }

        public List<AdResponse> getAdResponses() {
            return adResponses;
        }

        public void setAdResponses(List<AdResponse> adResponses) {
            this.adResponses = adResponses;
        }

        /**
         * adResponses is null when the space had no non-empty adResponse array, so this returns 0
         * instead of throwing.
         */
        public int getAdResponseCount() {
            return adResponses == null ? 0 : adResponses.size();
        }
    }


    /**
     * 服务器返回信息
     * <p>
     *
     */
    public static class ServerResponse {
        private String adSlotId;
        private String errorCode;
        private String errorMessage;
        private String requestId;
        private String boostIds;
        private String encryptKey;
        /**
         * Comes from the top-level status key. It is 0 when the key is absent or when decryption
         * gives null and parsing returns an empty response.
         */
        private int status;
        private boolean preload;
        private boolean initSo;
        private boolean hook;
        /**
         * Filled while the parser walks resources. Each resource builds a new map with resId,
         * title, description, icon, imageMode and either imageUrl or videoUrl, and that map
         * replaces the previous one. After parsing it holds the map of the last resource read
         * across all spaces and ads.
         */
        private Map<String, Object> extras;
        /**
         * Assigned only after the whole spaceInfo loop finishes. If any space throws while being
         * parsed, this stays null even though earlier spaces were built. It also stays null when
         * spaceInfo is missing or empty.
         */
        private List<AdSpace> spaceList;
        /**
         * Response-level copies of a space's dpClk and dpInt blocks. Each later space that carries
         * one replaces the earlier value, and spaces without the block leave it untouched.
         */
        private DpClickConfig dpClick;
        private DpIntConfig dpInt;
        /**
         * 曝光回调开关
         */
        private boolean impCallback = true;

        /**
         * touchclk 策略开关
         */
        private boolean touchClick;

        /**
         * pass 策略开关
         */
        private boolean pass;

        /**
         * 响应中的时间戳
         */
        private long timestamp;

        // callback 策略开关
        private Boolean callback;

        /**
         * 视频宏参数
         */
        private VideoMacroExt videoMacroExt;
        /**
         * 广告位数量
         */
        public int getSpaceCount() {
            // A null decryption result, a missing spaceInfo and an exception inside the space loop
            // all leave spaceList null, so the count is 0 in each of those cases.
            return spaceList == null ? 0 : spaceList.size();
        }
        

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getAdSlotId() {
            return adSlotId;
        }

        public void setAdSlotId(String adSlotId) {
            this.adSlotId = adSlotId;
        }


        public String getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public boolean isPreload() {
            return preload;
        }

        public void setPreload(boolean preLoad) {
            this.preload = preLoad;
        }

        public boolean isInitSo() {
            return initSo;
        }

        public void setInitSo(boolean initSo) {
            this.initSo = initSo;
        }

        public boolean isHook() {
            return hook;
        }

        public void setHook(boolean hook) {
            this.hook = hook;
        }


        public String getRequestId() {
            return requestId;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public void setBoostIds(String boostId) {
            this.boostIds = boostId;
        }

        public String getBoostIds() {
            return boostIds;
        }

        public String getEncryptKey() {
            return encryptKey;
        }

        public void setEncryptKey(String encryptKey) {
            this.encryptKey = encryptKey;
        }


        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        /**
         * The flag starts true, so a response with no impCallback block reports true. This
         * includes an empty response returned after decryption gave null.
         */
        public boolean isImpCallback() {
            return impCallback;
        }

        public void setImpCallback(boolean impCallback) {
            this.impCallback = impCallback;
        }


        /**
         * Tri-state. It is null when no space sent a callback block; otherwise it is true only if
         * the last such block had o == 1. Unboxing a null result into a boolean throws
         * NullPointerException, so callers must check for null first.
         */
        public Boolean getCallback() {
            return callback;
        }

        public void setCallback(Boolean callback) {
            this.callback = callback;
        }

        public boolean isTouchClick() {
            return touchClick;
        }

        public void setTouchClick(boolean touchClick) {
            this.touchClick = touchClick;
        }


        /**
         * pass and touchClick default to false. Each becomes true only when the last space
         * carrying that block has o == 1, because every later block overwrites it.
         */
        public boolean isPass() {
            return pass;
        }

        public void setPass(boolean pass) {
            this.pass = pass;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }


        public DpClickConfig getDpClick() {
            return dpClick;
        }


        public void setDpClick(DpClickConfig dpClick) {
            this.dpClick = dpClick;
        }


        public DpIntConfig getDpInt() {
            return dpInt;
        }


        public void setDpInt(DpIntConfig dpInt) {
            this.dpInt = dpInt;
        }


        public VideoMacroExt getVideoMacroExt() {
            return videoMacroExt;
        }

        public void setVideoMacroExt(VideoMacroExt videoMacroExt) {
            this.videoMacroExt = videoMacroExt;
        }

        public Map<String, Object> getExtras() {
            return extras;
        }

        public void setExtras(Map<String, Object> extras) {
            this.extras = extras;
        }

        public List<AdSpace> getSpaceList() {
            return spaceList;
        }

        public void setSpaceList(List<AdSpace> spaceList) {
            this.spaceList = spaceList;
        }


        /**
         * 读取并解析广告响应数据
         *
         * @param is        要读取的流
         * @param slotId    广告位Id
         * @param requestId 请求Id
         * @param bCache    是否缓存响应
         */
        public static ServerResponse parseCached(InputStream is, String slotId, String requestId, boolean bCache) {
            // A null stream gives null. Empty body text also gives null, but text that decrypts to
            // null gives an empty ServerResponse, so callers should handle both outcomes.
            if (is == null) {
                return null;
            }
            ServerResponse serverEntity = null;
            try {
                // Reads the whole body into memory as UTF-8 before any check. An IOException here
                // is caught below and turns into a null result.
                String encryptStr = readStream(is);
                if (!TextUtils.isEmpty(encryptStr)) {
                    LogUtil.info("LYAd_Time", "是否缓存广告：" + bCache);
                    if (bCache) {
                        // The raw text, still encrypted, is saved before parsing, so a reply is
                        // cached even if it later fails to parse. The value joins body, requestId
                        // and the current epoch milliseconds with @#&!, as in
                        // body@#&!req1@#&!12345. The key includes the slot, so a newer reply
                        // replaces the older one for that slot.
                        SPUtils.put(SdkManager.getInstance().getContext(), "adPreRsp_" + slotId, encryptStr + "@#&!" + requestId + "@#&!" + System.currentTimeMillis());
                    }
                    // parseEncrypted handles JSON errors itself and returns a partial object. Only
                    // failures before JSON parsing, such as in decryption or in reading the
                    // encrypt flag, reach the catch here and make the result null.
                    serverEntity = parseEncrypted(slotId, requestId, encryptStr);
                }
            } catch (Exception e) {
                LogUtil.error("LYAd", "An Exception Caught", e);
            }
            return serverEntity;
        }

        /**
         * 解析广告响应数据（字符串输入）
         *
         * @param slotId     广告位Id
         * @param requestId  请求Id
         * @param encryptStr 需要解密的字符串
         */
        public static ServerResponse parseEncryptedSafely(String slotId, String requestId, String encryptStr) {
            // Runs the same parse as parseCached without the stream read or the caching. Any
            // exception that escapes parseEncrypted is logged and turned into null, so callers get
            // null for those failures and a possibly partial object otherwise.
            ServerResponse serverEntity = null;
            try {
                serverEntity = parseEncrypted(slotId, requestId, encryptStr);
            } catch (Exception e) {
                LogUtil.error("LYAd", "An Exception Caught", e);
            }
            return serverEntity;
        }

        /**
         * 从流中读取数据到字符串中
         *
         * @param is 字节输入流
         * @return 读取到的字符串
         */
        private static String readStream(InputStream is) throws IOException {
            // Copies the input in 1024-byte chunks until read returns -1, then decodes all bytes
            // at once as UTF-8, so characters split across chunks still decode correctly. The
            // stream is left open, and closing it stays with the caller.
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return os.toString("UTF-8");
        }

        /**
         * 解析广告响应数据（字符串输入），解析异常时上报并返回已解析的部分
         *
         * @param slotId     广告位Id
         * @param requestId  请求Id
         * @param encryptStr 需要解密的字符串
         */
        private static ServerResponse parseEncrypted(final String slotId, final String requestId, String encryptStr) throws JSONException {
            LogUtil.debug("ServerResponse", "slotId = " + slotId + "，requestId = " + requestId + "，encryptStr = " + encryptStr);
            // The encrypt flag comes from the group SDK store, with true as the default. A null or
            // true value decrypts with the key from KeyProvider; only an explicit false parses the
            // text as plain JSON. A stored value that is not a Boolean makes the cast throw
            // ClassCastException, which the public callers catch.
            Boolean encrypt = (Boolean) SPUtils.getFromGroupSdk(SdkManager.getInstance().applicationContext, "encrypt", true);
            String decryptStr = encryptStr;
            if (encrypt == null || encrypt) {
                decryptStr = CryptoUtil.decrypt(KeyProvider.getKey(), encryptStr);
                LogUtil.verbose("ServerResponse", "decryptStr = " + decryptStr);
            }
            ServerResponse serverResponse = new ServerResponse();
            // A null decryption result returns an empty response: spaceList null, status 0,
            // impCallback true, callback null.
            if (decryptStr == null) {
                return serverResponse;
            }
            // Everything from here runs inside one try. The first JSONException or other error
            // stops parsing, reports it and returns whatever fields were already set.
            try {
                JSONObject jsonObject = new JSONObject(decryptStr);
                serverResponse.setAdSlotId(jsonObject.optString("errcode"));
                serverResponse.setErrorCode(jsonObject.optString("errmsg"));
                // The top-level flags use optBoolean, so missing keys give false. The hook flag is
                // read from the key isHook.
                serverResponse.setPreload(jsonObject.optBoolean("preload"));
                serverResponse.setInitSo(jsonObject.optBoolean("initSo"));
                serverResponse.setHook(jsonObject.optBoolean("isHook"));
                serverResponse.setStatus(jsonObject.optInt("status"));
                serverResponse.setRequestId(jsonObject.optString("boostId"));
                serverResponse.setErrorMessage((jsonObject.optString("boostIds")));
                // The server timestamp comes from key ts and is 0 when absent, because optLong has
                // no default here.
                serverResponse.setTimestamp(jsonObject.optLong("ts"));
                JSONArray spaceInfo = jsonObject.optJSONArray("spaceInfo");
                List<AdSpace> adSpaceList = new ArrayList<>();
                // Spaces are built only when spaceInfo holds at least one element. Elements that
                // are not objects are skipped with continue, so the space list can be shorter than
                // the array.
                if (isNotEmpty(spaceInfo)) {
                    for (int index = 0; index < spaceInfo.length(); index++) {
                        AdSpace spaceEntity = new AdSpace();
                        JSONObject spaceObj = spaceInfo.optJSONObject(index);
                        if (spaceObj == null) {
                            continue;
                        }
                        spaceEntity.setSlotId(spaceObj.optString("slotId"));
                        spaceEntity.setSpaceParam(spaceObj.optString("spaceParam"));
                        // The enums are mapped through fromValue from the int that optInt returns,
                        // which is 0 when the key is absent. screenDirection below follows the
                        // same pattern.
                        spaceEntity.setAdpType(AdTypes.AdpType.fromValue(spaceObj.optInt("adpType")));
                        spaceEntity.setRefreshInterval(spaceObj.optInt("refreshInterval"));
                        spaceEntity.setWordText(spaceObj.optString("wordText"));
                        spaceEntity.setFilter(spaceObj.optInt("filter"));
                        spaceEntity.setScreenDirection(AdTypes.ScreenDirection.fromValue(spaceObj.optInt("screenDirection")));
                        spaceEntity.setWidth(spaceObj.optString("width"));
                        spaceEntity.setHeight(spaceObj.optString("height"));
                        // The JSON key is adpPosition. The object is attached only when present,
                        // so getAdPosition is null otherwise.
                        JSONObject adPosJsonObj = spaceObj.optJSONObject("adpPosition");
                        if (adPosJsonObj != null) {
                            AdPosition adPosition = new AdPosition();
                            adPosition.setX(adPosJsonObj.optString("x"));
                            adPosition.setY(adPosJsonObj.optString("y"));
                            spaceEntity.setAdPosition(adPosition);
                        }

                        JSONObject interEventObj = spaceObj.optJSONObject("interEvent");
                        // An interEvent object always yields an InterEvent, even if none of its
                        // four gesture objects are present. In that case every gesture getter on
                        // it returns null.
                        if (interEventObj != null) {
                            InterEvent interEvent = new InterEvent();
                            JSONObject shakeEventJsonObj = interEventObj.optJSONObject("shakeEvent");
                            if (shakeEventJsonObj != null) {
                                ShakeEvent shakeEvent = new ShakeEvent();
                                // Strict getters: if shakeEvent lacks any of v, or, sn, sr, tx,
                                // ang, show or type, getInt, getDouble or getString throws. This
                                // space and all remaining spaces are then not parsed.
                                shakeEvent.setVersion(shakeEventJsonObj.getInt("v"));
                                shakeEvent.setOrientation(shakeEventJsonObj.getInt("or"));
                                shakeEvent.setShakeNum(shakeEventJsonObj.getInt("sn"));
                                shakeEvent.setShakeRatio(shakeEventJsonObj.getDouble("sr"));
                                shakeEvent.setText(shakeEventJsonObj.getString("tx"));
                                shakeEvent.setAngle(shakeEventJsonObj.getDouble("ang"));
                                shakeEvent.setShow(shakeEventJsonObj.getInt("show"));
                                shakeEvent.setType(shakeEventJsonObj.getInt("type"));
                                interEvent.setShakeEvent(shakeEvent);
                            }
                            JSONObject scrollEventObj = interEventObj.optJSONObject("scrollEvent");
                            if (scrollEventObj != null) {
                                ScrollEvent scrollEvent = new ScrollEvent();
                                // scrollEvent, fullScreenClk and regionScreenClk also use strict
                                // getters on v, tx and o. A missing key in any of them ends the
                                // parse in the same way.
                                scrollEvent.setValue(scrollEventObj.getInt("v"));
                                scrollEvent.setText(scrollEventObj.getString("tx"));
                                interEvent.setScrollEvent(scrollEvent);
                            }

                            JSONObject fullScreenClkObj = interEventObj.optJSONObject("fullScreenClk");
                            if (fullScreenClkObj != null) {
                                FullScreenClick fullScreenClick = new FullScreenClick();
                                fullScreenClick.setValue(fullScreenClkObj.getInt("v"));
                                fullScreenClick.setOption(fullScreenClkObj.getInt("o"));
                                interEvent.setFullScreenClick(fullScreenClick);
                            }

                            JSONObject regionScreenClkObj = interEventObj.optJSONObject("regionScreenClk");
                            if (regionScreenClkObj != null) {
                                RegionScreenClick regionScreenClick = new RegionScreenClick();
                                regionScreenClick.setValue(regionScreenClkObj.getInt("v"));
                                regionScreenClick.setText(regionScreenClkObj.getString("tx"));
                                interEvent.setRegionScreenClick(regionScreenClick);
                            }

                            spaceEntity.setInterEvent(interEvent);
                        }
                        JSONObject strategyObj = spaceObj.optJSONObject("strategy");
                        if (strategyObj != null) {
                            StrategyConfig strategy = new StrategyConfig();
                            // Each strategy sub-block is optional, but once a sub-block is present
                            // its keys are required because they are read with getInt, getDouble
                            // or getString.
                            JSONObject pass = strategyObj.optJSONObject("pass");
                            if (pass != null) {
                                PassConfig passConfig = new PassConfig();
                                passConfig.setValue(pass.getInt("v"));
                                passConfig.setOption(pass.getInt("o"));
                                strategy.setPass(passConfig);
                                // The response-level flag is derived as o == 1 and overwritten by
                                // every later space that carries a pass block. For example, one
                                // space with o = 1 followed by one with o = 0 leaves pass false.
                                serverResponse.setPass(pass.getInt("o") == 1);
                            }
                            JSONObject aoclick = strategyObj.optJSONObject("aoclk");
                            if (aoclick != null) {
                                AoClickConfig aoClickConfig = new AoClickConfig();
                                aoClickConfig.setCo(aoclick.getInt("co"));
                                aoClickConfig.setCt(aoclick.getInt("ct"));
                                aoClickConfig.setCr(aoclick.getInt("cr"));
                                aoClickConfig.setCro(aoclick.getInt("cro"));
                                strategy.setAoClick(aoClickConfig);
                            }
                            JSONObject impCallback = strategyObj.optJSONObject("impCallback");
                            if (impCallback != null) {
                                ImpCallbackConfig impCallbackConfig = new ImpCallbackConfig();
                                impCallbackConfig.setValue(impCallback.getInt("v"));
                                impCallbackConfig.setOption(impCallback.getInt("o"));
                                strategy.setImpCallback(impCallbackConfig);
                                // Sets the response flag from o == 1. Because the field starts
                                // true, a block with o other than 1 is the only way parsing turns
                                // it off.
                                serverResponse.setImpCallback(impCallback.getInt("o") == 1);
                            }
                            JSONObject callback = strategyObj.optJSONObject("callback");
                            if (callback != null) {
                                CallbackConfig callbackConfig = new CallbackConfig();
                                callbackConfig.setValue(callback.getInt("v"));
                                callbackConfig.setOption(callback.getInt("o"));
                                strategy.setCallback(callbackConfig);
                                // Autoboxed into the Boolean field, so after this the value is
                                // non-null even when o is not 1.
                                serverResponse.setCallback(callback.getInt("o") == 1);
                            }

                            JSONObject touchClk = strategyObj.optJSONObject("touchclk");
                            if (touchClk != null) {
                                TouchClickConfig touchClickConfig = new TouchClickConfig();
                                touchClickConfig.setOption(touchClk.getInt("o"));
                                strategy.setTouchClick(touchClickConfig);
                                // The same o == 1 rule as pass. The last space with a touchclk
                                // block decides the response flag.
                                serverResponse.setTouchClick(touchClk.getInt("o") == 1);
                            }
                            JSONObject dialog = strategyObj.optJSONObject("dialog");
                            if (dialog != null) {
                                DialogConfig dialogConfig = new DialogConfig();
                                dialogConfig.setValue(dialog.getInt("v"));
                                strategy.setDialog(dialogConfig);
                            }
                            JSONObject nDpUp = strategyObj.optJSONObject("nDpUp");
                            if (nDpUp != null) {
                                NDpUpConfig nDpUpConfig = new NDpUpConfig();
                                nDpUpConfig.setEo(nDpUp.getInt("eo"));
                                nDpUpConfig.setEt(nDpUp.getInt("et"));
                                nDpUpConfig.setCo(nDpUp.getInt("co"));
                                nDpUpConfig.setCt(nDpUp.getInt("ct"));
                                strategy.setNDpUp(nDpUpConfig);
                            }

                            JSONObject dpClk = strategyObj.optJSONObject("dpClk");
                            if (dpClk != null) {
                                DpClickConfig dpClickConfig = new DpClickConfig();
                                dpClickConfig.setCo(dpClk.getInt("co"));
                                dpClickConfig.setCt(dpClk.getInt("ct"));
                                dpClickConfig.setCx(dpClk.getDouble("cx"));
                                dpClickConfig.setCy(dpClk.getDouble("cy"));

                                strategy.setDpClick(dpClickConfig);
                                // The same DpClickConfig instance goes to both the strategy and
                                // the response, so a change through one is seen through the other.
                                serverResponse.setDpClick(dpClickConfig);
                            }

                            JSONObject dpInt = strategyObj.optJSONObject("dpInt");
                            if (dpInt != null) {
                                DpIntConfig dpIntConfig = new DpIntConfig();
                                dpIntConfig.setCt(dpInt.getInt("ct"));
                                dpIntConfig.setKey(dpInt.getString("key"));
                                dpIntConfig.setPkg(dpInt.getString("pkg"));
                                dpIntConfig.setPloy(dpInt.getInt("ploy"));
                                strategy.setDpInt(dpIntConfig);
                                // dpInt is shared between the strategy and the response in the
                                // same way, and the last space carrying it wins.
                                serverResponse.setDpInt(dpIntConfig);
                            }
                            serverResponse.setEncryptKey(JsonUtil.getJSONString(strategyObj, "dpForbid"));

                            // The strategy is attached only after all its sub-blocks succeed. If
                            // one throws, this space never gets a strategy and is not added to the
                            // list.
                            spaceEntity.setStrategy(strategy);
                        }
                        spaceEntity.setAutoClose(spaceObj.optBoolean("autoClose"));
                        spaceEntity.setManualClosable(spaceObj.optBoolean("manualClosable"));
                        spaceEntity.setEnabled(true);
                        // Read from the JSON key isWaitCache rather than waitCache.
                        spaceEntity.setWaitCache(spaceObj.optBoolean("isWaitCache"));
                        spaceEntity.setMaxTime(spaceObj.optInt("maxTime"));
                        spaceEntity.setMinTime(spaceObj.optInt("minTime"));
                        // An absent maxDpTime stores 0 here, which getMaxDpTime later turns into
                        // 60.
                        spaceEntity.setMaxDpTime(spaceObj.optInt("maxDpTime"));
                        spaceEntity.setRepeatNum(spaceObj.optInt("repeatNum"));
                        spaceEntity.setWifiPreload(spaceObj.optBoolean("wifiPreload"));
                        spaceEntity.setMute(spaceObj.optBoolean("mute"));
                        spaceEntity.setFullScreen(spaceObj.optBoolean("fullScreen"));
                        spaceEntity.setUsePkg(spaceObj.optBoolean("usePkg"));
                        spaceEntity.setNewDp(spaceObj.optBoolean("newDp"));
                        spaceEntity.setListenCancel(spaceObj.optBoolean("listenCancel"));
                        spaceEntity.setBackgroundDim(spaceObj.optBoolean("backgroundDim"));
                        spaceEntity.setAutoPlay(spaceObj.optBoolean("autoPlay"));
                        spaceEntity.setOrgId(spaceObj.optInt("orgID"));
                        spaceEntity.setContentType(spaceObj.optInt("contentType"));
                        spaceEntity.setAppId(spaceObj.optString("appID"));
                        spaceEntity.setAcRatio(spaceObj.optInt("acratio"));
                        spaceEntity.setShakeAd(JsonUtil.getJSONBoolean(spaceObj, "isShakeAd"));

                        JSONArray adResponseArr = spaceObj.optJSONArray("adResponse");
                        List<AdResponse> responses = new ArrayList<>();
                        // adResponses is set only when the array has elements. A missing or empty
                        // adResponse array leaves it null, and getAdResponseCount reports 0.
                        if (isNotEmpty(adResponseArr)) {
                            for (int adIndex = 0; adIndex < adResponseArr.length(); adIndex++) {
                                JSONObject adObj = adResponseArr.optJSONObject(adIndex);
                                if (adObj == null) {
                                    continue;
                                }
                                AdResponse adResponse = new AdResponse();
                                adResponse.setExtInfo(adObj.optString("extInfo"));
                                adResponse.setAdId(adObj.optString("adid"));
                                JSONArray contentInfos = adObj.optJSONArray("contentInfo");
                                List<AdContentInfo> contentInfoList = new ArrayList<>();
                                // Content entries are gathered per ad. The list is attached only
                                // when contentInfo is non-empty, and entries that are not objects
                                // are dropped.
                                if (isNotEmpty(contentInfos)) {
                                    for (int infoIndex = 0; infoIndex < contentInfos.length(); infoIndex++) {
                                        JSONObject infoObj = contentInfos.optJSONObject(infoIndex);
                                        if (infoObj == null) {
                                            continue;
                                        }
                                        AdContentInfo contentInfo = new AdContentInfo();
                                        contentInfo.setTemplate(infoObj.optString("template"));
                                        contentInfo.setRichText(infoObj.optString("richText"));
                                        contentInfo.setRenderType(AdTypes.RenderType.fromValue(infoObj.optInt("renderType")));
                                        JSONArray resources = infoObj.optJSONArray("adcontentSlot");
                                        // Resources are attached only when adcontentSlot has
                                        // elements, so getResources can be null while the content
                                        // info itself exists.
                                        if (isNotEmpty(resources)) {
                                            List<AdResource> resourceList = new ArrayList<>();
                                            for (int resourceIndex = 0; resourceIndex < resources.length(); resourceIndex++) {
                                                JSONObject resourceObj = resources.optJSONObject(resourceIndex);
                                                if (resourceObj == null) {
                                                    continue;
                                                }
                                                AdResource resource = new AdResource();
                                                int resType = resourceObj.optInt("resType");
                                                String resId = resourceObj.optString("resId");
                                                String title = resourceObj.optString("title");
                                                String description = resourceObj.optString("description");
                                                String icon = resourceObj.optString("icon");
                                                String imageUrlOrVideoUrl = resourceObj.optString("content");
                                                Map<String, Object> extraMap = new HashMap<>();
                                                extraMap.put("resId", resId);
                                                extraMap.put("title", title);
                                                extraMap.put("description", description);
                                                extraMap.put("icon", icon);
                                                extraMap.put("imageMode", resType);
                                                // resType 0 stores the content under imageUrl; any
                                                // other value stores it under videoUrl. imageMode
                                                // keeps the raw resType, so both keys can be checked
                                                // later.
                                                if (resType == 0) {
                                                    extraMap.put("imageUrl", imageUrlOrVideoUrl);
                                                } else {
                                                    extraMap.put("videoUrl", imageUrlOrVideoUrl);
                                                }
                                                serverResponse.setExtras(extraMap);
                                                resource.setMd5(resourceObj.optString("md5"));
                                                // The same content string feeds both the extras map
                                                // and the AdResource, so the two always agree for
                                                // the resource just read.
                                                resource.setContent(imageUrlOrVideoUrl);
                                                String mime = resourceObj.optString("mime");
                                                resource.setMime(mime);
                                                resourceList.add(resource);
                                                serverResponse.setBoostIds(mime);
                                            }
                                            contentInfo.setResources(resourceList);
                                        }
                                        contentInfoList.add(contentInfo);
                                    }
                                    adResponse.setContentInfos(contentInfoList);
                                }
                                JSONObject adLogo = adObj.optJSONObject("adLogo");
                                if (adLogo != null) {
                                    AdLogo logo = new AdLogo();
                                    logo.setAdLabel(adLogo.optString("adLabel"));
                                    logo.setAdLabelUrl(adLogo.optString("adLabelUrl"));
                                    logo.setSourceLabel(adLogo.optString("sourceLabel"));
                                    logo.setSourceUrl(adLogo.optString("sourceUrl"));
                                    adResponse.setAdLogo(logo);
                                }
                                adResponse.setPrice(adObj.optInt("price"));
                                adResponse.setTagId(adObj.optString("tagid"));
                                // optLong with a default: an absent validTime falls back to
                                // SdkManager.DEFAULT_VALID_TIME, while an explicit 0 stays 0.
                                adResponse.setValidTime(adObj.optLong("validTime", SdkManager.DEFAULT_VALID_TIME));
                                // An InteractInfo is created for every ad but attached only inside
                                // the branch below. Ads without interactInfo therefore keep a null
                                // getInteractInfo.
                                InteractInfo interactInfo = new InteractInfo();
                                JSONObject interactInfoJsonObj = adObj.optJSONObject("interactInfo");
                                if (interactInfoJsonObj != null) {
                                    //第三方监测
                                    JSONArray thirdTracks = interactInfoJsonObj.optJSONArray("thirdpartInfo");
                                    // The third-party list uses the JSON key thirdpartInfo and is
                                    // attached only when that array has elements.
                                    if (isNotEmpty(thirdTracks)) {
                                        List<ThirdPartyTrack> thirdTrackList = new ArrayList<>();
                                        for (int trackIndex = 0; trackIndex < thirdTracks.length(); trackIndex++) {
                                            JSONObject trackObj = thirdTracks.optJSONObject(trackIndex);
                                            if (trackObj == null) {
                                                continue;
                                            }
                                            ThirdPartyTrack thirdPartyTrack = new ThirdPartyTrack();
                                            thirdPartyTrack.setClickUrl(trackObj.optString("clickUrl"));
                                            thirdPartyTrack.setViewUrl(trackObj.optString("viewUrl"));
                                            thirdPartyTrack.setDpSuccessUrl(trackObj.optString("dpSucessUrl"));
                                            thirdPartyTrack.setDownSuccessUrl(trackObj.optString("downSucessUrl"));
                                            thirdPartyTrack.setConvertUrl(trackObj.optString("convertUrl"));
                                            thirdPartyTrack.setOnFinish(trackObj.optString("onFinish"));
                                            thirdPartyTrack.setOnPause(trackObj.optString("onPause"));
                                            thirdPartyTrack.setOnRecover(trackObj.optString("onRecover"));
                                            thirdPartyTrack.setOnStart(trackObj.optString("onStart"));
                                            thirdTrackList.add(thirdPartyTrack);
                                        }

                                        interactInfo.setThirdPartyTrackers(thirdTrackList);
                                    }
                                    //视频上报
                                    JSONArray videoTrackers = interactInfoJsonObj.optJSONArray("videoTrackers");
                                    if (isNotEmpty(videoTrackers)) {
                                        List<VideoTracker> videoTrackerList = new ArrayList<>();
                                        for (int videoIndex = 0; videoIndex < videoTrackers.length(); videoIndex++) {
                                            JSONObject tracker = videoTrackers.optJSONObject(videoIndex);
                                            if (tracker == null) {
                                                continue;
                                            }
                                            VideoTracker videoTracker = new VideoTracker();
                                            videoTracker.setStart(tracker.optString("start"));
                                            videoTracker.setPause(tracker.optString("pause"));
                                            videoTracker.setQuarter(tracker.optString("quarter"));
                                            videoTracker.setHalf(tracker.optString("half"));
                                            videoTracker.setThreeQuarter(tracker.optString("threeQuarter"));
                                            videoTracker.setComplete(tracker.optString("complete"));
                                            videoTracker.setExit(tracker.optString("exit"));
                                            videoTrackerList.add(videoTracker);
                                        }
                                        interactInfo.setVideoTrackers(videoTrackerList);
                                    }
                                    // Plain fields use optString, optInt and optBoolean, so
                                    // missing keys become empty strings, 0 or false. The download
                                    // address comes from appDownloadURL and the store id from
                                    // appStoreID.
                                    interactInfo.setApkName(interactInfoJsonObj.optString("apkName"));
                                    interactInfo.setAppDesc(interactInfoJsonObj.optString("appDesc"));
                                    interactInfo.setAppDownloadUrl(interactInfoJsonObj.optString("appDownloadURL"));
                                    interactInfo.setAppStoreId(interactInfoJsonObj.optString("appStoreID"));
                                    interactInfo.setLandingPageUrl(interactInfoJsonObj.optString("landingPageUrl"));
                                    interactInfo.setDeeplinkUrl(interactInfoJsonObj.optString("deeplinkUrl"));
                                    interactInfo.setSign(interactInfoJsonObj.optString("sign"));
                                    interactInfo.setInteractType(interactInfoJsonObj.optInt("interactType"));
                                    interactInfo.setPackageName(interactInfoJsonObj.optString("packageName"));
                                    interactInfo.setUseBuiltInBrowser(interactInfoJsonObj.optBoolean("useBuiltInBrow"));
                                    interactInfo.setDpCancelOpenUrl(JsonUtil.getJSONBoolean(interactInfoJsonObj, "dpCancelOpenUrl", true));
                                    interactInfo.setPreloadWebView(interactInfoJsonObj.optBoolean("preloadWebView"));
                                    interactInfo.setOpenExternal(interactInfoJsonObj.optInt("openExternal"));
                                    //用户合规信息
                                    JSONObject complianceInfoJsonObj = interactInfoJsonObj.optJSONObject("complianceInfo");
                                    // ComplianceInfo is attached only when present, and its seven
                                    // strings default to empty.
                                    if (complianceInfoJsonObj != null) {
                                        ComplianceInfo complianceInfo = new ComplianceInfo();
                                        complianceInfo.setAppName(complianceInfoJsonObj.optString("appName"));
                                        complianceInfo.setAppVersion(complianceInfoJsonObj.optString("appVersion"));
                                        complianceInfo.setDeveloperName(complianceInfoJsonObj.optString("developerName"));
                                        complianceInfo.setPrivacyUrl(complianceInfoJsonObj.optString("privacyUrl"));
                                        complianceInfo.setPermissionsUrl(complianceInfoJsonObj.optString("permissionsUrl"));
                                        complianceInfo.setFunctionDescUrl(complianceInfoJsonObj.optString("functionDescUrl"));
                                        complianceInfo.setAppIconURL(complianceInfoJsonObj.optString("appIconURL"));
                                        interactInfo.setComplianceInfo(complianceInfo);
                                    }
                                    //微信小程序
                                    JSONObject wxReqObj = interactInfoJsonObj.optJSONObject("wxReq");
                                    // path, appId and userName are read with optString. getWxReq
                                    // stays null when the ad has no wxReq object.
                                    if (wxReqObj != null) {
                                        WxRequest wxReq = new WxRequest();
                                        wxReq.setPath(wxReqObj.optString("path"));
                                        wxReq.setAppId(wxReqObj.optString("appId"));
                                        wxReq.setUserName(wxReqObj.optString("userName"));
                                        interactInfo.setWxReq(wxReq);
                                    }

                                    //视频宏参数
                                    JSONObject videoMacroExtObj = JsonUtil.getJSONObject(interactInfoJsonObj, "videoMacroExt");
                                    if (videoMacroExtObj != null) {
                                        VideoMacroExt videoMacroExt = new VideoMacroExt();
                                        videoMacroExt.setVideoStartTs(JsonUtil.getJSONString(videoMacroExtObj, "__oct_video_start_ts__"));
                                        videoMacroExt.setVideoEndTs(JsonUtil.getJSONString(videoMacroExtObj, "__oct_video_end_ts__"));
                                        // The video macro names are stored on the response rather
                                        // than on the ad. With several ads, the last one carrying
                                        // videoMacroExt decides the value.
                                        serverResponse.setVideoMacroExt(videoMacroExt);
                                    }
                                    //点击宏参数
                                    JSONObject clkMacroExtObj = JsonUtil.getJSONObject(interactInfoJsonObj, "clkMacroExt");
                                    if (clkMacroExtObj != null) {
                                        ClickMacroExt clkMacroExt = new ClickMacroExt();
                                        // Each macro value is read through JsonUtil.getJSONString
                                        // under its fixed __oct_ key name. Changing a key name
                                        // here changes what the server value is matched against.
                                        clkMacroExt.setDownX(JsonUtil.getJSONString(clkMacroExtObj, "__oct_down_x__"));
                                        clkMacroExt.setDownY(JsonUtil.getJSONString(clkMacroExtObj, "__oct_down_y__"));
                                        clkMacroExt.setDownTime(JsonUtil.getJSONString(clkMacroExtObj, "__oct_down_time__"));
                                        // 点击抬起
                                        clkMacroExt.setUpX(JsonUtil.getJSONString(clkMacroExtObj, "__oct_up_x__"));
                                        clkMacroExt.setUpY(JsonUtil.getJSONString(clkMacroExtObj, "__oct_up_y__"));
                                        clkMacroExt.setUpTime(JsonUtil.getJSONString(clkMacroExtObj, "__oct_up_time__"));
                                        // 加速度传感器
                                        clkMacroExt.setXMaxAcc(JsonUtil.getJSONString(clkMacroExtObj, "__oct_x_max_acc__"));
                                        clkMacroExt.setYMaxAcc(JsonUtil.getJSONString(clkMacroExtObj, "__oct_y_max_acc__"));
                                        clkMacroExt.setZMaxAcc(JsonUtil.getJSONString(clkMacroExtObj, "__oct_z_max_acc__"));
                                        // 摇一摇
                                        clkMacroExt.setShakeAcc(JsonUtil.getJSONString(clkMacroExtObj, "__oct_shake_acc__"));
                                        clkMacroExt.setShakeAng(JsonUtil.getJSONString(clkMacroExtObj, "__oct_shake_ang__"));
                                        clkMacroExt.setShakeCnt(JsonUtil.getJSONString(clkMacroExtObj, "__oct_shake_cnt__"));

                                        // accMultiple is the only int in this block and is read
                                        // through JsonUtil.getJSONInt.
                                        clkMacroExt.setAccMultiple(JsonUtil.getJSONInt(clkMacroExtObj, "accMultiple"));

                                        JSONObject clickTypeObj = JsonUtil.getJSONObject(clkMacroExtObj, "__oct_click_type__");
                                        // The nested click-type object is optional. Without it,
                                        // getClickType on the ClickMacroExt is not set by this
                                        // parser.
                                        if (clickTypeObj != null) {
                                            ClickMacroExt.ClickType clkClickType = new ClickMacroExt.ClickType();
                                            clkClickType.setClk(JsonUtil.getJSONString(clickTypeObj, "clk"));
                                            clkClickType.setShake(JsonUtil.getJSONString(clickTypeObj, "shake"));
                                            clkClickType.setScroll(JsonUtil.getJSONString(clickTypeObj, "scroll"));
                                            clkMacroExt.setClickType(clkClickType);
                                        }

                                        interactInfo.setClkMacroExt(clkMacroExt);
                                    }

                                    JSONObject followTrackExtObj = interactInfoJsonObj.optJSONObject("followTrackExt");
                                    if (followTrackExtObj != null) {
                                        InteractInfo.FollowTrackExt followTrackExt = new InteractInfo.FollowTrackExt();
                                        // Each event list goes through toStringList, so every one
                                        // is non-null once followTrackExt exists. A non-string
                                        // element can throw and end the parse.
                                        followTrackExt.setOpen(toStringList(followTrackExtObj.optJSONArray("open")));
                                        followTrackExt.setBeginDownload(toStringList(followTrackExtObj.optJSONArray("beginDownload")));
                                        followTrackExt.setDownload(toStringList(followTrackExtObj.optJSONArray("download")));
                                        followTrackExt.setBeginInstall(toStringList(followTrackExtObj.optJSONArray("beginInstall")));
                                        followTrackExt.setInstall(toStringList(followTrackExtObj.optJSONArray("install")));
                                        followTrackExt.setActive(toStringList(followTrackExtObj.optJSONArray("active")));
                                        followTrackExt.setClose(toStringList(followTrackExtObj.optJSONArray("close")));
                                        followTrackExt.setShowSlide(toStringList(followTrackExtObj.optJSONArray("showSlide")));
                                        followTrackExt.setPageClose(toStringList(followTrackExtObj.optJSONArray("pageClose")));
                                        followTrackExt.setPageLoad(toStringList(followTrackExtObj.optJSONArray("pageLoad")));
                                        followTrackExt.setPageAction(toStringList(followTrackExtObj.optJSONArray("pageAction")));
                                        followTrackExt.setDeepLinkSuccess(toStringList(followTrackExtObj.optJSONArray("deepLinkSuccess")));
                                        followTrackExt.setDeepLinkFail(toStringList(followTrackExtObj.optJSONArray("deepLinkFail")));
                                        followTrackExt.setDpAppInstalled(toStringList(followTrackExtObj.optJSONArray("dpAppInstalled")));
                                        followTrackExt.setDpAppNotInstalled(toStringList(followTrackExtObj.optJSONArray("dpAppNotInstalled")));
                                        interactInfo.setFollowTrackExt(followTrackExt);
                                    }

                                    JSONObject videoTrackExtObj = interactInfoJsonObj.optJSONObject("videoTrackExt");
                                    if (videoTrackExtObj != null) {
                                        InteractInfo.VideoTrackExt videoTrackExt = new InteractInfo.VideoTrackExt();
                                        videoTrackExt.setStart(toStringList(videoTrackExtObj.optJSONArray("start")));
                                        videoTrackExt.setPause(toStringList(videoTrackExtObj.optJSONArray("pause")));
                                        videoTrackExt.setContinue(toStringList(videoTrackExtObj.optJSONArray("continue")));
                                        videoTrackExt.setExit(toStringList(videoTrackExtObj.optJSONArray("exit")));
                                        videoTrackExt.setComplete(toStringList(videoTrackExtObj.optJSONArray("complete")));
                                        JSONArray showTrackArray = videoTrackExtObj.optJSONArray("showTrack");
                                        List<InteractInfo.VideoTrackExt.ShowTrack> showTrackList = new ArrayList<>();
                                        // The showTrack list is attached only when the array has
                                        // elements. Otherwise the VideoTrackExt keeps a null
                                        // showTrack while its other lists are set.
                                        if (isNotEmpty(showTrackArray)) {
                                            for (int trackIndex = 0; trackIndex < showTrackArray.length(); trackIndex++) {
                                                JSONObject trackObj = showTrackArray.optJSONObject(trackIndex);
                                                if (trackObj == null) {
                                                    continue;
                                                }
                                                InteractInfo.VideoTrackExt.ShowTrack showTrack = new InteractInfo.VideoTrackExt.ShowTrack();
                                                showTrack.setTime(trackObj.optInt("t"));
                                                showTrack.setUrls(toStringList(trackObj.optJSONArray("url")));
                                                showTrackList.add(showTrack);
                                            }
                                            videoTrackExt.setShowTrack(showTrackList);
                                        }
                                        interactInfo.setVideoTrackExt(videoTrackExt);
                                    }

                                    // Reached only when the ad JSON has interactInfo, which is why
                                    // the object built above can stay unattached.
                                    adResponse.setInteractInfo(interactInfo);
                                }
                                responses.add(adResponse);
                            }
                            // Set even when every entry was skipped, which gives an empty list
                            // rather than null.
                            spaceEntity.setAdResponses(responses);
                        }
                        adSpaceList.add(spaceEntity);
                    }
                    // Like the ad list above, this is set after the loop even if all elements were
                    // skipped. An exception inside the loop skips this line, so spaceList stays
                    // null.
                    serverResponse.setSpaceList(adSpaceList);
                }
            } catch (Exception e) {
                // The exception message goes into the background report, and the partly filled
                // response is still returned to the caller.
                reportParseError(slotId, requestId, e.getMessage());
                LogUtil.error("LYAd", "An Exception Caught", e);
            }
            return serverResponse;
        }


        /**
         * 判断 json 数组是否非空
         *
         * @param jsonArray json数组
         * @return 判断结果
         */
        private static boolean isNotEmpty(JSONArray jsonArray) {
            // Treats null and zero-length arrays alike, which is why optJSONArray results can be
            // passed straight in.
            return jsonArray != null && jsonArray.length() > 0;
        }

        /**
         * Never returns null: a missing or empty array gives an empty list. getString converts
         * each element, and an element it rejects throws JSONException, which ends the whole
         * parse.
         */
        private static ArrayList<String> toStringList(JSONArray jsonArray) throws JSONException {
            ArrayList<String> stringList = new ArrayList<>();
            if (isNotEmpty(jsonArray)) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    stringList.add(jsonArray.getString(i));
                }
            }
            return stringList;
        }

        private static void reportParseError(final String slotId, final String requestId, final String messageType) {
            // Each call starts a new plain thread, so the network post never runs on the caller's
            // thread. Nothing joins or limits these threads.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The context supplies the package name and is passed to VersionUtil and
                        // LYAd.getOaid. Any failure in building the report is caught below and
                        // logged.
                        Context context = SdkManager.getInstance().getContext();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("appId", SdkManager.getInstance().getAppId());
                        jsonObject.put("slotId", slotId);
                        jsonObject.put("bundle", context.getPackageName());
                        jsonObject.put("requestId", requestId);
                        jsonObject.put("sdkVersion", "1.6.3.6");
                        jsonObject.put("groupVersion", VersionUtil.getGroupVersion(context));
                        String deviceId = LYAd.getOaid(context);
                        jsonObject.put("deviceId", deviceId);
                        jsonObject.put("os", "Android");
                        // Combines the release name and the API level with an underscore; for
                        // example, release 13 at level 33 gives 13_33.
                        jsonObject.put("osV", Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT);
                        jsonObject.put("brand", Build.MANUFACTURER);
                        jsonObject.put("model", Build.MODEL);
                        // messageType holds a fixed label. The parameter named messageType carries
                        // the exception message into errorMessage, and a null message makes put
                        // remove that key.
                        jsonObject.put("messageType", "广告接口响应参数解析异常");
                        jsonObject.put("errorMessage", messageType);
                        // The report is encrypted with the same key used for responses. A null
                        // result skips the post without any log entry.
                        String jsonStr = CryptoUtil.encrypt(KeyProvider.getKey(), jsonObject.toString());
                        if (jsonStr != null) {
                            // Posts to the configured server base URL plus /sdk/errorReport?v=2,
                            // sending the encrypted text as raw bytes from getBytes.
                            HttpUtil.post(SdkManager.getInstance().getServerUrl() + "/sdk/errorReport?v=2",
                                    jsonStr.getBytes());
                        }
                    } catch (Exception e) {
                        // Errors in building or sending the report are only logged. Parsing has
                        // already returned by then, so they cannot change the response.
                        LogUtil.error("LYAd", "An Exception Caught", e);
                    }
                }
            }).start();
        }
    }
}
