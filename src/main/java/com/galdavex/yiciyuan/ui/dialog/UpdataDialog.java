/*
 * Presents an app update: it shows the update notes from a SystemUpdataBean and starts a download
 * with progress when confirmed. On cancel it either closes itself or, when the update is
 * mandatory, finishes the host activity. setData must be called before the dialog is shown,
 * because onCreate reads bean and the confirm button uses the downloader that setData creates.
 */
package com.galdavex.yiciyuan.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdavex.yiciyuan.R;
import com.galdavex.yiciyuan.bean.SystemUpdataBean;
import com.galdavex.yiciyuan.ui.LoadingActivity;
import com.galdavex.yiciyuan.utils.DownloadAppUtils;

public class UpdataDialog extends Dialog {
    private TextView content, sure, cancel;
    private Context context;
    private SystemUpdataBean bean;
    private ProgressBar progressBar;
    private DownloadAppUtils downloadAppUtils;


    /**
     * context must be an Activity for setData's cast, and a LoadingActivity when a mandatory
     * update is cancelled.
     */
    public UpdataDialog(Context context) {
        super(context, R.style.UpdataDialog);
        this.context = context;
    }

    public void setData(SystemUpdataBean bean) {
        this.bean = bean;
        downloadAppUtils = new DownloadAppUtils((Activity) context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_updata);
        content = findViewById(R.id.content);
        sure = findViewById(R.id.sure);
        cancel = findViewById(R.id.cancel);
        progressBar = findViewById(R.id.progressBar);

        init();
    }

    private void init() {
        content.setText(bean.getData().getUpdateContent());
        // Progress goes to the dialog's own progressBar, and the dialog is not dismissed here, so
        // the download's progress stays visible.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //安装
                downloadAppUtils.startDownLoad(bean, progressBar);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A mandatory update cannot be skipped: cancelling ends the host screen instead of
                // only closing the dialog.
                if (bean.getData().isMandatory()) {
                    ((LoadingActivity) context).finish();
                } else {
                    dismiss();
                }
            }
        });
    }


}
