/*
 * Holds the parsed reply of the initial system-info request:
 * ToolsPresenter.loadingGinitialsSystemInfo gives the raw JSON to a default Gson, which fills this
 * object and its nested beans, then checks the inherited code before passing the whole object to
 * the view. Gson matches JSON keys to these field names exactly, so renaming a field silently
 * drops that value from every reply. The payload nests as data, which carries three sections
 * filled independently: one set of ad settings, a second set of ad ids, and system text and
 * settings. Every type here is a plain holder of getters and setters with no logic or validation
 * of its own.
 */
package com.galdavex.yiciyuan.bean;

import java.io.Serializable;

/**
 * The status code and message are not declared here but inherited from BaseBean; callers read
 * getCode() to decide whether data can be used at all.
 */
public class SystemInfoBean extends BaseBean implements Serializable {

    /**
     * Stays null when the reply has no data key, so readers must check it before calling getAd(),
     * getSystem() or getNewAd() on it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declared as a non-static inner class, so each instance keeps a hidden reference to an
     * enclosing SystemInfoBean; Java serialization of a DataBean therefore also writes that outer
     * object, and code outside this class has to create one with outer.new DataBean().
     */
    public class DataBean implements Serializable {
        /**
         * Any of the three sections may be null while the others are present, because each is read
         * from its own key.
         */
        private AD ad;
        private SystemData system;
        private NewAd newAd;

        public AD getAd() {
            return ad;
        }

        public SystemData getSystem() {
            return system;
        }

        public NewAd getNewAd() {
            return newAd;
        }

        public void setNewAd(NewAd newAd) {
            this.newAd = newAd;
        }

        public void setAd(AD ad) {
            this.ad = ad;
        }

        public void setSystem(SystemData system) {
            this.system = system;
        }
    }

    /**
     * Holds an app key and one id string per ad format; unlike AD it carries no counters, flags or
     * package details. An absent key leaves the matching string null rather than empty.
     */
    public class NewAd implements Serializable {
        private String appkey;
        private String bannerAd;
        private String feedAd;
        private String interstitialAd;
        private String rewardedVideoAd;
        private String splashAd;

        public String getAppkey() {
            return appkey;
        }

        public String getSplashAd() {
            return splashAd;
        }

        public String getInterstitialAd() {
            return interstitialAd;
        }

        public String getRewardedVideoAd() {
            return rewardedVideoAd;
        }

        public String getFeedAd() {
            return feedAd;
        }

        public String getBannerAd() {
            return bannerAd;
        }

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }

        public void setSplashAd(String splashAd) {
            this.splashAd = splashAd;
        }

        public void setInterstitialAd(String interstitialAd) {
            this.interstitialAd = interstitialAd;
        }

        public void setRewardedVideoAd(String rewardedVideoAd) {
            this.rewardedVideoAd = rewardedVideoAd;
        }

        public void setFeedAd(String feedAd) {
            this.feedAd = feedAd;
        }

        public void setBannerAd(String bannerAd) {
            this.bannerAd = bannerAd;
        }
    }

    public class AD implements Serializable {
        private String appId;
        private String appName;
        private String splashAd;
        private String interstitialAd;
        private String rewardedVideoAd;
        private String feedAd;
        private String packageName;
        private String id;
        private String bannerAd;
        /**
         * Primitive fields take Java defaults when their key is missing: motivateSum, motivateNum
         * and randomProportion become 0 and adType and adBool become false, so a reader cannot
         * tell a value the server sent as 0 or false from one it never sent.
         */
        private int motivateSum;
        private int motivateNum;
        private boolean adType;
        private boolean adBool;
        private String drawAd;
        private int randomProportion;
        /**
         * Typed as Object, so Gson fills it with its generic tree: a JSON object becomes a
         * LinkedTreeMap, an array an ArrayList and any number a Double, which means callers must
         * cast and convert, for example a grouping of 3 arrives as 3.0.
         */
        private Object grouping;

        public Object getGrouping() {
            return grouping;
        }

        public void setGrouping(Object grouping) {
            this.grouping = grouping;
        }

        public int getRandomProportion() {
            return randomProportion;
        }

        public void setRandomProportion(int randomProportion) {
            this.randomProportion = randomProportion;
        }

        public boolean isAdType() {
            return adType;
        }

        public void setAdType(boolean adType) {
            this.adType = adType;
        }

        public boolean isAdBool() {
            return adBool;
        }

        public void setAdBool(boolean adBool) {
            this.adBool = adBool;
        }

        public int getMotivateSum() {
            return motivateSum;
        }

        public int getMotivateNum() {
            return motivateNum;
        }

        public void setMotivateSum(int motivateSum) {
            this.motivateSum = motivateSum;
        }

        public void setMotivateNum(int motivateNum) {
            this.motivateNum = motivateNum;
        }

        public String getDrawAd() {
            return drawAd;
        }

        public void setDrawAd(String drawAd) {
            this.drawAd = drawAd;
        }

        public String getId() {
            return id;
        }

        public String getAppId() {
            return appId;
        }

        public String getFeedAd() {
            return feedAd;
        }

        public String getAppName() {
            return appName;
        }

        public String getBannerAd() {
            return bannerAd;
        }

        public String getSplashAd() {
            return splashAd;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getInterstitialAd() {
            return interstitialAd;
        }

        public String getRewardedVideoAd() {
            return rewardedVideoAd;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setFeedAd(String feedAd) {
            this.feedAd = feedAd;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setBannerAd(String bannerAd) {
            this.bannerAd = bannerAd;
        }

        public void setSplashAd(String splashAd) {
            this.splashAd = splashAd;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setInterstitialAd(String interstitialAd) {
            this.interstitialAd = interstitialAd;
        }

        public void setRewardedVideoAd(String rewardedVideoAd) {
            this.rewardedVideoAd = rewardedVideoAd;
        }
    }

    /**
     * Mixes text values with the single int pressTime; every value is copied straight from the
     * JSON with no trimming, defaults or checks.
     */
    public class SystemData implements Serializable {
        private String official;
        private String artificialUrl;
        private String recordNumber;
        private String notice;
        private String specialNote;
        private String pressClick;
        private String pressDeepClick;
        private String pressBrush;
        private String qq;
        /**
         * Becomes 0 when the reply omits pressTime; nothing in this bean enforces a range on it.
         */
        private int pressTime;
        /**
         * The two youliao image strings come from separate keys and are stored as given, with no
         * fallback from one to the other when either is missing.
         */
        private String youliaoImgNan;
        private String youliaoImgNv;

        public int getPressTime() {
            return pressTime;
        }

        public void setPressTime(int pressTime) {
            this.pressTime = pressTime;
        }

        public String getPressClick() {
            return pressClick;
        }

        public String getPressDeepClick() {
            return pressDeepClick;
        }

        public void setPressClick(String pressClick) {
            this.pressClick = pressClick;
        }

        public void setPressDeepClick(String pressDeepClick) {
            this.pressDeepClick = pressDeepClick;
        }

        public String getPressBrush() {
            return pressBrush;
        }

        public void setPressBrush(String pressBrush) {
            this.pressBrush = pressBrush;
        }

        public String getYouliaoImgNan() {
            return youliaoImgNan;
        }

        public String getYouliaoImgNv() {
            return youliaoImgNv;
        }

        public void setYouliaoImgNan(String youliaoImgNan) {
            this.youliaoImgNan = youliaoImgNan;
        }

        public void setYouliaoImgNv(String youliaoImgNv) {
            this.youliaoImgNv = youliaoImgNv;
        }

        public String getQq() {
            return qq;
        }

        public String getRecordNumber() {
            return recordNumber;
        }

        public String getArtificialUrl() {
            return artificialUrl;
        }

        public String getNotice() {
            return notice;
        }

        public String getSpecialNote() {
            return specialNote;
        }

        public String getOfficial() {
            return official;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public void setRecordNumber(String recordNumber) {
            this.recordNumber = recordNumber;
        }

        public void setArtificialUrl(String artificialUrl) {
            this.artificialUrl = artificialUrl;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public void setSpecialNote(String specialNote) {
            this.specialNote = specialNote;
        }

        public void setOfficial(String official) {
            this.official = official;
        }
    }
}
