// Stand-in for the HX ad SDK's error value (com.torrotra.sdk.model.HXErrorInfo).
package com.torrotra.sdk.model;

public class HXErrorInfo {
    private final String code;
    private final String message;

    public HXErrorInfo(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
