package com.galdavex.yiciyuan.ui.fragment.novel;

import com.galdavex.yiciyuan.ui.tools.TitleActivity;

/**
 * The novel search, opened from the novel home.
 */
public class NovelSearchActivity extends TitleActivity {
    public NovelSearchActivity() {
        super("搜索");
    }
}
