package com.galdavex.yiciyuan.ui.fragment.comic;

import com.galdavex.yiciyuan.ui.tools.TitleActivity;

/**
 * The comics the user read, opened from the mine tab's history.
 */
public class ComicBookshelfActivity extends TitleActivity {
    public ComicBookshelfActivity() {
        super("阅读历史");
    }
}
