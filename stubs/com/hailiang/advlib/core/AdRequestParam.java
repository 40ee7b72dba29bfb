// Stand-in for Hailiang's ad request (com.hailiang.advlib.core.AdRequestParam): plain, no real ad service.
package com.hailiang.advlib.core;

import android.os.Bundle;

public class AdRequestParam {
    final String slotId;
    final ADLoadListener loadListener;

    private AdRequestParam(String slotId, ADLoadListener loadListener) {
        this.slotId = slotId;
        this.loadListener = loadListener;
    }

    public static class Builder {
        private String slotId;
        private ADLoadListener loadListener;

        public Builder adslotID(String slotId) {
            this.slotId = slotId;
            return this;
        }

        /**
         * The ad type is dropped in this stub, so every request behaves the same; the real builder
         * records it as the kind of ad to request.
         */
        public Builder adType(int type) {
            return this;
        }

        public Builder adLoadListener(ADLoadListener loadListener) {
            this.loadListener = loadListener;
            return this;
        }

        public AdRequestParam build() {
            return new AdRequestParam(slotId, loadListener);
        }
    }

    public interface ADLoadListener {
        void onADLoaded(IMultiAdObject ad);

        void onAdFailed(String msg);
    }

    public interface ADInteractionListener {
        void onADExposed();

        void onAdClick();

        void onAdClose(Bundle bundle);

        void onAdFailed(String msg);
    }

    public interface ADRewardVideoListener {
        void onAdShow(Bundle bundle);

        void onAdClick(Bundle bundle);

        void onVideoComplete(Bundle bundle);

        void onVideoError(Bundle bundle);

        void onSkippedVideo(Bundle bundle);

        void onReward(Bundle bundle);

        void onAdClose(Bundle bundle);
    }
}
