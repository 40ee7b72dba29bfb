package com.galdavex.yiciyuan.ui.fragment.mine;

import com.galdavex.yiciyuan.ui.tools.TitleActivity;

/**
 * The user's profile, opened from the mine tab.
 */
public class ChangeNameActivity extends TitleActivity {
    public ChangeNameActivity() {
        super("修改昵称");
    }
}
