package com.galdavex.yiciyuan.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.galdavex.yiciyuan.R;

/**
 * The spinner shown while a screen waits for its data.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context, R.style.UpdataDialog);
        setContentView(R.layout.dialog_loading);
    }
}
