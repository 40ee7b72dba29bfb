// Stand-in for the WindMill dex SDK's native express callbacks (cj.mobile.wm.common.Ilistener.XAdNativeExpressListener).
package cj.mobile.wm.common.Ilistener;

import android.view.View;

public interface XAdNativeExpressListener {
    void onAdRequest();

    void onADIsVideo(boolean isVideo);

    void onRenderSuccess(View view, int width, int height);

    void onNoAd(String msg);

    void onExposure();

    void onClick();

    void onAdClose();
}
