/*
 * Callback that delivers either the list of loaded ads or a load error.
 */
package com.bytedance.msdk.api.on.callback.interaction;

import com.bytedance.msdk.api.fx_2;

import java.util.List;

public interface NativeAdListener2 {
    void onAdLoaded(List<MediatedAd> ads);
    void onAdError(fx_2 error);
}
