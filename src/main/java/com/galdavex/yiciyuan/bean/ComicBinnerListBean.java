package com.galdavex.yiciyuan.bean;

import java.util.List;

/**
 * The comics of the home banner carousel.
 */
public class ComicBinnerListBean extends BaseBean {
    /**
     * The order is as the backend sends it; null if the answer has no data.
     */
    private List<ComicBean> data;

    public List<ComicBean> getData() {
        return data;
    }
}
