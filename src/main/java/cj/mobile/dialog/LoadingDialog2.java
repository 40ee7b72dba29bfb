package cj.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/** A spinner that covers a content screen while it waits for a feed or an ad. */
public class LoadingDialog2 extends Dialog {
    public LoadingDialog2(Activity activity) {
        super(activity);
        setContentView(new ProgressBar(activity));
        // Only outside taps are ignored; back still cancels the dialog.
        setCanceledOnTouchOutside(false);
    }
}
