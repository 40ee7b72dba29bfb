// Stand-in for TopOn's native close callback (com.anythink.nativead.api.ATNativeDislikeListener): plain, no real ad service.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public abstract class ATNativeDislikeListener {
    public abstract void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo info);
}
