/*
 * Callback interface whose single no-argument method signals a dismissal.
 */
package com.bytedance.msdk.api.on.callback;

public interface AdDismissListener {
    void onDismiss();
}
