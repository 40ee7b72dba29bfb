package com.galdavex.yiciyuan.ui.fragment.comic;

import com.galdavex.yiciyuan.ui.tools.TitleActivity;

/**
 * The comics the user collected, opened from the comic home.
 */
public class ComicCollectActivity extends TitleActivity {
    public ComicCollectActivity() {
        super("收藏");
    }
}
