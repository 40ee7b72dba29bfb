package com.galdavex.yiciyuan.ui.fragment.novel;

import com.galdavex.yiciyuan.ui.tools.TitleActivity;

/**
 * The novel categories, opened from the novel home.
 */
public class NovelClassActivity extends TitleActivity {
    public NovelClassActivity() {
        super("分类");
    }
}
