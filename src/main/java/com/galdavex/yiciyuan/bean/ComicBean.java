package com.galdavex.yiciyuan.bean;

/**
 * One comic of a list: imgH is its cover's URL, serialize its serialisation text.
 */
public class ComicBean {
    /**
     * All fields are text set only by Gson; there are no setters.
     */
    private String id;
    private String name;
    private String imgH;
    private String serialize;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgH() {
        return imgH;
    }

    public String getSerialize() {
        return serialize;
    }
}
