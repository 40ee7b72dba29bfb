package com.galdavex.yiciyuan.ui.fragment.mine;

import com.galdavex.yiciyuan.ui.tools.TitleActivity;

/**
 * The settings, opened from the mine tab.
 */
public class SetActivity extends TitleActivity {
    public SetActivity() {
        super("设置");
    }
}
