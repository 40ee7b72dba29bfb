package com.galdavex.yiciyuan.ui.fragment.mine;

import android.content.Intent;

import com.galdavex.yiciyuan.R;
import com.galdavex.yiciyuan.ui.tools.TitleActivity;

/**
 * The settings, opened from the mine tab: unbinding the phone.
 */
public class SetActivity extends TitleActivity {
    public SetActivity() {
        super("设置");
    }

    @Override
    public int setLayout() {
        return R.layout.activity_set;
    }

    @Override
    public void initAction() {
        findViewById(R.id.unbind_phone).setOnClickListener(v -> startActivity(new Intent(this, UnbindPhoneActivity.class)));
    }
}
