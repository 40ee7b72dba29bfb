// Stand-in for the mediation SDK's legacy ad params (com.bytedance.msdk.fx.on.gs.fx): it wraps AdParams.
package com.bytedance.msdk.fx.on.gs;

import com.bytedance.msdk.api.on.callback.interaction.AdParams;

public class fx {
    public fx(AdParams params) {
    }
}
