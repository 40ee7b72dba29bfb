package com.torvalia.adsdk.lib.interf;

import android.view.View;

import com.torvalia.adsdk.lib.model.TIndex;

/**
 * The clickType values are CallManager.CLICK_TAP and CLICK_SHAKE. CallManager passes tIndex as
 * null.
 */
public interface AdClickListener {
    /** clickType: 0 a tap, 1 a shake. */
    void onClick(View view, int clickType, TIndex tIndex);
}
