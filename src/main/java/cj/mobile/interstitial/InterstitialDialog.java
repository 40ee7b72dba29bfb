/*
 * Shows an already loaded interstitial ad as a dialog that cannot be cancelled. onCreate inflates
 * the layout, loads the bean's image and wires the close and image taps. onStart tells the
 * listener the ad is shown and posts a show event. Both the show and click paths send their events
 * through reportEvent, which reads the bean and the two id fields set by the constructor.
 */
package cj.mobile.interstitial;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cj.mobile.R;
import cj.mobile.ad.supply.Bean;
import cj.mobile.common.AdUtil;
import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdUrls;

import java.util.HashMap;
import java.util.Map;

public class InterstitialDialog extends Dialog {
    public Bean bean;
    public InterstitialAdListener2 listener;
    public ImageView imageView;
    public String placementKey;
    public String requestId;

    /**
     * The adKey argument is kept in placementKey and the placementKey argument in requestId, and
     * reportEvent sends these two fields as they are stored here.
     */
    public InterstitialDialog(Context context, Bean bean, String adKey, String placementKey, InterstitialAdListener2 listener) {
        super(context, R.style.CJStyle_Dialog);
        this.bean = bean;
        this.placementKey = adKey;
        this.requestId = placementKey;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_interstitial_dialog);
        // Back presses and outside touches don't dismiss the dialog, so the close icon is the
        // user's way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        imageView = findViewById(R.id.iv_one);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose();
                dismiss();
            }
        });
        AdUtil.loadImage(getContext(), imageView, bean.getUrl());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps act only when AdUtil.isClickable accepts the bean's tp; otherwise the image
                // ignores them.
                if (AdUtil.isClickable(bean.getTp())) {
                    AdUtil.openAd(getContext(), bean);
                    reportEvent(AdUrls.clickEventUrl);
                    listener.onClick(bean.getTp(), bean.getT_url());
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time this dialog is shown, so showing it again reports another show
        // event.
        listener.onShow(bean.getTp(), bean.getT_url());
        reportEvent(AdUrls.showEventUrl);
    }

    private void reportEvent(String event) {
        Map<String, Object> params = new HashMap<>();
        params.put("requestId", requestId);
        params.put("", placementKey);
        params.put("userID", "");
        params.put("uid", bean.getUid());
        params.put("extend", "");
        AdHttpClient.postAppEvent(getContext(), event, params);
    }
}
