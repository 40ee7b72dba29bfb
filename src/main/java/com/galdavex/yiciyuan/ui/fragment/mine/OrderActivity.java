package com.galdavex.yiciyuan.ui.fragment.mine;

import com.galdavex.yiciyuan.ui.tools.TitleActivity;

/**
 * The user's orders, opened from the mine tab.
 */
public class OrderActivity extends TitleActivity {
    public OrderActivity() {
        super("订单");
    }
}
