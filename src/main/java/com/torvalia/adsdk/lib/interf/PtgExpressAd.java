/*
 * Declares only the express ad's listener. It reports a click with its action type, a show with
 * its type, a dismiss, and the render outcome with the view's width and height.
 */
package com.torvalia.adsdk.lib.interf;

import android.view.View;

import com.torvalia.adsdk.lib.model.AdError;

public interface PtgExpressAd {
    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int actionType);

        void onAdShow(View view, int type);

        void onAdDismiss();

        void onRenderFail(View view, AdError error);

        void onRenderSuccess(View view, float width, float height);
    }
}
