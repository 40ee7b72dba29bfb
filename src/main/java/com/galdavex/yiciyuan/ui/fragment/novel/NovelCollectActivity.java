package com.galdavex.yiciyuan.ui.fragment.novel;

import com.galdavex.yiciyuan.ui.tools.TitleActivity;

/**
 * The novels the user collected, opened from the novel home.
 */
public class NovelCollectActivity extends TitleActivity {
    public NovelCollectActivity() {
        super("收藏");
    }
}
