package com.torvalia.adsdk.lib.helper.interfaces;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvalia.ptgapi.component.reward.PtgRoundRectImageView;

/** What the interstitial screen hands its renderer (PtgInteractionHelper). */
public interface InteractionCallback {
    /** 0: portrait, else landscape; the views below exist after this. */
    void setContentView(int orientation);

    /**
     * Each getter below refers to the layout that setContentView picked for its orientation.
     */
    LinearLayout getRootAdvertLayout();

    FrameLayout getAdvertLayout();

    ImageView getAdvertIv();

    ImageView getAdvertCloseIv();

    LinearLayout getAdvertBarLayout();

    PtgRoundRectImageView getAdvertLogoIv();

    TextView getAdvertTitleTv();

    void backPressed();
}
