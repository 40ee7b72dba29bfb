/*
 * A mutable bean for one ad, holding its creative, links, tracking lists and config objects. It
 * adds a per-instance key taken from the identity hash, and a volatile exposure flag that
 * different threads can set and read. Getters return the stored lists and maps themselves, so
 * changes made through them change the ad.
 */
package com.torvalia.adsdk.lib.model;

import java.util.List;
import java.util.Map;

/**
 * One ad of an ad reply (AdSourceParser fills it). Fields that the reply does not carry keep their defaults.
 */
public class Ad {
    private String reqId, ad_id, src, title, desc, feature_tag, style, mime, dp_url, ukg, url, landing_url, ua;
    private String keyword, feedType, keyword_replace, expressStyle, source;
    private long adRecordTime, adTimeoutDur;
    private int action, aid, sid, price, duration, width, height, needApi;
    private IncentiveVideoConfig incentiveVideoConfig;
    private AdEnhance adEnhance;
    private Map<String, String> sundryParams;
    private AdExt ext;
    private AppInfo app;
    /**
     * Lists and maps stay null until set, so a reply that lacked them gives readers null, not an
     * empty collection. CallManager, for example, passes getDp_clk() straight to its report call.
     */
    private List<String> click_tracking, dp_clk, clk, ext_urls, imp_tracking, imp, view_ability;
    private Map<String, List<String>> allImp, video_imp;
    private TIndex tIndex;
    /**
     * Volatile, so a write on one thread is seen by the others without locking. Reading and then
     * setting it is not atomic, so two threads can both read false before either sets it.
     */
    private volatile boolean adExposed;

    /** The key under which the ad's screens and handlers keep it while it is shown. */
    public String beanHashCode() {
        // Based on object identity, not content. Two ads with equal fields get different keys, and
        // the same object always gets the same key. For example, an identity hash of 255 gives the
        // key "ff".
        return Integer.toHexString(System.identityHashCode(this));
    }

    public boolean isAdExposed() {
        return adExposed;
    }

    public void setAdExposed(boolean adExposed) {
        this.adExposed = adExposed;
    }

    public boolean isSupportShake() {
        // Without an enhance object there is no shake, so callShowControlView hides the shake
        // layout and registers no sensor for such an ad.
        return adEnhance != null && adEnhance.isSupportShake();
    }

    public String getReqId() { return reqId; }
    public void setReqId(String reqId) { this.reqId = reqId; }
    public void setAdRecordTime(long adRecordTime) { this.adRecordTime = adRecordTime; }
    public void setIncentiveVideoConfig(IncentiveVideoConfig config) { this.incentiveVideoConfig = config; }
    /**
     * callViewClick compares this with CallManager.ACTION_DOWNLOAD (2) to show the download
     * dialog. Any other value, including the default 0, opens a page instead.
     */
    public int getAction() { return action; }
    public void setAction(int action) { this.action = action; }
    public void setAd_id(String ad_id) { this.ad_id = ad_id; }
    public int getAid() { return aid; }
    public void setAid(int aid) { this.aid = aid; }
    public int getSid() { return sid; }
    public String getSrc() { return src; }
    public void setSrc(String src) { this.src = src; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getFeature_tag() { return feature_tag; }
    public void setFeature_tag(String feature_tag) { this.feature_tag = feature_tag; }
    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public String getStyle() { return style; }
    public void setStyle(String style) { this.style = style; }
    public String getMime() { return mime; }
    public void setMime(String mime) { this.mime = mime; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    /**
     * A click tries this deeplink first. Only when it is empty or no activity can open it does the
     * click fall through to the download or page path.
     */
    public String getDp_url() { return dp_url; }
    public void setDp_url(String dp_url) { this.dp_url = dp_url; }
    public void setUkg(String ukg) { this.ukg = ukg; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    /**
     * For a page click this is preferred over getUrl() whenever it is non-empty.
     */
    public String getLanding_url() { return landing_url; }
    public void setLanding_url(String landing_url) { this.landing_url = landing_url; }
    public String getUa() { return ua; }
    public void setUa(String ua) { this.ua = ua; }
    public void setAdEnhance(AdEnhance adEnhance) { this.adEnhance = adEnhance; }
    public void setSundryParams(Map<String, String> sundryParams) { this.sundryParams = sundryParams; }
    public void setAdTimeoutDur(long adTimeoutDur) { this.adTimeoutDur = adTimeoutDur; }
    public AdExt getExt() { return ext; }
    public void setExt(AdExt ext) { this.ext = ext; }
    public AppInfo getApp() { return app; }
    public void setApp(AppInfo app) { this.app = app; }
    public List<String> getClick_tracking() { return click_tracking; }
    public void setClick_tracking(List<String> click_tracking) { this.click_tracking = click_tracking; }
    public List<String> getDp_clk() { return dp_clk; }
    public void setDp_clk(List<String> dp_clk) { this.dp_clk = dp_clk; }
    public void setClk(List<String> clk) { this.clk = clk; }
    public List<String> getExt_urls() { return ext_urls; }
    public void setExt_urls(List<String> ext_urls) { this.ext_urls = ext_urls; }
    public List<String> getImp_tracking() { return imp_tracking; }
    public void setImp_tracking(List<String> imp_tracking) { this.imp_tracking = imp_tracking; }
    public void setImp(List<String> imp) { this.imp = imp; }
    public Map<String, List<String>> getAllImp() { return allImp; }
    public void setAllImp(Map<String, List<String>> allImp) { this.allImp = allImp; }
    public Map<String, List<String>> getVideo_imp() { return video_imp; }
    public void setVideo_imp(Map<String, List<String>> video_imp) { this.video_imp = video_imp; }
    public void setTIndex(TIndex tIndex) { this.tIndex = tIndex; }
    public List<String> getView_ability() { return view_ability; }
    public int getNeedApi() { return needApi; }
    public String getKeyword() { return keyword; }
    public String getFeedType() { return feedType; }
    public String getKeyword_replace() { return keyword_replace; }
    public String getExpressStyle() { return expressStyle; }
    /**
     * loadAd calls this on every parsed ad with the slot's express style. That overwrites any
     * value the parser set.
     */
    public void setExpressStyle(String expressStyle) { this.expressStyle = expressStyle; }
    public String getSource() { return source; }
}
