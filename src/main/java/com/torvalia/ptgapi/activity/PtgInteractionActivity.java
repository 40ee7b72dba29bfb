/*
 * Shows an interstitial ad full-screen, but only after its image has been downloaded once. The
 * static startActivity runs checkResource; on success it stores the ad data in
 * InteractionMessageHandler under the ad's beanHashCode and starts this activity with that key as
 * an extra, and on failure it reports a render error and destroys that entry. onCreate reads the
 * key back, registers a close listener under it, and hands the key and interactionCallback to
 * PtgInteractionHelper, which picks the layout and reaches the views through that callback.
 * onDestroy unregisters the listener, then sends dismiss and destroy for the same key.
 */
package com.torvalia.ptgapi.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvalia.adsdk.lib.helper.core.InteractionManager;
import com.torvalia.adsdk.lib.helper.interfaces.InteractionCallback;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.InterstitialConfig;
import com.torvalia.adsdk.lib.utils.img.DownloadImageTask;
import com.torvalia.adsdk.lib.utils.ot.ViewsUtils;
import com.torvalia.ptgapi.R;
import com.torvalia.ptgapi.component.interaction.InteractionMessageHandler;
import com.torvalia.ptgapi.component.reward.PtgRoundRectImageView;
import com.torvalia.ptgapi.utils.PtgInteractionHelper;

/**
 * Interaction activity
 */
public class PtgInteractionActivity extends Activity {

    private LinearLayout ptgRootAdvertLayout;

    private FrameLayout ptgAdvertLayout;
    private ImageView ptgAdvertIv;
    private ImageView ptgAdvertCloseIv;

    private LinearLayout ptgAdvertBarLayout;
    private PtgRoundRectImageView ptgAdvertLogoIv;
    private TextView ptgAdvertTitleTv;
    private ImageView ptgSdkAdLogoIv;

    private PtgInteractionHelper interactionHelper;
    private String advertHashCode;


    /**
     * Show interstitial advertisement once its image resource has been loaded
     */
    public static void startActivity(final Activity activity, final InterstitialConfig interstitialConfig,
                                     final Ad advertInfo, final AdSlot adSlot) {
        // The activity is never started directly: the download check decides first, and only a
        // successful image load reaches onSuccess.
        checkResource(activity, advertInfo, new ICheckListener() {
            @Override
            public void onSuccess() {
                // checkResource already fails for a null advertInfo, so this guard matters for
                // activity and adSlot; if either is null the ad is silently dropped without any
                // error report.
                if (activity == null || advertInfo == null || adSlot == null) {
                    return;
                }
                // Data must be stored before the intent is sent, because the new activity finds it
                // only through the hash passed as the extra below.
                InteractionMessageHandler.getInstance().setAdvertData(advertInfo.beanHashCode(), interstitialConfig, advertInfo, adSlot);
                Intent intent = new Intent(activity, PtgInteractionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(InteractionManager.ADVERT_HASH_CODE_KEY, advertInfo.beanHashCode());
                activity.startActivity(intent);
            }

            @Override
            public void onFailure(int code, String message) {
                if (advertInfo == null) {
                    return;
                }
                // No activity will exist to clean up, so the handler entry is destroyed here right
                // after the error is reported.
                InteractionMessageHandler.getInstance().onRenderError(advertInfo.beanHashCode(), code, message);
                InteractionMessageHandler.getInstance().onDestroy(advertInfo.beanHashCode());
            }
        });
    }

    /**
     * Every failure path reports code 50007 with a message, and the listener is null-checked each
     * time, so a null listener turns the check into a no-op.
     */
    private static void checkResource(Activity activity, Ad advertInfo, final ICheckListener checkListener) {
        if (advertInfo == null) {
            if (checkListener != null) {
                checkListener.onFailure(50007, "资源对象为空!");
            }
            return;
        }

        String resourceUrl = advertInfo.getSrc();

        if (TextUtils.isEmpty(resourceUrl)) {
            if (checkListener != null) {
                checkListener.onFailure(50007, "资源数据为空!");
            }
            return;
        }

        // The bitmap is only used as a success signal and is not kept; a null bitmap is treated
        // the same as an exception.
        new DownloadImageTask(activity, new DownloadImageTask.Callback() {
            @Override
            public void onLoad(Bitmap bitmap) {
                if (bitmap != null) {
                    if (checkListener != null) {
                        checkListener.onSuccess();
                    }
                } else {
                    if (checkListener != null) {
                        checkListener.onFailure(50007, "资源下载异常!");
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (checkListener != null) {
                    checkListener.onFailure(50007, "资源下载异常!");
                }
            }
        }).start(new String[]{resourceUrl});
    }

    /**
     * Asks the handler to close the ad with this hash; any exception from the handler is swallowed
     * so callers never see it.
     */
    public static void closureInterstitialAd(Ad advertInfo) {
        if (advertInfo == null) {
            return;
        }
        try {
            InteractionMessageHandler.getInstance().onCloseAdvert(advertInfo.beanHashCode());
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transparent background is set before super.onCreate, and padding and MATCH_PARENT
        // sizes are applied after it, so the window fills the screen without an opaque frame.
        Window window = this.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        super.onCreate(savedInstanceState);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        // A recreated instance finishes at once instead of rebuilding the ad, so no helper is
        // created and advertHashCode stays null for that instance.
        if (savedInstanceState != null) {
            this.finish();
        } else {
            Intent intent = this.getIntent();
            // With no intent, no close listener is registered and the helper is still initialised
            // with a null hash.
            if (intent != null) {
                advertHashCode = intent.getStringExtra(InteractionManager.ADVERT_HASH_CODE_KEY);
                registerCloseReceiver();
            }
            // The helper is created only after the hash is known, since init receives it along
            // with the callback that exposes this activity's views.
            interactionHelper = new PtgInteractionHelper();
            interactionHelper.init(this, advertHashCode, interactionCallback);
        }
    }


    /**
     * Specific implementation method of {@link InteractionCallback}
     */
    private InteractionCallback interactionCallback = new InteractionCallback() {
        // These getters return the fields bound in setActivityContentView, so they return null
        // until the helper has called setContentView.
        @Override
        public void setContentView(int orientation) {
            setActivityContentView(orientation);
        }

        @Override
        public LinearLayout getRootAdvertLayout() {
            return ptgRootAdvertLayout;
        }

        @Override
        public FrameLayout getAdvertLayout() {
            return ptgAdvertLayout;
        }

        @Override
        public ImageView getAdvertIv() {
            return ptgAdvertIv;
        }

        @Override
        public ImageView getAdvertCloseIv() {
            return ptgAdvertCloseIv;
        }

        @Override
        public LinearLayout getAdvertBarLayout() {
            return ptgAdvertBarLayout;
        }

        @Override
        public PtgRoundRectImageView getAdvertLogoIv() {
            return ptgAdvertLogoIv;
        }

        @Override
        public TextView getAdvertTitleTv() {
            return ptgAdvertTitleTv;
        }

        @Override
        public void backPressed() {
            // Going through onBackPressed keeps the helper's canBackPressed gate in force for
            // backs the helper triggers itself.
            PtgInteractionActivity.this.onBackPressed();
        }
    };

    private void registerCloseReceiver() {
        try {
            // The listener is registered under advertHashCode, so a close signal for this ad
            // finishes the activity unless it is already finishing; errors there and during
            // registration are swallowed.
            InteractionMessageHandler.getInstance().registerCloseListener(advertHashCode, new ICloseListener() {
                @Override
                public void onClose() {
                    try {
                        if (!isFinishing()) {
                            PtgInteractionActivity.this.finish();
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                }
            });
        } catch (Exception e) {
            // ignored
        }
    }

    private void unregisterCloseReceiver() {
        InteractionMessageHandler.getInstance().unregisterCloseListener(advertHashCode);
    }

    /**
     * For example, orientation 0 loads the portrait layout and locks portrait, while 1 or any
     * other value loads the landscape layout and locks landscape, except on API 26 as noted below.
     */
    private void setActivityContentView(int orientation) {
        // 0 selects the portrait layout, anything else the landscape one
        if (orientation == 0) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                // no fixed orientation is requested on API 26
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            setContentView(R.layout.ptg_activity_interaction_portrait);
        } else {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            setContentView(R.layout.ptg_activity_interaction_landscape);
        }

        // Views are looked up after setContentView, so both layouts must contain every one of
        // these IDs; the fields are re-bound each time the helper calls setContentView.
        ptgRootAdvertLayout = findViewById(R.id.ptgRootAdvertLayout);
        ptgAdvertLayout = findViewById(R.id.ptgAdvertLayout);
        ptgAdvertIv = findViewById(R.id.ptgAdvertIv);
        ptgAdvertCloseIv = findViewById(R.id.ptgAdvertCloseIv);

        ptgAdvertBarLayout = findViewById(R.id.ptgAdvertBarLayout);
        ptgAdvertLogoIv = findViewById(R.id.ptgAdvertLogoIv);
        ptgAdvertTitleTv = findViewById(R.id.ptgAdvertTitleTv);
        ptgSdkAdLogoIv = findViewById(R.id.ptg_sdk_ad_logo_iv);
        // The SDK logo view is rendered here and is the only bound view not exposed through
        // interactionCallback.
        ViewsUtils.renderSdkLog(ptgSdkAdLogoIv);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored entirely when no helper exists or when the helper refuses, so the ad
        // cannot be dismissed with the back key before it allows.
        if (interactionHelper != null && interactionHelper.canBackPressed()) {
            super.onBackPressed();
        }
    }

    private void destroyActivity() {

        // The dismiss notification is sent before the handler entry is destroyed, and the helper
        // is torn down last.
        InteractionMessageHandler.getInstance().onAdDismiss(advertHashCode);

        InteractionMessageHandler.getInstance().onDestroy(advertHashCode);

        if (interactionHelper != null) {
            interactionHelper.onDestroy();
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before destroyActivity, so a late close signal cannot call
        // finish on an activity being torn down.
        super.onDestroy();
        unregisterCloseReceiver();
        destroyActivity();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches the activity itself instead of passing
        // it to the default handling.
        return true;
    }

    /**
     * Used only by checkResource to report the outcome of the image download.
     */
    interface ICheckListener {
        void onSuccess();

        void onFailure(int code, String error);
    }


    /**
     * Implemented in registerCloseReceiver and held by InteractionMessageHandler under the ad's
     * hash.
     */
    public interface ICloseListener {

        void onClose();
    }
}
