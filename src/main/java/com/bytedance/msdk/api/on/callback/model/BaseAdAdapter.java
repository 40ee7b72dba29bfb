/*
 * Abstract base that returns an empty string from nx() and the protected adUnitId from zp().
 */
package com.bytedance.msdk.api.on.callback.model;

public abstract class BaseAdAdapter extends com.bytedance.msdk.fx.fx_2 {
    protected String adUnitId;

    @Override
    public String nx() {
        return "";
    }

    @Override
    public String zp() {
        return adUnitId;
    }

}
