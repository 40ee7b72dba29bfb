/*
 * Declares the splash ad's listener: show, click, skip and time over.
 */
package com.torvalia.adsdk.lib.interf;

public interface PtgSplashAd {
    interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onAdTimeOver();
    }
}
