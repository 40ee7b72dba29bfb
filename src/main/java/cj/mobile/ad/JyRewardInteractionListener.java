/*
 * Forwards show, click, close, reward and video-complete events of a reward video to the app's
 * listener and reports show, click and reward to the server. The reward report is sent from one of
 * two places, chosen by the adapter's cache setting. With cache on, RewardCallbackTask sends it on
 * a new thread after the show; with cache off, onReward sends it directly. Either way a non-null,
 * non-empty media id is needed.
 */
package cj.mobile.ad;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AppConfig;
import cj.mobile.core.SignUtil;

import cn.jy.ad.sdk.jyapi.JyRewardVideo;

import java.util.Map;

public class JyRewardInteractionListener implements JyRewardVideo.AdInteractionListener {

    public final JyRewardVideoLoadListener loader;

    public JyRewardInteractionListener(JyRewardVideoLoadListener loadListener) {
        this.loader = loadListener;
    }

    @Override
    public void onAdShow() {
        // This default is kept when the ad or its extra info can't be read; a map without
        // "request_id" yields null instead.
        String extendId = "unknown";
        try {
            Map<String, Object> extraInfo = loader.adapter
                    .getRewardVideoAd().getExtraInfo();
            if (extraInfo != null) {
                extendId = (String) extraInfo.get("request_id");
            }
        } catch (Exception e) {
        }
        AdHttpClient.reportWinPrice(loader.context, loader.placementId, "jy", loader.codeId, loader.adapter.getPrice(),
                loader.adapter.getBidDiscount(), loader.adapter.getMediaId(), loader.slotId, extendId);
        if (loader.listener != null) {
            loader.listener.onShow();
            loader.listener.onVideoStart();
        }
        // 开启缓存时, 展示后在后台线程上报奖励
        if (loader.adapter.isCacheEnabled()) {
            // The report is skipped when the media id is null or empty, just as in onReward.
            if (loader.adapter.getMediaId() != null && !loader.adapter
                    .getMediaId().equals("")) {
                new Thread(new RewardCallbackTask(this)).start();
            }
        }
    }

    @Override
    public void onAdClicked() {
        AdHttpClient.reportBidLoss(loader.context, loader.placementId, "jy", loader.codeId, loader.adapter.getPrice(),
                loader.adapter.getBidDiscount(), loader.adapter.getMediaId(), loader.slotId);
        if (loader.listener != null) {
            loader.listener.onClick();
        }
    }

    @Override
    public void onAdClose() {
        if (loader.listener != null) {
            loader.listener.onClose();
        }
    }

    @Override
    public void onReward(String obj) {
        // 未开启缓存时, 在奖励回调中上报奖励
        if (!loader.adapter.isCacheEnabled()) {
            if (loader.adapter.getMediaId() != null && !loader.adapter
                    .getMediaId().equals("")) {
                // Time is in whole seconds and goes both into the signature and into the request,
                // so the same value must be used for both.
                long curTime = System.currentTimeMillis() / 1000;
                // The signature is the MD5 of placement id, slot id, seconds, media id and app key
                // concatenated in that order, and RewardCallbackTask builds it the same way.
                String sign = SignUtil.md5(loader.placementId
                        + loader.slotId + curTime + loader.adapter
                        .getMediaId() + AppConfig.decodeAppKey());
                AdHttpClient client = new AdHttpClient();
                client.reportReward(loader.context, curTime, loader.placementId, loader.adapter.getMediaId(),
                        loader.adapter.getMediaKey(), loader.slotId, sign);
            }
        }

        if (loader.listener != null) {
            // The app's listener gets a different value: the MD5 of slot id plus app key. It holds
            // no time, so it is the same for every reward on this slot, and it is sent whether or
            // not the server report ran.
            loader.listener.onReward(SignUtil.md5(loader.slotId + AppConfig
                    .decodeAppKey()));
        }
    }

    @Override
    public void onVideoComplete() {
        if (loader.listener != null) {
            loader.listener.onVideoEnd();
        }
    }
}
