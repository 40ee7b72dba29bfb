package com.galdavex.yiciyuan.ui.tools;

import com.galdavex.yiciyuan.R;

/**
 * The plainest screen: a back button and the screen's title (layout view_title).
 */
public abstract class TitleActivity extends BaseActivity {
    private final String name;

    protected TitleActivity(String name) {
        this.name = name;
    }

    @Override
    public int setLayout() {
        return R.layout.view_title;
    }

    @Override
    public void initVar() {
    }

    @Override
    public void initView() {
        setTitle(name);
    }

    @Override
    public void initAttr() {
    }

    @Override
    public void initAction() {
    }

    @Override
    public void reloadData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        DialogDismiss();
    }
}
