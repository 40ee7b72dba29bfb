package com.galdavex.yiciyuan.bean;

/**
 * The answer to an ad server callback; only its code and message are read.
 */
public class LookAdsBean extends BaseBean {
}
