// Stand-in for the Kuaishou ad SDK: how a full-screen ad plays (the stand-in plays no sound or picture).
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    public static class Builder {
        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public Builder showLandscape(boolean landscape) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
