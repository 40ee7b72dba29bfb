package com.torvalia.adsdk.lib.utils.ot;

import android.view.View;
import android.widget.ImageView;

import com.torvalia.ptgapi.R;

public class ViewsUtils {
    /** Shows the SDK's "ad" mark in the view. */
    public static void renderSdkLog(ImageView view) {
        if (view != null) {
            view.setImageResource(R.drawable.ptg_ad_logo);
            view.setVisibility(View.VISIBLE);
        }
    }

    /** An enhanced click area carries its click type as its tag. */
    public static boolean isEnhanceClk(View view) {
        // A null view, or a tag that is not an Integer (such as a TInfo), is not an enhanced area.
        return view != null && view.getTag() instanceof Integer;
    }

    public static int getCt(View view) {
        // Call this only after isEnhanceClk; any other tag throws here.
        return (Integer) view.getTag();
    }
}
