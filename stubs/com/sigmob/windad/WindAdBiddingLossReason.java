// Stand-in for Sigmob's bidding loss reasons (com.sigmob.windad.WindAdBiddingLossReason): plain, no real ad service.
package com.sigmob.windad;

public enum WindAdBiddingLossReason {
    LOSS_REASON_LOW_PRICE, LOSS_REASON_RETURN_ERROR
}
