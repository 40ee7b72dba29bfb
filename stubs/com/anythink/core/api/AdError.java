// Stand-in for TopOn's ad error (com.anythink.core.api.AdError): plain, no real ad service.
package com.anythink.core.api;

public class AdError {
    private final int code;
    private final String desc;

    public AdError(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
