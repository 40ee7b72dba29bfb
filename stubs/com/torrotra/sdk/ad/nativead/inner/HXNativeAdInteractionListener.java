// Stand-in for the HX ad SDK's native ad callbacks (com.torrotra.sdk.ad.nativead.inner.HXNativeAdInteractionListener).
package com.torrotra.sdk.ad.nativead.inner;

import android.view.View;

import com.torrotra.sdk.model.HXErrorInfo;

public abstract class HXNativeAdInteractionListener {
    public abstract void onRenderSuccess(View view, float width, float height);

    public abstract void onRenderFail(HXErrorInfo errorInfo);

    public abstract void onAdExposed();

    public abstract void onAdExposedFailed();

    public abstract void onAdClicked();

    public abstract void onAdClosed();
}
