// Stand-in for the WindMill dex SDK's reward video callbacks (cj.mobile.wm.common.Ilistener.XAdRewardVideoListener).
package cj.mobile.wm.common.Ilistener;

import android.os.Bundle;

public interface XAdRewardVideoListener {
    void onAdRequest();

    void onAdLoad();

    void onNoAd(String msg);

    void onExposure();

    void onClick();

    void onVideoComplete();

    void onVideoError(String msg);

    void onRewarded(boolean verify, Bundle info);

    void onAdClose();
}
