package com.torvalia.adsdk.lib.model;

/** What the media asks for: the slot id and how the ad may be shown. */
public class AdSlot {
    /**
     * Only the Builder sets these fields. ct also has a public setter. dispatchPolicyCustomerItem
     * has no setter in this class.
     */
    private String ptgSlotId, expressStyle;
    private boolean supportShake;
    private float expressViewAcceptedWidth, expressViewAcceptedHeight;
    private int ct;
    private DispatchPolicyCustomerItem dispatchPolicyCustomerItem;

    public String getPtgSlotId() { return ptgSlotId; }
    public String getExpressStyle() { return expressStyle; }
    public boolean isSupportShake() { return supportShake; }
    /** Accepted size of a template (express) feed view in dp; 0: any. */
    public float getExpressViewAcceptedWidth() { return expressViewAcceptedWidth; }
    public float getExpressViewAcceptedHeight() { return expressViewAcceptedHeight; }
    /** The click type of the last click (0: a tap). */
    public void setCt(int ct) { this.ct = ct; }
    /**
     * The Builder never sets this, so a slot made by build() returns null here.
     */
    public DispatchPolicyCustomerItem getDispatchPolicyCustomerItem() { return dispatchPolicyCustomerItem; }

    /** The slot's dispatch policy, when the media gives one. */
    public static class DispatchPolicyCustomerItem {
        private IncentiveVideoConfig videoConfig;

        public IncentiveVideoConfig getVideoConfig() { return videoConfig; }
    }

    public static class Builder {
        /**
         * build() hands out this same instance. A setter called after build() changes a slot that
         * is already in use.
         */
        private final AdSlot slot = new AdSlot();

        public Builder setPtgSlotId(String ptgSlotId) {
            slot.ptgSlotId = ptgSlotId;
            return this;
        }

        /** AdParseConstant.AD_BANNER makes a template feed show the ad as a banner. */
        public Builder setExpressStyle(String expressStyle) {
            slot.expressStyle = expressStyle;
            return this;
        }

        public Builder setSupportShake(boolean supportShake) {
            slot.supportShake = supportShake;
            return this;
        }

        /**
         * Width and height are set together, in dp. If this is never called, both stay 0.
         */
        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            slot.expressViewAcceptedWidth = widthDp;
            slot.expressViewAcceptedHeight = heightDp;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
