// Stand-in for Pangle's mediation ad layout params (com.bytedance.sdk.openadsdk.mediation.ad.fx.gs.fx.on).
package com.bytedance.sdk.openadsdk.mediation.ad.fx.gs.fx;

import java.util.Map;

/** adType fx, width gs, layoutType on, height u, minWidth p, maxWidth nh, minHeight k, gravity qa, padding eb,
 *  count o, maxHeight vo, margin xx, extras w. */
public interface on {
    int fx();

    int gs();

    int on();

    int u();

    int p();

    int nh();

    int k();

    int qa();

    int eb();

    int o();

    int vo();

    int xx();

    Map<String, Integer> w();
}
