package com.torvalia.adsdk.lib.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvalia.adsdk.lib.interf.AdClickListener;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.utils.NetWorkUtils;
import com.torvalia.ptgapi.component.dialogs.DownloadAppDialog;
import com.torvalia.ptgapi.component.videoplayer.NiceVideoPlayer;
import com.torvalia.ptgapi.utils.ShakeHelper;

/** Carries out what the ad views ask for: a click's action, a splash's click controls. */
public class CallManager {
    /** Ad.getAction() of an ad that downloads an app (else the ad opens a page). */
    public static final int ACTION_DOWNLOAD = 2;
    /**
     * The click types passed to AdClickListener.onClick.
     */
    public static final int CLICK_TAP = 0, CLICK_SHAKE = 1;

    /**
     * A click: the ad's deeplink when an app takes it (reported to dp_clk), else, for a download
     * ad, a confirmation before the download link opens, else the landing page.
     */
    public static void callViewClick(final Context context, final Ad ad, AdSlot adSlot) {
        // With no context or no ad, the click does nothing.
        if (context == null || ad == null) {
            return;
        }
        // The deeplink is tried first. dp_clk is reported only when an activity actually started.
        if (open(context, ad.getDp_url())) {
            NetWorkUtils.report(ad.getDp_clk());
        } else if (ad.getAction() == ACTION_DOWNLOAD && context instanceof Activity) {
            DownloadAppDialog dialog = new DownloadAppDialog(context);
            // The app's name when the ad carries app info, else the ad's title.
            dialog.setDialogTitle("下载应用：" + (ad.getApp() != null ? ad.getApp().getName() : ad.getTitle()));
            dialog.setButtonListener(new DownloadAppDialog.IButtonListener() {
                @Override
                public void continueCallback() {
                    // Only continuing opens the download url. Closing the dialog does nothing.
                    open(context, ad.getUrl());
                }

                @Override
                public void closeCallback() {
                }
            });
            dialog.show();
        } else {
            // landing_url wins when it is not empty, else url is used.
            open(context, TextUtils.isEmpty(ad.getLanding_url()) ? ad.getUrl() : ad.getLanding_url());
        }
    }

    /**
     * Returns false for an empty url, or when starting the activity throws.
     */
    private static boolean open(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** A splash's click controls: the hot area is tapped, and an ad that allows it is shaken. */
    public static void callShowControlView(Context context, View splashView, Ad ad, NiceVideoPlayer player,
                                           TextView hotArea, final LinearLayout shakeLayout, final AdClickListener listener) {
        // Either control may be null, and each is set up only when present.
        if (hotArea != null) {
            hotArea.setVisibility(View.VISIBLE);
            hotArea.setOnClickListener(v -> listener.onClick(v, CLICK_TAP, null));
        }
        if (shakeLayout != null) {
            boolean shake = ad != null && ad.isSupportShake();
            shakeLayout.setVisibility(shake ? View.VISIBLE : View.GONE);
            if (shake) {
                // Registered under the ad's beanHashCode, the same key its screens use.
                ShakeHelper.registerSensor(context, ad.beanHashCode(), () -> listener.onClick(shakeLayout, CLICK_SHAKE, null));
            }
        }
    }
}
