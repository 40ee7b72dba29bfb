package com.galdavex.yiciyuan.bean;

/**
 * The ad grouping answer; only its code and message are read.
 */
public class ResultBean2 extends BaseBean {
}
