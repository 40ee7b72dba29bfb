/*
 * Shows an error screen whose button copies the support QQ number from the shared system info to
 * the clipboard, and on setup asks the tools presenter for system info again with the same device
 * and app values LoadingActivity sends.
 */
package com.galdavex.yiciyuan.ui;

import android.os.Build;
import android.view.View;
import android.widget.Button;

import com.galdavex.yiciyuan.R;
import com.galdavex.yiciyuan.ui.tools.BaseActivity;
import com.galdavex.yiciyuan.ui.tools.MyApp;
import com.galdavex.yiciyuan.utils.ClipboardUtils;

public class ErrorActivity extends BaseActivity {

    private Button button;

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        button = findViewById(R.id.button);
    }

    @Override
    public void initAction() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any system info is stored a click does nothing, since the QQ number lives
                // only in that shared bean.
                if(MyApp.systemInfoBean != null){
                    ClipboardUtils.clip(ErrorActivity.this,MyApp.systemInfoBean.getData().getSystem().getQq(),"客服QQ");
                }
            }
        });
        // Sends the device maker, device model, package name, app id string and a trailing 0.
        toolsPresenter.loadingGinitialsSystemInfo(android.os.Build.MANUFACTURER, android.os.Build.MODEL, getPackageName(),"1187", 0);
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void initAttr() {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_error;
    }

    @Override
    protected void onResume() {
        super.onResume();
        DialogDismiss();
    }
}
