/*
 * Passes a close-button click on a rendered native ad to the app's listener, held by the
 * NativeAdLoadListener that created this object. Nothing happens when that listener is null.
 */
package cj.mobile.ad;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;

class NativeDislikeListener extends ATNativeDislikeListener {
    private final NativeAdLoadListener loadListener;

    NativeDislikeListener(NativeAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo atAdInfo) {
        if (loadListener.listener != null) {
            loadListener.listener.onClose(view);
        }
    }
}
