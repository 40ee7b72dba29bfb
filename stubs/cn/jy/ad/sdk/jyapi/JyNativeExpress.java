// Stand-in for JY's native express ad (cn.jy.ad.sdk.jyapi.JyNativeExpress): plain, no real ad service.
package cn.jy.ad.sdk.jyapi;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import standin.StandInAds;

public class JyNativeExpress {
    private final String codeId;
    private final Map<String, Object> extraInfo = Collections.singletonMap("request_id", UUID.randomUUID().toString());
    private final View view;
    private AdInteractionListener listener;
    private RenderListener renderListener;

    JyNativeExpress(Context context, String codeId) {
        this.codeId = codeId;
        view = StandInAds.adView(context, "JY", () -> listener.onAdShow(), () -> listener.onAdClicked());
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setRenderListener(RenderListener renderListener) {
        this.renderListener = renderListener;
    }

    public void render() {
        StandInAds.post(() -> renderListener.onRenderSuccess(view, view.getWidth(), view.getHeight()));
    }

    public View getAdView() {
        return view;
    }

    public int getEcpm() {
        return StandInAds.ecpm(codeId);
    }

    /** Holds the request id of this load. */
    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public void reportBiddingSuccess(Map<String, Object> info) {
        StandInAds.log("JY", "win " + codeId + " " + info);
    }

    public void reportBiddingFail(Map<String, Object> info) {
        StandInAds.log("JY", "loss " + codeId + " " + info);
    }

    public void destroy() {
    }

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdClose();
    }

    public interface RenderListener {
        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, int code, String msg);
    }
}
