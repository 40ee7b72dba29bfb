/*
 * Ad events, each carrying the View concerned; errors give code and message.
 */
package cj.mobile.listener;

import android.view.View;

public interface CJNativeExpressListener {
    void loadSuccess(View view);

    void onError(String code, String message);

    void onClick(View view);

    void onShow(View view);

    void onClose(View view);
}
