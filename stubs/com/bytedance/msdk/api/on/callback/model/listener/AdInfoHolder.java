// Stand-in for the mediation SDK's ad info helper (com.bytedance.msdk.api.on.callback.model.listener.AdInfoHolder).
package com.bytedance.msdk.api.on.callback.model.listener;

import android.view.View;

import com.bytedance.msdk.api.on.callback.interaction.CallbackStub;

public interface AdInfoHolder {
    String fx();

    CallbackStub gs();

    View u();
}
