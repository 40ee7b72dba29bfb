// Stand-in for Pangle's mediation constants (com.bytedance.sdk.openadsdk.mediation.MediationConstant).
package com.bytedance.sdk.openadsdk.mediation;

public final class MediationConstant {
    /** How ready an ad is to show. */
    public static class AdIsReadyStatus {
    }

    /** Why a bid lost, as the code sent in a loss notice. */
    public enum BiddingLossReason {
        OTHER;

        public int getLossReason() {
            return ordinal();
        }
    }
}
