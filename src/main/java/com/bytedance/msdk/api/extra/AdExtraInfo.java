package com.bytedance.msdk.api.extra;

import java.util.Map;

/**
 * 这里面是广告的一些额外的信息
 */
public interface AdExtraInfo {

    /**
     * 获取当前广告平台的 ID
     */
    String getId();


    /**
     * 获取广告联盟对应的额外信息
     */
    Map<String, Object> getExtras();

    /**
     * 当前返回的额外信息是否有效
     */
    boolean isValid();

    /**
     * 获取广告平台返回的 分数
     */
    float getScore();
}
