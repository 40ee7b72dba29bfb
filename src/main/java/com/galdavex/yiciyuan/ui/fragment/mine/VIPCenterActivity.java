package com.galdavex.yiciyuan.ui.fragment.mine;

import com.galdavex.yiciyuan.ui.tools.TitleActivity;

/**
 * The VIP centre, opened with its "purchaseSource" (and "sourceId") from the coupon badge, the tabs and the pay dialog.
 */
public class VIPCenterActivity extends TitleActivity {
    public VIPCenterActivity() {
        super("会员中心");
    }
}
