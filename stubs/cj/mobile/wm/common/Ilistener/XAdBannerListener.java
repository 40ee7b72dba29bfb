// Stand-in for the WindMill dex SDK's banner callbacks (cj.mobile.wm.common.Ilistener.XAdBannerListener).
package cj.mobile.wm.common.Ilistener;

import android.view.View;

public interface XAdBannerListener {
    void onAdRequest();

    void onRenderSuccess(View view, int width, int height);

    void onNoAd(String msg);

    void onExposure();

    void onClick();

    void onAdClose();
}
