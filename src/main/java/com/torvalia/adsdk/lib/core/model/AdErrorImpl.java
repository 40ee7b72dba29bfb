/*
 * An AdError carrying a code and a message. It has factories for the SDK's own codes, 40001 for no
 * ad and 40002 for a bad response, plus chainable setters that also record the reporting
 * component's own code and message.
 */
package com.torvalia.adsdk.lib.core.model;

import com.torvalia.adsdk.lib.model.AdError;

public class AdErrorImpl implements AdError {
    public static final int NO_AD = 40001;
    public static final int RESPONSE_ERROR = 40002;

    private int errorCode, consumerErrCode;
    private String message, consumerType, consumerErrMsg;

    /**
     * This constructor leaves the code at 0 and the message null until the setters fill them. Each
     * setter returns this, so calls can chain.
     */
    public AdErrorImpl() {
    }

    public AdErrorImpl(int code, String message) {
        this.errorCode = code;
        this.message = message;
    }

    public static AdError noADError() {
        return new AdErrorImpl(NO_AD, "no ad");
    }

    public static AdError responseError(String message) {
        return new AdErrorImpl(RESPONSE_ERROR, message);
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public AdErrorImpl setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public AdErrorImpl setMessage(String message) {
        this.message = message;
        return this;
    }

    /** Who reported the error (e.g. "ptgapi") and its own code and message. */
    public AdErrorImpl setConsumerType(String consumerType) {
        this.consumerType = consumerType;
        return this;
    }

    public AdErrorImpl setConsumerErrCode(int consumerErrCode) {
        this.consumerErrCode = consumerErrCode;
        return this;
    }

    public AdErrorImpl setConsumerErrMsg(String consumerErrMsg) {
        this.consumerErrMsg = consumerErrMsg;
        return this;
    }
}
