package com.galdavex.yiciyuan.bean;

/**
 * The home selected list; LoadingActivity only uses it to learn that the token still works.
 */
public class ComicListBean extends BaseBean {
}
