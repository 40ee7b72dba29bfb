package com.galdavex.yiciyuan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.galdavex.yiciyuan.R;

/**
 * Shows the privacy policy; sure accepts it and closes the dialog.
 */
public class AgreementDialog extends Dialog {
    public AgreementDialog(Context context, String privacyPolicy) {
        super(context, R.style.UpdataDialog);
        setContentView(R.layout.dialog_agreement);
        ((TextView) findViewById(R.id.content)).setText(privacyPolicy);
        findViewById(R.id.sure).setOnClickListener(v -> dismiss());
    }
}
