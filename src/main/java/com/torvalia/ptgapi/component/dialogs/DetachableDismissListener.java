/*
 * Wraps a dismiss listener so that the dialog holds only this wrapper. clearOnDetach hooks the
 * dialog's decor view and drops the wrapped listener when the window detaches, so any dismiss
 * after that reaches no one. Call clearOnDetach once the dialog has a window, or nothing gets
 * hooked.
 */
package com.torvalia.ptgapi.component.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewTreeObserver;

/** A dismiss listener that lets go of the one it wraps when the dialog's window goes, so the dialog leaks nothing. */
public final class DetachableDismissListener implements DialogInterface.OnDismissListener {
    private DialogInterface.OnDismissListener delegate;

    private DetachableDismissListener(DialogInterface.OnDismissListener delegate) {
        this.delegate = delegate;
    }

    public static DetachableDismissListener wrap(DialogInterface.OnDismissListener delegate) {
        return new DetachableDismissListener(delegate);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The delegate is null once the window has detached, and the dismiss is then ignored.
        if (delegate != null) {
            delegate.onDismiss(dialog);
        }
    }

    public void clearOnDetach(Dialog dialog) {
        // With no window there is nothing to hook, and the delegate is kept.
        if (dialog.getWindow() == null) {
            return;
        }
        // addOnWindowAttachListener needs API 18.
        dialog.getWindow().getDecorView().getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
            @Override
            public void onWindowAttached() {
            }

            @Override
            public void onWindowDetached() {
                delegate = null;
            }
        });
    }
}
