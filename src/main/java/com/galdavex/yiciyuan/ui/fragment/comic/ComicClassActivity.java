package com.galdavex.yiciyuan.ui.fragment.comic;

import com.galdavex.yiciyuan.ui.tools.TitleActivity;

/**
 * The comic categories, opened from the comic home (extra "type" when a label opens it).
 */
public class ComicClassActivity extends TitleActivity {
    public ComicClassActivity() {
        super("分类");
    }
}
