// Stand-in for the HX ad SDK's native load callbacks (com.torrotra.sdk.ad.nativead.inner.HXNativeAdListener).
package com.torrotra.sdk.ad.nativead.inner;

import com.torrotra.sdk.model.HXErrorInfo;

import java.util.List;

public interface HXNativeAdListener {
    void onAdLoadSucceed(List<HXNativeAdData> list);

    void onAdLoadFailed(HXErrorInfo errorInfo);
}
