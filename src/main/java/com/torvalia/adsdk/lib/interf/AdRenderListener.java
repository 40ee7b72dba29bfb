/*
 * Reports whether an ad view rendered, and gives a code and cause when it failed.
 */
package com.torvalia.adsdk.lib.interf;

import android.view.View;

public interface AdRenderListener {
    void onAdRenderSuccess(View view);

    void onAdRenderFail(View view, int code, Exception e);
}
