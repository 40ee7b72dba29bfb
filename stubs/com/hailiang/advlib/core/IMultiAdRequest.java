// Stand-in for Hailiang's ad request runner (com.hailiang.advlib.core.IMultiAdRequest): plain, no real ad service.
package com.hailiang.advlib.core;

import standin.StandInAds;

public class IMultiAdRequest {
    public void invokeADV(AdRequestParam param) {
        StandInAds.load(param.slotId, () -> param.loadListener.onADLoaded(new IMultiAdObject(param.slotId)),
                () -> param.loadListener.onAdFailed(StandInAds.NO_FILL_MSG));
    }
}
