package com.galdavex.yiciyuan.ui.fragment.comic;

import com.galdavex.yiciyuan.ui.tools.TitleActivity;

/**
 * The comic chart, opened from the comic home's ranking entries.
 */
public class ComicRankingActivity extends TitleActivity {
    public ComicRankingActivity() {
        super("排行榜");
    }
}
