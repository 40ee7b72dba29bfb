package com.galdavex.yiciyuan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.galdavex.yiciyuan.R;

/**
 * A question with a title: cancel tells the listener close(), sure tells it sure(); both dismiss.
 */
public class TipDialog extends Dialog {
    private TipListener tipListener;

    public interface TipListener {
        void close();

        void sure();
    }

    public TipDialog(Context context, String title, String content) {
        super(context, R.style.UpdataDialog);
        setContentView(R.layout.dialog_tip);
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.content)).setText(content);
        findViewById(R.id.cancel).setOnClickListener(v -> {
            dismiss();
            if (tipListener != null) tipListener.close();
        });
        findViewById(R.id.sure).setOnClickListener(v -> {
            dismiss();
            if (tipListener != null) tipListener.sure();
        });
    }

    public void setTipListener(TipListener tipListener) {
        this.tipListener = tipListener;
    }
}
