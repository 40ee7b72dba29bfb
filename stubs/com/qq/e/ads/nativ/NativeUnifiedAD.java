// Stand-in for the GDT (Tencent) ad SDK: loads self-rendered native ads, posted to the main looper.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import standin.StandInAds;

/**
 * Video-duration limits are ignored here; a fill gives exactly count ads, or an empty list for 0
 * or less.
 */
public class NativeUnifiedAD {
    private final Context context;
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void loadData(int count) {
        StandInAds.load(posId, () -> {
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new NativeUnifiedADData(context, posId));
            }
            listener.onADLoaded(ads);
        }, () -> listener.onNoAD(new AdError(StandInAds.NO_FILL_CODE, StandInAds.NO_FILL_MSG)));
    }
}
