// Stand-in for TopOn's native ad container view (com.anythink.nativead.api.ATNativeAdView): plain, no real ad service.
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {
    public ATNativeAdView(Context context) {
        super(context);
    }

    public void destory() {
        removeAllViews();
    }
}
