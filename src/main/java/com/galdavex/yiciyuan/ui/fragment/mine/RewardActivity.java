package com.galdavex.yiciyuan.ui.fragment.mine;

import com.galdavex.yiciyuan.ui.tools.TitleActivity;

/**
 * The user's rewards, opened from the mine tab.
 */
public class RewardActivity extends TitleActivity {
    public RewardActivity() {
        super("奖励");
    }
}
