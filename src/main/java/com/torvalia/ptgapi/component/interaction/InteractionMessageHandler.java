/*
 * Holds a process-wide registry of interstitial ad state, keyed by an advert key string. One side
 * stores config, ad, slot, interaction listener and close listener for a key. Other code later
 * looks them up or fires events by the same key. Every method ignores an empty or null key. Event
 * methods do nothing when no listener is registered for the key. onDestroy drops every entry for a
 * key, which lets setAdvertData store fresh values for it again.
 */
package com.torvalia.ptgapi.component.interaction;

import android.text.TextUtils;

import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.interf.PtgInteractionAd;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.InterstitialConfig;
import com.torvalia.ptgapi.activity.PtgInteractionActivity;

import java.util.concurrent.ConcurrentHashMap;

public class InteractionMessageHandler {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static InteractionMessageHandler ourInstance;
    private ConcurrentHashMap<String, InterstitialConfig> interstitialConfigMap = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, Ad> adMap = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, AdSlot> adSlotMap = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, PtgInteractionAd.AdInteractionListener> ptgInteractionAdLoaderMap = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, PtgInteractionActivity.ICloseListener> closeListenerConcurrentHashMap = new ConcurrentHashMap<>();


    public static InteractionMessageHandler getInstance() {
        // The unsynchronized check skips locking once the instance exists. The second check inside
        // the lock stops two threads that both saw null from creating two instances.
        if (ourInstance == null) {
            synchronized (InteractionMessageHandler.class) {
                if (ourInstance == null) {
                    ourInstance = new InteractionMessageHandler();
                }
            }
        }
        return ourInstance;
    }

    private InteractionMessageHandler() {

    }

    /**
     * ConcurrentHashMap rejects null values, so a null config, ad or slot throws
     * NullPointerException. A null config throws before anything is stored, and a null slot throws
     * after the config and ad are already stored.
     */
    public void setAdvertData(String advertKey, InterstitialConfig interstitialConfig, Ad ad, AdSlot adSlot) {
        if (TextUtils.isEmpty(advertKey)) {
            return;
        }
        // putIfAbsent keeps the first value stored for a key. Calling again with new data for the
        // same key changes nothing until onDestroy removes the old entries.
        interstitialConfigMap.putIfAbsent(advertKey, interstitialConfig);
        adMap.putIfAbsent(advertKey, ad);
        adSlotMap.putIfAbsent(advertKey, adSlot);
    }

    public InterstitialConfig getInterstitialConfig(String advertKey) {
        if (TextUtils.isEmpty(advertKey)) {
            return null;
        }
        return interstitialConfigMap.get(advertKey);
    }

    public Ad getAdvertInfo(String advertKey) {
        if (TextUtils.isEmpty(advertKey)) {
            return null;
        }
        return adMap.get(advertKey);
    }

    public AdSlot getAdSlot(String advertKey) {
        if (TextUtils.isEmpty(advertKey)) {
            return null;
        }
        return adSlotMap.get(advertKey);
    }

    public void registerRewardInteractionListener(String advertKey, PtgInteractionAd.AdInteractionListener adInteractionListener) {
        if (TextUtils.isEmpty(advertKey)) {
            return;
        }
        // Unlike setAdvertData, a later registration replaces the earlier listener for the key. A
        // null listener makes put throw NullPointerException.
        if (ptgInteractionAdLoaderMap.containsKey(advertKey)) {
            ptgInteractionAdLoaderMap.remove(advertKey);
        }
        ptgInteractionAdLoaderMap.put(advertKey, adInteractionListener);
    }

    /**
     * Forwards the event only to the listener registered under this key.
     */
    public void onAdDismiss(String advert) {
        if (TextUtils.isEmpty(advert)) {
            return;
        }
        PtgInteractionAd.AdInteractionListener adInteractionListener = ptgInteractionAdLoaderMap.get(advert);
        if (adInteractionListener != null) {
            adInteractionListener.onAdDismiss();
        }
    }

    public void onAdShow(String advert) {
        if (TextUtils.isEmpty(advert)) {
            return;
        }
        PtgInteractionAd.AdInteractionListener adInteractionListener = ptgInteractionAdLoaderMap.get(advert);
        if (adInteractionListener != null) {
            adInteractionListener.onAdShow();
        }
    }

    public void onAdClicked(String advert) {
        if (TextUtils.isEmpty(advert)) {
            return;
        }
        PtgInteractionAd.AdInteractionListener adInteractionListener = ptgInteractionAdLoaderMap.get(advert);
        if (adInteractionListener != null) {
            adInteractionListener.onAdClicked();
        }
    }

    public void onRenderError(String advert, int consumerErrCode, String consumerErrMsg) {
        if (TextUtils.isEmpty(advert)) {
            return;
        }
        PtgInteractionAd.AdInteractionListener adInteractionListener = ptgInteractionAdLoaderMap.get(advert);
        if (adInteractionListener != null) {
            // Wraps the caller's own code and message in an error with the fixed code 50007 and
            // consumer type "ptgapi".
            adInteractionListener.onRenderError(new AdErrorImpl().setConsumerType("ptgapi")
                    .setConsumerErrCode(consumerErrCode).setConsumerErrMsg(consumerErrMsg).setErrorCode(50007).setMessage("渲染失败！"));
        }
    }

    /**
     * Clears the key from all five maps, including listeners, so events sent afterwards for it are
     * dropped.
     */
    public void onDestroy(String advert) {
        if (TextUtils.isEmpty(advert)) {
            return;
        }
        interstitialConfigMap.remove(advert);
        adMap.remove(advert);
        adSlotMap.remove(advert);
        ptgInteractionAdLoaderMap.remove(advert);
        closeListenerConcurrentHashMap.remove(advert);
    }

    /**
     * Replaces any earlier close listener for the key. A null listener makes put throw
     * NullPointerException.
     */
    public void registerCloseListener(String advert, PtgInteractionActivity.ICloseListener closeListener) {
        if (TextUtils.isEmpty(advert)) {
            return;
        }
        if (closeListenerConcurrentHashMap.containsKey(advert)) {
            closeListenerConcurrentHashMap.remove(advert);
        }
        closeListenerConcurrentHashMap.put(advert, closeListener);
    }

    /**
     * Calls onClose on the close listener registered for the key, if there is one.
     */
    public void onCloseAdvert(String advert) {
        if (TextUtils.isEmpty(advert)) {
            return;
        }
        PtgInteractionActivity.ICloseListener closeListener = closeListenerConcurrentHashMap.get(advert);
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    /**
     * Removes only the close listener. Data and the interaction listener stay until onDestroy.
     */
    public void unregisterCloseListener(String advert) {
        if (TextUtils.isEmpty(advert)) {
            return;
        }
        if (closeListenerConcurrentHashMap.containsKey(advert)) {
            closeListenerConcurrentHashMap.remove(advert);
        }
    }

}
