// Stand-in for JY's native express ad (cn.jy.ad.sdk.jyapi.JyNativeExpress): plain, no real ad service.
package cn.jy.ad.sdk.jyapi;

import android.content.Context;
import android.view.View;

import standin.StandInAds;

public class JyNativeExpress extends JyAd {
    private final View view;
    private AdInteractionListener listener;
    private RenderListener renderListener;

    JyNativeExpress(Context context, String codeId) {
        super(codeId);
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
