// Stand-in for ToBid/WindMill's error of a custom adapter (com.windmill.sdk.base.WMAdapterError).
package com.windmill.sdk.base;

public class WMAdapterError {
    private final int code;
    private final String message;

    public WMAdapterError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ":" + message;
    }
}
