// Stand-in for the mediation SDK's base custom adapter (com.bytedance.msdk.fx.fx_2).
package com.bytedance.msdk.fx;

public abstract class fx_2 {
    public abstract String nx();

    /** The ad unit id. */
    public abstract String zp();
}
