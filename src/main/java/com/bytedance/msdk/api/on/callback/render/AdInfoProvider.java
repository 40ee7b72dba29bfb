/*
 * Contract for a source of ad metadata and actions: slot, ad and app identifiers, source and
 * platform names, keywords, eCPM, media type and template info, plus methods to register
 * interaction views, set or build dislike dialogs, fetch AdInfo and bidding results, and read an
 * error code.
 */
package com.bytedance.msdk.api.on.callback.render;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.on.BiddingResult;
import com.bytedance.msdk.api.on.callback.interaction.AdInfo;
import com.bytedance.msdk.api.on.callback.interaction.AdParams;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.m.gs.gs.eb;

import java.util.List;
import java.util.Map;

public interface AdInfoProvider {
    String getSlotId();

    String getAdId();

    String getAppId();

    String getSourceName();

    String getPlatform();

    List<String> getKeywords();

    double getEcpm();

    int getMediaType();

        com.bytedance.sdk.openadsdk.m.gs.gs.on getTemplateInfo();


        /**
         * Takes the same activity, parent view, view lists and AdParams as
         * MediatedAd.registerViews.
         */
        void registerInteractionViews(Activity activity, ViewGroup parentView,
                                      List<View> clickViews, List<View> creativeViews,
                                      List<View> detailViews, AdParams adParams);

        boolean isBiddingSupported();

        void setDislikeHandler(Activity activity, com.bytedance.sdk.openadsdk.d.fx.gs.fx.fx responder);

        void setDislikeDialog(TTDislikeDialogAbstract dialog);

        /**
         * getDislikeDialog builds from an activity and createDislikeDialog from a caller-supplied
         * dialog; both return the same type.
         */
        eb getDislikeDialog(Activity activity);

        eb createDislikeDialog(TTDislikeDialogAbstract define);


        AdInfo getAdInfo();

        BiddingResult getInteractionView(Activity activity);

        /**
         * Same as getInteractionView, but with an extra map that travels alongside the activity.
         */
        BiddingResult getInteractionViewWithExtras(Activity activity, Map<String, Object> extra);

        int getErrorCode();
    }
