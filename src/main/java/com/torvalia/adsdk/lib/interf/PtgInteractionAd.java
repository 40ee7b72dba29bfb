/*
 * Declares the interstitial's listener: show, click, dismiss and render error.
 */
package com.torvalia.adsdk.lib.interf;

import com.torvalia.adsdk.lib.model.AdError;

public interface PtgInteractionAd {
    interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismiss();

        void onRenderError(AdError error);
    }
}
