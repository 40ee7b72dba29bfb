package com.galdavex.yiciyuan.ui.fragment.mine;

import com.galdavex.yiciyuan.ui.tools.TitleActivity;

/**
 * Phone login and binding, opened from the mine tab and after a payment.
 */
public class LoginActivity extends TitleActivity {
    public LoginActivity() {
        super("登录");
    }
}
