package com.galdavex.yiciyuan.ui.fragment.comic;

import com.galdavex.yiciyuan.ui.tools.TitleActivity;

/**
 * A comic's page, opened with its "id" (and "clickSource") from the comic home.
 */
public class ComicDetailsActivity extends TitleActivity {
    public ComicDetailsActivity() {
        super("详情");
    }
}
