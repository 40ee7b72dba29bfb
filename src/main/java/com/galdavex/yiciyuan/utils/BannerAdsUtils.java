/*
 * Loads one banner ad into a given container when constructed, and passes each of the ad's
 * callbacks on to a caller-supplied LoadAd listener. When the ad closes it is destroyed through
 * the public banners list, which callers must fill for either destroy method to have any effect.
 */
package com.galdavex.yiciyuan.utils;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import cj.mobile.CJBanner;
import cj.mobile.listener.CJBannerListener;

import java.util.List;

public class BannerAdsUtils {
    private LoadAd loadAd;
    /**
     * Not created here; while it is null both destroy methods do nothing.
     */
    public List<CJBanner> banners;

    public interface LoadAd {
        void onLoad(CJBanner cjBanner);

        void onShow();

        void onError(String code, String msg);

        void onClick();

        void onClose();
    }


    /**
     * Destroys and removes only the first identical entry and then stops; an ad not in the list is
     * ignored.
     */
    public void destroy(CJBanner cjBanner) {
        if (banners != null && banners.contains(cjBanner)) {
            for (int i = 0; i < banners.size(); i++) {
                if (banners.get(i) == cjBanner) {
                    banners.get(i).destroy();
                    banners.remove(cjBanner);
                    return;
                }
            }
        }
    }

    /**
     * Destroys every ad in the list and then empties it, so the same instance can be reused.
     */
    public void destroy() {
        if (banners != null) {
            for (int i = 0; i < banners.size(); i++) {
                banners.get(i).destroy();
            }
            banners.clear();
        }
    }

    /**
     * Must be called before the ad's first callback, since each callback calls loadAd without a
     * null check.
     */
    public void setLoadAd(LoadAd loadAd) {
        this.loadAd = loadAd;
    }

    /**
     * 会对横幅广告容器，进行固定内容填充
     * 计算方式：要保证广告的高，不要超过父布局
     */
    public BannerAdsUtils(Activity activity, FrameLayout flBanner, String cjSid) {
        CJBanner cjBanner = new CJBanner();
        // The container must already be laid out, or both sizes read 0. The height requested is
        // the container height divided by 3.4; for example, a 340 px container asks for a 100 px
        // banner.
        cjBanner.loadAd(activity, cjSid, flBanner.getWidth(), (int) (flBanner.getHeight() / 3.4), new CJBannerListener() {
            @Override
            public void onLoad() {
                Log.e("ly_ad", "onLoad");
                // The listener gets the ad before the container is cleared and the ad is shown in
                // it.
                loadAd.onLoad(cjBanner);
                flBanner.removeAllViews();
                cjBanner.showAd(flBanner);
            }

            @Override
            public void onShow() {
                loadAd.onShow();
            }


            @Override
            public void onError(String code, String msg) {
                loadAd.onError(code, msg);

            }

            @Override
            public void onClick() {
                loadAd.onClick();
            }

            @Override
            public void onClose() {
                loadAd.onClose();
                destroy(cjBanner);
            }
        });
    }
}
