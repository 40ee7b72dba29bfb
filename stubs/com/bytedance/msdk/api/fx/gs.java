// Stand-in for the mediation SDK's load result (com.bytedance.msdk.api.fx.gs): an ad type and its info.
package com.bytedance.msdk.api.fx;

public class gs {
    public gs(int type, Object info) {
    }
}
