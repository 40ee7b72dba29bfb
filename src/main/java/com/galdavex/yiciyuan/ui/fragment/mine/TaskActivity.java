package com.galdavex.yiciyuan.ui.fragment.mine;

import com.galdavex.yiciyuan.ui.tools.TitleActivity;

/**
 * The task centre, opened from the mine tab and the pay dialog.
 */
public class TaskActivity extends TitleActivity {
    public TaskActivity() {
        super("任务");
    }
}
