/*
 * Immutable pair of an integer error code and a message, both set once in the constructor.
 */
package com.bytedance.msdk.api.on.callback.model;

public class AdError2 {
    /**
     * 错误码
     */
    private int code;

    /**
     * 错误信息
     */
    private String message;

    public AdError2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // The printed label and field names differ from this class's names, so match logs on that
        // label; a null message prints as null.
        return "GMCustomAdError{" +
                "mCode=" + code +
                ", mMessage='" + message + '\'' +
                '}';
    }
}
