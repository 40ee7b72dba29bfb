/*
 * Callback interface for load progress messages and for load errors.
 */
package com.bytedance.msdk.api.on.callback;

import com.bytedance.msdk.api.fx_2;

public interface AdStatusListener {

    void onAdLoadMessage(String msg);

    void onAdLoadError(fx_2 error);
}
