/*
 * The read side of an ad's reporting data. It covers ids, the deeplink and its click URLs,
 * impression, click, video and viewability tracking, keyword fields and the landing URL, plus
 * destroy to release the ad.
 */
package com.torvalia.adsdk.lib.interf;

import java.util.List;
import java.util.Map;

/** The tracking side of a native ad. */
public interface NativeAdvertTrack {
    int getAid();

    int getSid();

    List<String> getDpClk();

    String getDpUrl();

    String getBrand();

    String getLogo();

    List<String> getViewAbility();

    String getFeatureTag();

    Map<String, List<String>> getVideoImp();

    int getNeedApi();

    String getUa();

    String getKeyword();

    String getFeedType();

    List<String> getClickTracking();

    List<String> getImpTracking();

    String getKeywordReplace();

    String getLandingUrl();

    Map<String, List<String>> getAllImp();

    void destroy();

    String getExpressStyle();
}
