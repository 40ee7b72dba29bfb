/*
 * Handles the load result of a short-video native ad. It takes the same answered-once, bidding and
 * discount steps as the other native load listener, then builds the video view, binds the ad to it
 * and reports success. The finished view is stored on the loader, where UnifiedAdEventListener and
 * VideoMediaListener read it each time they forward an event, so those listeners are attached only
 * after the view exists. The loader's request-status map is shared with onNoAD, and whichever
 * callback runs first decides the outcome.
 */
package cj.mobile.ad;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.download.DownloadConfirmHelper;
import cj.mobile.listener.CJVideoFlowListener;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 加载短视频
 */
public class UnifiedVideoLoadListener implements NativeADUnifiedListener {
    public final GdtAdLoader loader;
    public final String adId;
    public final Activity activity;
    public final AdLoadCallback callback;
    public final String adTypeName;
    public final CJVideoFlowListener videoListener;
    public final String placementId;

    public UnifiedVideoLoadListener(GdtAdLoader loader, String adId, String adTypeName, AdLoadCallback callback, Activity activity, CJVideoFlowListener videoListener, String placementId) {
        this.loader = loader;
        this.adId = adId;
        this.adTypeName = adTypeName;
        this.callback = callback;
        this.activity = activity;
        this.videoListener = videoListener;
        this.placementId = placementId;
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {

        // A missing adId entry in the status map would unbox null, so the entry must exist before
        // this callback; a true value drops a repeated result.
        if (GdtAdLoader.getRequestStatus(loader).get(adId)) {
            return;
        }
        GdtAdLoader.getRequestStatus(loader).put(adId, true);

        // A null or empty list is an error; otherwise only the first ad is used.
        if (list == null || list.size() == 0) {
            AdLogger.logVerbose("VideoFlow", "gdt---size=0");
            AdHttpClient.recordErrorStat("gdt", adId, adTypeName, "size=0");
            callback.onError("gdt", adId);
            return;
        }
        GdtAdLoader.setNativeFeedAd(loader, list.get(0));
        if (GdtAdLoader.isBidding(loader)) {
            // A bid below the floor fails; otherwise the eCPM replaces the floor before the
            // discount below.
            if (GdtAdLoader.getNativeFeedAd(loader).getECPM() < loader.getFloorPrice()) {
                AdHttpClient.recordErrorStat("gdt", adId, adTypeName, "bidding-eCpm<后台设定");
                AdLogger.logVerbose("reward", "gdt" + "-" + adId + "-" + "bidding-eCpm<后台设定");
                if (callback != null) {
                    callback.onError("gdt", adId);
                }
                return;
            }
            loader.setFloorPrice(GdtAdLoader.getNativeFeedAd(loader).getECPM());
        }
        // The discount is in ten-thousandths and the cast truncates: an eCPM of 450 at a rate of
        // 2000 gives 360.
        loader.setFloorPrice((int) (loader.getFloorPrice() * ((10000 - GdtAdLoader.getDiscountRate(loader)) / 10000.0)));
        AdHttpClient.recordLoadStat("gdt", loader.getFloorPrice(), GdtAdLoader.getDiscountRate(loader), adId, adTypeName);
        // 创建一个mediaView 用来承载视频
        final MediaView mediaView = new MediaView(activity);
        NativeAdContainer container = new NativeAdContainer(activity);
        // The views must be added before their layout params are read, because addView supplies
        // the params and an unattached view would return null.
        container.addView(mediaView);
        // 加载模板布局并放入容器
        loader.setNativeView(LayoutInflater.from(activity).inflate(cj.mobile.R.layout.ly_gdt_draw, null));
        ((RelativeLayout) loader.getNativeView().findViewById(cj.mobile.R.id.rl_draw)).addView(container);
        // 更新父布局大小
        RelativeLayout.LayoutParams containerLP = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // This cast holds because the container was added to a RelativeLayout, which gives it
        // RelativeLayout params; both sizes then fill rl_draw.
        containerLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
        containerLP.height = ViewGroup.LayoutParams.MATCH_PARENT;
        container.setLayoutParams(containerLP);

        // This cast relies on NativeAdContainer giving its children FrameLayout params, so the
        // media view fills the container.
        FrameLayout.LayoutParams mediaViewLP = (FrameLayout.LayoutParams) mediaView.getLayoutParams();
        mediaViewLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaViewLP.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(mediaViewLP);

        // 视频播放选项
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(false) // 自动播放时不静音
                .setDetailPageMuted(false) // 设置点击大图详情页时的是否静音
                .setEnableDetailPage(false) // 设置是否开启点击大图进入详情页
                .setNeedProgressBar(false) // 设置是否显示视频进度条
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS) // 设置自动播放策略
                .build();

        // The container is bound first, then the download confirmation, media view and event
        // listeners are attached, and only then is success reported, so every listener is in place
        // once the caller may show the ad.
        GdtAdLoader.getNativeFeedAd(loader).bindAdToView(activity, container, null, null, null);
        GdtAdLoader.getNativeFeedAd(loader).setDownloadConfirmListener(DownloadConfirmHelper.LISTENER);
        GdtAdLoader.getNativeFeedAd(loader).bindMediaView(mediaView, option, new VideoMediaListener(this));
        GdtAdLoader.getNativeFeedAd(loader).setNativeAdEventListener(new UnifiedAdEventListener(this));
        callback.onSuccess("gdt", adId, loader.getFloorPrice());
    }

    @Override
    public void onNoAD(AdError adError) {

        if (GdtAdLoader.getRequestStatus(loader).get(adId)) {
            return;
        }
        // Unlike the load path, a no-ad result also sets the loader's lost-bidding flag before
        // marking the request answered.
        GdtAdLoader.setLostBidding(loader, true);
        GdtAdLoader.getRequestStatus(loader).put(adId, true);
        AdHttpClient.recordErrorStat("gdt", adId, adTypeName, adError.getErrorCode());
        AdLogger.logVerbose("VideoFlow", "gdt" + "-" + adId + "-" + adError.getErrorCode() + "---" + adError.getErrorMsg());
        callback.onError("gdt", adId);
    }
}
