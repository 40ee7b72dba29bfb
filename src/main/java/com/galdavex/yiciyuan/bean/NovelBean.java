package com.galdavex.yiciyuan.bean;

/**
 * One novel of a list: picH is its cover's URL.
 */
public class NovelBean {
    /**
     * These are filled only by Gson and stay null where the answer omits a key.
     */
    private String id;
    private String name;
    private String picH;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicH() {
        return picH;
    }
}
