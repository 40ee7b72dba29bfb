// Stand-in for the WindMill dex SDK's ad request (cj.mobile.wm.common.bean.WMAdSlot).
package cj.mobile.wm.common.bean;

public final class WMAdSlot {
    public final String slotId;
    public final int width;
    public final int height;

    private WMAdSlot(Builder b) {
        slotId = b.slotId;
        width = b.width;
        height = b.height;
    }

    public static class Builder {
        private String slotId;
        private int width;
        private int height;

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setAdSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * This stub ignores muted and orientation. Only the slot id and the size reach the built
         * WMAdSlot.
         */
        public Builder setMuted(boolean muted) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public WMAdSlot builder() {
            return new WMAdSlot(this);
        }
    }
}
