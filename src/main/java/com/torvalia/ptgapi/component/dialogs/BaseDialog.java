/*
 * Base dialog that records the context it was built with and hides the title bar. It refuses to
 * show once its Activity is finishing or destroyed, and it hides the soft keyboard whenever it is
 * dismissed. Subclasses rely on dismiss() running closeIme() before the window closes.
 */
package com.torvalia.ptgapi.component.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

public class BaseDialog extends Dialog {

    protected Context rootContext;

    public BaseDialog(Context context) {
        super(context);
        initData(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        initData(context);
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initData(context);
    }

    /**
     * Shared by all three constructors. requestWindowFeature must run before any content is set,
     * which holds because subclasses set their content later, in onCreate.
     */
    private void initData(Context context) {
        this.rootContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public Context getRootContext() {
        return rootContext;
    }


    /**
     * The caller's listener is never registered directly: the wrapper is registered first, and
     * then clearOnDetach is given this dialog.
     */
    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        DetachableDismissListener dismissListener = DetachableDismissListener.wrap(listener);
        super.setOnDismissListener(dismissListener);
        dismissListener.clearOnDetach(this);
    }

    @Override
    public void show() {
        if (!isDestroyed(rootContext)) {
            super.show();
        }
    }

    /**
     * Treats a null context as destroyed. A non-null context must be an Activity, or the cast
     * throws ClassCastException.
     */
    public boolean isDestroyed(Context context) {
        if (context == null) return true;
        Activity activity = (Activity) context;
        if (activity.isDestroyed() || activity.isFinishing()) {
            return true;
        }
        return false;
    }

    @Override
    public void dismiss() {
        closeIme();
        super.dismiss();
    }

    /**
     * super.onBackPressed only cancels when the dialog is cancelable. The extra dismiss() closes
     * the dialog and the keyboard on back even when it is not cancelable.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    /**
     * 如果吊起了键盘,则隐藏键盘
     */
    protected void closeIme() {
        InputMethodManager mInputMethodManager = (InputMethodManager) rootContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mInputMethodManager != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
        }
    }
}
