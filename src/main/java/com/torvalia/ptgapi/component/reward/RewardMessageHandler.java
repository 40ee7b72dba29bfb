/*
 * Keeps per-ad data in one process-wide singleton: the ad, its slot parameters, a list of
 * reward-video interaction listeners and a list of app-download listeners, all keyed by the same
 * string code. Callers store the ad with setAdvertData, which uses ad.beanHashCode() as the key,
 * and register listeners under that same code. Each event method looks up the list for the code
 * and calls the matching callback on every listener, in the order they were first registered. An
 * event for a code with no list, an empty list, or a list removed by onDestroy does nothing, so
 * events may arrive before any listener is registered without failing.
 */
package com.torvalia.ptgapi.component.reward;

import android.os.Bundle;

import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 激励视频消息调转器
 *
 */
public class RewardMessageHandler {

    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static RewardMessageHandler ourInstance;
    //每个广告实例的广告数据映射
    private final Map<String, Ad> adConcurrentHashMap = new ConcurrentHashMap<>();
    //每个广告实例的广告槽位参数映射
    private final Map<String, AdSlot> adSlotConcurrentHashMap = new ConcurrentHashMap<>();
    //每个广告实例对交互监听集合的映射
    private final Map<String, List<PtgRewardVideoAd.RewardAdInteractionListener>> rewardAdInteractionListenerMap = new ConcurrentHashMap<>();
    //每个广告实例的APP下载监听映射
    private final Map<String, List<PtgAppDownloadListener>> appdownloadListenerMap = new ConcurrentHashMap<>();

    /**
     * The first null check skips the lock once the instance exists; the second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static RewardMessageHandler getInstance() {
        if (ourInstance == null) {
            synchronized (RewardMessageHandler.class) {
                if (ourInstance == null) {
                    ourInstance = new RewardMessageHandler();
                }
            }
        }
        return ourInstance;
    }

    /**
     * Private so getInstance is the only way to obtain the handler.
     */
    private RewardMessageHandler() {
    }

    //保存广告数据
    public void setAdvertData(Ad ad, AdSlot adSlot) {
        synchronized (adConcurrentHashMap) {
            // The key is ad.beanHashCode(), and the same string must be passed as code to the
            // getters, registration and event methods. Storing another ad with the same key
            // replaces both the earlier ad and its slot, and a null ad throws here.
            adConcurrentHashMap.put(ad.beanHashCode(), ad);
        }
        synchronized (adConcurrentHashMap) {
            adSlotConcurrentHashMap.put(ad.beanHashCode(), adSlot);
        }
    }

    /**
     * Returns null for a code that was never stored or was removed by onDestroy.
     */
    public Ad getAdvertInfo(String code) {
        return adConcurrentHashMap.get(code);
    }

    public AdSlot getAdSlot(String code) {
        return adSlotConcurrentHashMap.get(code);
    }

    //保存激励视频交互事件监听
    public void registerRewardInteractionListener(String code, PtgRewardVideoAd.RewardAdInteractionListener interactionListener) {
        synchronized (rewardAdInteractionListenerMap) {
            // Get-or-create happens inside the lock so two registrations for a new code end up in
            // one shared list, instead of one list replacing the other.
            List<PtgRewardVideoAd.RewardAdInteractionListener> listenerList = rewardAdInteractionListenerMap.get(code);
            if (listenerList == null) {
                listenerList = new ArrayList<>();
                rewardAdInteractionListenerMap.put(code, listenerList);
            }
            // contains compares with equals, so registering the same listener twice keeps one
            // entry and it receives each event once.
            if (!listenerList.contains(interactionListener)) {
                listenerList.add(interactionListener);
            }
        }
    }

    //保存激励视频下载事件监听
    public void registerPtgAppDownloadListener(String code, PtgAppDownloadListener appDownloadListener) {
        synchronized (appdownloadListenerMap) {
            // Same get-or-create and duplicate check as for interaction listeners, on the separate
            // download map; a code may have download listeners without interaction listeners, or
            // the reverse.
            List<PtgAppDownloadListener> listenerList = appdownloadListenerMap.get(code);
            if (listenerList == null) {
                listenerList = new ArrayList<>();
                appdownloadListenerMap.put(code, listenerList);
            }
            if (!listenerList.contains(appDownloadListener)) {
                listenerList.add(appDownloadListener);
            }
        }
    }

    //视频 播放 完成   onVideoComplete
    public void onVideoComplete(String code) {
        // Every interaction event below follows this pattern: look up the list with no lock and
        // call each listener synchronously on the caller's thread; a listener that throws stops
        // delivery to the listeners after it.
        List<PtgRewardVideoAd.RewardAdInteractionListener> list = rewardAdInteractionListenerMap.get(code);
        if (list != null && !list.isEmpty()) {
            for(PtgRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener:list) {
                rewardAdInteractionListener.onVideoComplete();
            }
        }
    }

    //视频 跳过 onSkippedVideo
    public void onSkippedVideo(String code) {
        List<PtgRewardVideoAd.RewardAdInteractionListener> list = rewardAdInteractionListenerMap.get(code);
        if (list != null && !list.isEmpty()) {
            for(PtgRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener:list) {
                rewardAdInteractionListener.onSkippedVideo();
            }
        }
    }

    //视频 错误 onVideoError
    public void onVideoError(String code, int errorCode, String msg) {
        // errorCode and msg are passed to the listeners unchanged.
        List<PtgRewardVideoAd.RewardAdInteractionListener> list = rewardAdInteractionListenerMap.get(code);
        if (list != null && !list.isEmpty()) {
            for(PtgRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener:list) {
                rewardAdInteractionListener.onVideoError(errorCode, msg);
            }
        }
    }

    //渲染 错误 onRenderError
    public void onRenderError(String code, AdError ptgSdkError) {
        List<PtgRewardVideoAd.RewardAdInteractionListener> list = rewardAdInteractionListenerMap.get(code);
        if (list != null && !list.isEmpty()) {
            for(PtgRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener:list) {
                rewardAdInteractionListener.onRenderError(ptgSdkError);
            }
        }
    }

    //广告关闭 onAdClose
    public void onAdClose(String code) {
        List<PtgRewardVideoAd.RewardAdInteractionListener> list = rewardAdInteractionListenerMap.get(code);
        if (list != null && !list.isEmpty()) {
            for(PtgRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener:list) {
                rewardAdInteractionListener.onAdClose();
            }
        }
    }

    //广告点击 onAdVideoBarClick
    public void onAdVideoBarClick(String code) {
        List<PtgRewardVideoAd.RewardAdInteractionListener> list = rewardAdInteractionListenerMap.get(code);
        if (list != null && !list.isEmpty()) {
            for(PtgRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener:list) {
                rewardAdInteractionListener.onAdVideoBarClick();
            }
        }
    }

    //激励验证  onRewardVerify
    public void onRewardVerify(String code, boolean rewardVerify, Bundle extraInfo) {
        // The verify flag and the extraInfo Bundle are passed to each listener unchanged.
        List<PtgRewardVideoAd.RewardAdInteractionListener> list = rewardAdInteractionListenerMap.get(code);
        if (list != null && !list.isEmpty()) {
            for(PtgRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener:list) {
                rewardAdInteractionListener.onRewardVerify(rewardVerify, extraInfo);
            }
        }
    }

    //广告展示 onAdShow
    public void onAdShow(String code) {
        List<PtgRewardVideoAd.RewardAdInteractionListener> list = rewardAdInteractionListenerMap.get(code);
        if (list != null && !list.isEmpty()) {
            for(PtgRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener:list) {
                rewardAdInteractionListener.onAdShow();
            }
        }
    }


    /**
     * Removes the code from all four maps, so later events for it reach no listener and
     * getAdvertInfo and getAdSlot return null. A later setAdvertData or register call with the
     * same code starts again with empty lists.
     */
    public void onDestroy(String code) {
        synchronized (adConcurrentHashMap) {
            adConcurrentHashMap.remove(code);
        }
        synchronized (adSlotConcurrentHashMap) {
            adSlotConcurrentHashMap.remove(code);
        }
        synchronized (rewardAdInteractionListenerMap) {
            rewardAdInteractionListenerMap.remove(code);
        }
        synchronized (appdownloadListenerMap) {
            appdownloadListenerMap.remove(code);
        }
    }

    public void onIdle(String code) {
        // The download events use the same lookup-and-loop pattern on the download listener map,
        // which is separate from the interaction map.
        List<PtgAppDownloadListener> list = appdownloadListenerMap.get(code);
        if (list != null && !list.isEmpty()) {
            for(PtgAppDownloadListener appDownloadListener:list) {
                appDownloadListener.onIdle();
            }
        }
    }

    /**
     * total and current are passed through as raw values, for example total 1000 and current 250
     * reach each listener as (1000, 250, fileName); no percentage is worked out here.
     */
    public void onDownloadActive(String code, long total, long current, String fileName) {
        List<PtgAppDownloadListener> list = appdownloadListenerMap.get(code);
        if (list != null && !list.isEmpty()) {
            for(PtgAppDownloadListener appDownloadListener:list) {
                appDownloadListener.onDownloadActive(total,current,fileName);
            }
        }
    }

    public void onDownloadPaused(String code, long total, long current, String fileName) {
        List<PtgAppDownloadListener> list = appdownloadListenerMap.get(code);
        if (list != null && !list.isEmpty()) {
            for(PtgAppDownloadListener appDownloadListener:list) {
                appDownloadListener.onDownloadPaused(total,current,fileName);
            }
        }
    }

    public void onDownloadFailed(String code, String fileName) {
        List<PtgAppDownloadListener> list = appdownloadListenerMap.get(code);
        if (list != null && !list.isEmpty()) {
            for(PtgAppDownloadListener appDownloadListener:list) {
                appDownloadListener.onDownloadFailed(fileName);
            }
        }
    }

    public void onDownloadFinished(String code, String fileName) {
        List<PtgAppDownloadListener> list = appdownloadListenerMap.get(code);
        if (list != null && !list.isEmpty()) {
            for(PtgAppDownloadListener appDownloadListener:list) {
                appDownloadListener.onDownloadFinished(fileName);
            }
        }
    }

    public void onInstalled(String code, String fileName) {
        List<PtgAppDownloadListener> list = appdownloadListenerMap.get(code);
        if (list != null && !list.isEmpty()) {
            for(PtgAppDownloadListener appDownloadListener:list) {
                appDownloadListener.onInstalled(fileName);
            }
        }
    }

    public void onDownloadCancel(String code) {
        List<PtgAppDownloadListener> list = appdownloadListenerMap.get(code);
        if (list != null && !list.isEmpty()) {
            for(PtgAppDownloadListener appDownloadListener:list) {
                appDownloadListener.onDownloadCancel();
            }
        }
    }
}
