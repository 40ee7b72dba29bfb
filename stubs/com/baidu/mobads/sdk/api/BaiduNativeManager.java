// Stand-in for Baidu's native ad loader (com.baidu.mobads.sdk.api.BaiduNativeManager): plain, no real ad service.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import standin.StandInAds;

public class BaiduNativeManager {
    private final Context context;
    private final String id;

    public BaiduNativeManager(Context context, String id) {
        this.context = context;
        this.id = id;
    }

    public void setAppSid(String appSid) {
    }

    /**
     * The request parameters are ignored and at most one ad is delivered, whereas Baidu may return
     * several.
     */
    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        StandInAds.load(id, () -> listener.onNativeLoad(Collections.singletonList(new ExpressResponse(context, id))),
                () -> listener.onNoAd(StandInAds.NO_FILL_CODE, StandInAds.NO_FILL_MSG, null));
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> list);

        void onNativeFail(int code, String msg, ExpressResponse response);

        void onNoAd(int code, String msg, ExpressResponse response);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }
}
