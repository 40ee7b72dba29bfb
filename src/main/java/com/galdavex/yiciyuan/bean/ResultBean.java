package com.galdavex.yiciyuan.bean;

/**
 * An answer whose data is one string: a token, a records id, a coin text or a "true"/"false" flag.
 */
public class ResultBean extends BaseBean {
    /**
     * Always text, so a flag arrives as "true" or "false" and must be compared as a string.
     */
    private String data;

    public String getData() {
        return data;
    }
}
