// Stand-in for the mediation SDK's bidding result listener (com.bytedance.msdk.api.on.ExpressListener).
package com.bytedance.msdk.api.on;

import java.util.Map;

public interface ExpressListener {
    /** A won bid with its price, or a lost one with its loss reason. */
    void fx(boolean win, double price, int lossReason, Map<String, Object> extra);
}
