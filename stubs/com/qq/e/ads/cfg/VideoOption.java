// Stand-in for the GDT (Tencent) ad SDK: video options; only the autoplay policy matters to the stand-in.
package com.qq.e.ads.cfg;

/**
 * Of all the builder's settings, this stub keeps only the autoplay policy, which autoPlays
 * compares with ALWAYS; an unset policy stays 0 and so never autoplays.
 */
public class VideoOption {
    public static final class AutoPlayPolicy {
        public static final int ALWAYS = 1;

        private AutoPlayPolicy() {
        }
    }

    private final int autoPlayPolicy;

    VideoOption(int autoPlayPolicy) {
        this.autoPlayPolicy = autoPlayPolicy;
    }

    public boolean autoPlays() {
        return autoPlayPolicy == AutoPlayPolicy.ALWAYS;
    }

    public static class Builder {
        private int autoPlayPolicy;

        public Builder setAutoPlayPolicy(int policy) {
            autoPlayPolicy = policy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public Builder setEnableDetailPage(boolean enable) {
            return this;
        }

        public Builder setNeedCoverImage(boolean need) {
            return this;
        }

        public Builder setNeedProgressBar(boolean need) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption(autoPlayPolicy);
        }
    }
}
