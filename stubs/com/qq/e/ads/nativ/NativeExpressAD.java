// Stand-in for the GDT (Tencent) ad SDK: loads native express ads, posted to the main looper.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import standin.StandInAds;

/**
 * Ad size and video option are ignored here. On a fill, loadAD builds exactly count views that
 * share this loader's listener, so a count of 0 or less gives onADLoaded an empty list.
 */
public class NativeExpressAD {
    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> views);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onNoAD(AdError error);
    }

    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void loadAD(int count) {
        StandInAds.load(posId, () -> {
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                views.add(new NativeExpressADView(context, posId, listener));
            }
            listener.onADLoaded(views);
        }, () -> listener.onNoAD(new AdError(StandInAds.NO_FILL_CODE, StandInAds.NO_FILL_MSG)));
    }
}
