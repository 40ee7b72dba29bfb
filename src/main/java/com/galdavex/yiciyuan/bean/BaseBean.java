package com.galdavex.yiciyuan.bean;

/**
 * Common part of every backend answer: code 200 is success, any other code comes with a message.
 */
public class BaseBean {
    /**
     * This is 0 when the answer has no code, which HttpUtils treats as failure.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
