/*
 * Adapts the SDK's Ad model to the NativeAdvertData interface that callers consume. The static
 * builders wrap each Ad in a fresh instance by storing it in the inherited advertInfo field. The
 * getters then read from that wrapped Ad on each call, so every result reflects the Ad's current
 * state. Most getters pass values straight through, while getImageList, getExt and getType derive
 * new values from several Ad fields.
 */
package com.torvalia.ptgapi.beans;

import android.content.Context;
import android.view.View;

import com.torvalia.adsdk.lib.interf.NativeAdvertData;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.model.AppInfo;
import com.torvalia.adsdk.lib.model.NativeAdvertBase;
import com.torvalia.adsdk.lib.model.PtgImageInfo;
import com.torvalia.ptgapi.constants.AdParseConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdvertInfo extends NativeAdvertBase implements NativeAdvertData {

    public NativeAdvertInfo() {
    }

    /**
     * Wraps each Ad in its own instance and keeps the list order; adList must be non-null. The
     * returned list is read-only, so a caller that tries to add or remove entries gets
     * UnsupportedOperationException, and an empty input yields an empty list.
     */
    public static List<NativeAdvertData> buildAdData(List<Ad> adList) {
        List<NativeAdvertData> nativeAds = new ArrayList<>();
        for (Ad ad : adList) {
            NativeAdvertInfo adItem = new NativeAdvertInfo();
            adItem.advertInfo = ad;
            nativeAds.add(adItem);
        }
        return Collections.unmodifiableList(nativeAds);
    }

    /**
     * Single-Ad variant of the list builder; the wrapper holds this Ad itself rather than a copy.
     */
    public static NativeAdvertData buildAdData(Ad ad) {
        NativeAdvertInfo nativeAdData = new NativeAdvertInfo();
        nativeAdData.advertInfo = ad;
        return nativeAdData;
    }

    @Override
    public String getTitle() {
        return advertInfo.getTitle();
    }

    @Override
    public String getDesc() {
        return advertInfo.getDesc();
    }

    @Override
    public String getStyle() {
        return advertInfo.getStyle();
    }

    /**
     * Builds a new list on every call. The first entry is always the primary src image, followed
     * by one entry per extra URL, and each extra entry reuses the primary width, height and MIME
     * type. For example, a src plus two ext URLs gives three entries, while a null or empty ext
     * list gives just one.
     */
    @Override
    public List<PtgImageInfo> getImageList() {
        List<PtgImageInfo> ptgImageInfoList = new ArrayList<>();
        List<String> extUrls = advertInfo.getExt_urls();

        if (extUrls == null || extUrls.isEmpty()) {
            PtgImageInfo ptgImageInfo = new PtgImageInfo();
            ptgImageInfo.setImageUrl(advertInfo.getSrc());
            ptgImageInfo.setWidth(advertInfo.getWidth());
            ptgImageInfo.setHeight(advertInfo.getHeight());
            ptgImageInfo.setMimeType(advertInfo.getMime());
            ptgImageInfoList.add(ptgImageInfo);
        } else {
            PtgImageInfo ptgImageInfo = new PtgImageInfo();
            ptgImageInfo.setImageUrl(advertInfo.getSrc());
            ptgImageInfo.setWidth(advertInfo.getWidth());
            ptgImageInfo.setHeight(advertInfo.getHeight());
            ptgImageInfo.setMimeType(advertInfo.getMime());
            ptgImageInfoList.add(ptgImageInfo);

            for (String extUrl : extUrls) {
                PtgImageInfo extPtgImageInfo = new PtgImageInfo();
                extPtgImageInfo.setImageUrl(extUrl);
                extPtgImageInfo.setWidth(advertInfo.getWidth());
                extPtgImageInfo.setHeight(advertInfo.getHeight());
                extPtgImageInfo.setMimeType(advertInfo.getMime());
                ptgImageInfoList.add(extPtgImageInfo);
            }

        }

        return ptgImageInfoList;
    }

    @Override
    public String getSrc() {
        return advertInfo.getSrc();
    }

    @Override
    public String getMime() {
        return advertInfo.getMime();
    }

    @Override
    public int getWidth() {
        return advertInfo.getWidth();
    }

    @Override
    public int getHeight() {
        return advertInfo.getHeight();
    }

    @Override
    public int getAction() {
        return advertInfo.getAction();
    }

    @Override
    public String getUrl() {
        return advertInfo.getUrl();
    }

    @Override
    public AppInfo getApp() {
        return advertInfo.getApp();
    }

    @Override
    public String getSource() {
        return advertInfo.getSource();
    }

    /**
     * Returns the Ad's list directly, so the result may be null, unlike getImageList, which always
     * has at least one entry.
     */
    @Override
    public List<String> getExtUrls() {
        return advertInfo.getExt_urls();
    }

    /**
     * Copies three fields of the Ad's ext object into a fresh map under the keys icon, logo and
     * advertiserName. When ext is null the map is empty rather than null.
     */
    @Override
    public Map<String, Object> getExt() {
        Map<String, Object> map = new HashMap<>();
        if(advertInfo.getExt()!=null){
            map.put("icon",advertInfo.getExt().getIcon());
            map.put("logo", advertInfo.getExt().getLogo());
            map.put("advertiserName", advertInfo.getExt().getAdvertiserName());
        }
        return map;
    }

    @Override
    public long getPrice() {
        return advertInfo.getPrice();
    }

    /**
     * Classifies by MIME type only: a MIME equal to either the FLV or the MP4 constant gives 2,
     * and any other value gives 1. getMime() must return non-null here.
     */
    @Override
    public int getType() {
        // 1：原生图片、2：原生视频
        if (advertInfo.getMime().equals(AdParseConstant.MINME_TYPE_FLV)
                || advertInfo.getMime().equals(AdParseConstant.MINME_TYPE_MP4)) {
            return 2;
        }
        return 1;
    }

    @Override
    public long getDuration() {
        return advertInfo.getDuration();
    }

    @Override
    public boolean isSupportShake(){
        return advertInfo.isSupportShake();
    }

    @Override
    public View getAdMediaView(Context context) {
        return null;
    }
}
