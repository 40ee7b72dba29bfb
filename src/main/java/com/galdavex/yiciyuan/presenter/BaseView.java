package com.galdavex.yiciyuan.presenter;

/**
 * What every presenter's view gets for an answer whose code is not 200.
 */
public interface BaseView {
    /**
     * Every presenter hands its view to HttpUtils.request as the failure target of each request.
     */
    void fail(int code, String message);
}
