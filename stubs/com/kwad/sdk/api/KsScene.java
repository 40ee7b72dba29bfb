// Stand-in for the Kuaishou ad SDK: a load request (slot id and number of ads).
package com.kwad.sdk.api;

/**
 * Only the slot id, kept as text, and the ad count (1 unless set) are kept; width and height are
 * dropped.
 */
public class KsScene {
    final String posId;
    final int adNum;

    KsScene(long posId, int adNum) {
        this.posId = String.valueOf(posId);
        this.adNum = adNum;
    }

    public static class Builder {
        private final long posId;
        private int adNum = 1;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public Builder width(int width) {
            return this;
        }

        public Builder height(int height) {
            return this;
        }

        public KsScene build() {
            return new KsScene(posId, adNum);
        }
    }
}
