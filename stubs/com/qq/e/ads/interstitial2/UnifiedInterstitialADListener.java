// Stand-in for the GDT (Tencent) ad SDK: interstitial and full-screen callbacks.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onNoAD(AdError error);

    void onADReceive();

    void onADExposure();

    void onADOpened();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();

    void onRenderSuccess();

    void onRenderFail();

    void onVideoCached();
}
