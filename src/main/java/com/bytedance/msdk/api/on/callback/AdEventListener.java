/*
 * Callback interface for ad events: failure, click, close, show, video and reward notices, and an
 * info call, each carrying numeric codes and string details.
 */
package com.bytedance.msdk.api.on.callback;

public interface AdEventListener {
    void onAdFailed(long adId, String error, String msg);

    void onAdClick(long adId, long errorCode, String message, String ext);

    void onAdClose();

    void onAdShow();

    void onAdVideoEvent(long errorCode, long extraValue, String msg, String ext);


    void onAdReward(long errorCode, long extraValue, int rewardType, int offsetTime, String name, String ext);

    void onAdInfo(String errorJson, String abTestJson);
}
