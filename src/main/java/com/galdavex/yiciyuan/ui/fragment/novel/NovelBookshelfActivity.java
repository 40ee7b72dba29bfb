package com.galdavex.yiciyuan.ui.fragment.novel;

import com.galdavex.yiciyuan.ui.tools.TitleActivity;

/**
 * The user's novel bookshelf, opened from the novel home.
 */
public class NovelBookshelfActivity extends TitleActivity {
    public NovelBookshelfActivity() {
        super("书架");
    }
}
