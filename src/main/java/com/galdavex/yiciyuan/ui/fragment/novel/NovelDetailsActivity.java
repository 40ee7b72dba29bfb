package com.galdavex.yiciyuan.ui.fragment.novel;

import com.galdavex.yiciyuan.ui.tools.TitleActivity;

/**
 * A novel's page, opened with its "id" from the novel home.
 */
public class NovelDetailsActivity extends TitleActivity {
    public NovelDetailsActivity() {
        super("详情");
    }
}
