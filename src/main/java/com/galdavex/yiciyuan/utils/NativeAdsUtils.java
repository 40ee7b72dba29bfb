/*
 * Loads one express native ad sized to a container's width when constructed, and puts the returned
 * view into that container on success. Each ad callback is passed on to a caller-supplied LoadAd
 * listener, which must be set before the callbacks arrive because it is called without a null
 * check. Closing the ad destroys it through the public nativeExpresses list, which callers own.
 * While that list is null or lacks the ad, nothing is destroyed.
 */
package com.galdavex.yiciyuan.utils;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import cj.mobile.CJNativeExpress;
import cj.mobile.listener.CJNativeExpressListener;

import java.util.List;

public class NativeAdsUtils {
    private LoadAd loadAd;
    /**
     * Not created here, so it stays null until a caller assigns a list.
     */
    public List<CJNativeExpress> nativeExpresses;


    public interface LoadAd {
        void loadSuccess(View view, CJNativeExpress cjNativeExpress);

        void onShow();

        void onError(String code, String msg);

        void onClick(View view);

        void onClose(View view);
    }


    /**
     * Destroys and removes only an ad held in nativeExpresses. Any other ad, or a null list, is
     * ignored.
     */
    public void destroy(CJNativeExpress cjNativeExpress) {
        if (nativeExpresses != null && nativeExpresses.contains(cjNativeExpress)) {
            for (int i = 0; i < nativeExpresses.size(); i++) {
                if (nativeExpresses.get(i) == cjNativeExpress) {
                    nativeExpresses.get(i).destroy();
                    nativeExpresses.remove(cjNativeExpress);
                    return;
                }
            }
        }
    }

    /**
     * Destroys each ad in the list and then clears it; a null list is left alone.
     */
    public void destroy() {
        if (nativeExpresses != null) {
            for (int i = 0; i < nativeExpresses.size(); i++) {
                nativeExpresses.get(i).destroy();
            }
            nativeExpresses.clear();
        }
    }

    public void setLoadAd(LoadAd loadAd) {
        this.loadAd = loadAd;
    }

    /**
     * 加载模板信息流广告，宽度与容器一致，加载成功后填充到容器中
     */
    public NativeAdsUtils(Activity activity, FrameLayout flSplash, String cjSid) {
        CJNativeExpress cjNativeExpress = new CJNativeExpress();
        // The container must already be laid out, since its width is read now and would be 0
        // before layout; 0 is passed as the height.
        cjNativeExpress.loadAd(activity, flSplash.getWidth(), 0, cjSid, new CJNativeExpressListener() {
                    @Override
                    public void loadSuccess(View view) {
                        // The listener is called before the container's old views are removed and
                        // the new ad view is added.
                        loadAd.loadSuccess(view, cjNativeExpress);
                        flSplash.removeAllViews();
                        flSplash.addView(view);
                    }

                    @Override
                    public void onShow(View view) {
                        loadAd.onShow();
                    }

                    @Override
                    public void onError(String code, String msg) {
                        loadAd.onError(code, msg);
                    }

                    @Override
                    public void onClick(View view) {
                        loadAd.onClick(view);
                    }

                    @Override
                    public void onClose(View view) {
                        loadAd.onClose(view);
                        // The ad is destroyed only if the caller added it to nativeExpresses.
                        destroy(cjNativeExpress);
                    }
                }

        );
    }


}
