/*
 * Shows an ad for placement posId in a dialog that cannot be cancelled or backed out of, so it
 * closes only when the ad closes or fails. onCreate inflates the layout and passes its adsView
 * container, the activity and posId to OpenAdsUtils. That object's callbacks report the loaded
 * ad's eCPM and tear the ad down.
 */
package com.galdavex.yiciyuan.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.galdavex.yiciyuan.R;
import com.galdavex.yiciyuan.ui.tools.BaseActivity;
import com.galdavex.yiciyuan.utils.OpenAdsUtils;

public class OpenAdsDialog extends Dialog {

    private Context context;
    private FrameLayout adsView;
    private OpenAdsUtils openAdsUtils;
    private String posId;
    private Activity activity;


    public OpenAdsDialog(Context context, Activity activity,String posId) {
        super(context,R.style.UpdataDialog);
        this.context = context;
        this.activity = activity;
        this.posId = posId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_ads);
        adsView = findViewById(R.id.adsView);
        setCancelable(false);
        init();
    }

    /**
     * Runs from onCreate only after adsView has been found, because OpenAdsUtils renders into that
     * container.
     */
    private void init() {
        openAdsUtils = new OpenAdsUtils(activity,adsView,posId);
        openAdsUtils.setLoadAd(new OpenAdsUtils.LoadAd() {
            @Override
            public void onClick() {

            }

            @Override
            public void onLoad() {
                // The host activity must be a BaseActivity or this cast throws; the eCPM is sent
                // as a string built by concatenation.
                BaseActivity baseActivity = (BaseActivity) activity;
                baseActivity.UploadAdinfo(openAdsUtils.splash.getEcpm()+"");


            }

            @Override
            public void onClose() {
                // Close and error take the same path: release the ad first, then leave the dialog.
                openAdsUtils.destroy();
                dismiss();
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onError(String errMsg, String errCode) {
                openAdsUtils.destroy();
                dismiss();
            }
        });
    }

    /**
     * Left empty so the back key cannot skip the ad, matching setCancelable(false).
     */
    @Override
    public void onBackPressed() {

    }


}
