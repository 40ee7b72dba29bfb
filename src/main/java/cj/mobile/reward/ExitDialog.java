package cj.mobile.reward;

import android.app.Activity;
import android.app.AlertDialog;

/** Asked when the viewer leaves a reward video early: keep watching for the seconds left, or give the reward up. */
public class ExitDialog extends AlertDialog {
    public ExitDialog(Activity activity, final DialogCallback callback, int secondsLeft) {
        super(activity);
        // It cannot be cancelled, so back or an outside tap does not dismiss it; one of the two
        // buttons must be chosen.
        setCancelable(false);
        setMessage("再观看" + secondsLeft + "秒即可获得奖励");
        setButton(BUTTON_POSITIVE, "继续观看", (dialog, which) -> callback.onContinue());
        setButton(BUTTON_NEGATIVE, "放弃奖励", (dialog, which) -> callback.onExit());
    }
}
