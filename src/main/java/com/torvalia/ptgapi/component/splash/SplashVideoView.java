/*
 * Shows a splash ad whose video plays muted and looping. A frame taken from the same video is used
 * as a cover image, and the render listener reports success or failure. The base constructor calls
 * init, which inflates the layout and builds the shake animation. setAd then points the player at
 * the ad's source, starts playback, and loads the cover. Once the cover is loaded, the click hot
 * area and shake layout are wired up through CallManager. destroy and detaching from the window
 * both release the player.
 */
package com.torvalia.ptgapi.component.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvalia.adsdk.lib.helper.CallManager;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.ptgapi.R;
import com.torvalia.ptgapi.component.videoplayer.NiceVideoPlayer;
import com.torvalia.ptgapi.component.videoplayer.NiceVideoPlayerManager;
import com.torvalia.ptgapi.component.videoplayer.PtgVideoPlayerController;
import com.torvalia.ptgapi.utils.MediaUtils;

public class SplashVideoView extends BaseCustomView {

    private NiceVideoPlayer ptgVideoView;
    private ImageView ptgSplashImage;
    private TextView ptgSplashHotArea;
    private LinearLayout ptgSplashShakeLayout;
    private ImageView ptgSplashShakeIv;
    private String path = "";


    /**
     * The base constructor has already run initAttr and init, so this is a second initAttr call;
     * the override is empty, so nothing changes.
     */
    public SplashVideoView(Context context) {
        super(context);
        initAttr(null, 0);
    }

    public SplashVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(attrs, 0);
    }

    public SplashVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttr(attrs, defStyle);
    }

    @Override
    protected void startAnimation() {
        // 延迟 300ms 开始摇晃动画
        postDelayed(() -> startShakeAnim(ptgSplashShakeIv), 300);
    }

    @Override
    protected void initAttr(AttributeSet attrs, int defStyle) {


    }


    @Override
    protected void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the root's layout params from XML do not apply; addView
        // below gives it match_parent in both directions.
        mRoot = inflater.inflate(R.layout.ptg_splash_video_view, null);

        ptgVideoView = mRoot.findViewById(R.id.ptgVideoView);
        ptgSplashImage = mRoot.findViewById(R.id.ptgSplashImage);
        ptgSplashHotArea = mRoot.findViewById(R.id.ptgSplashHotArea);
        ptgSplashShakeLayout = mRoot.findViewById(R.id.ptgSplashShakeLayout);
        ptgSplashShakeIv = mRoot.findViewById(R.id.ptgSplashShakeIv);

        addView(mRoot, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Builds the animation here so startAnimation has one to run.
        initShakeAnim();
    }

    @Override
    protected void setAd(Ad data) {
        // A null ad leaves path at its previous value, which is "" before any ad has been set, and
        // null is still passed on to callShowControlView later.
        if (data != null) {
            path = data.getSrc();
        }

        PtgVideoPlayerController controller = new PtgVideoPlayerController(getContext());
        ptgVideoView.setController(controller);

        // The controller stays hidden; it is used to give the player the URL.
        controller.setVisibility(View.GONE);
        controller.setUrl(path);

        // When the video is prepared, it is set to loop and muted. The prepared listener is then
        // notified before render success is reported. The cover is hidden 180 ms later so video
        // frames are on screen before it disappears.
        ptgVideoView.setOnPreparedListener(mp -> {
            mp.setLooping(true);
            mp.setVolume(0, 0);
            if (preparedListen != null) {
                preparedListen.onPrepared(mp);
            }

            if (adRenderListener != null) {
                adRenderListener.onAdRenderSuccess(SplashVideoView.this);
            }

            if (ptgSplashImage != null) {
                ptgSplashImage.postDelayed(() -> {
                    if (ptgSplashImage != null) {
                        ptgSplashImage.setVisibility(View.GONE);
                    }
                },180);
            }


        });

        ptgVideoView.setOnErrorListener(new NiceVideoPlayer.OnErrorListener() {
            // This flag belongs to the listener instance, so an error and a timeout together
            // report at most one failure; for example, a timeout followed by an error reports only
            // the timeout.
            boolean failCallback;

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (adRenderListener != null && !failCallback) {
                    failCallback = true;
                    adRenderListener.onAdRenderFail(SplashVideoView.this,
                            50009,
                            new RuntimeException("Video \u8fd0\u884c\u9519\u8bef code : " + what + " extra : " + extra)
                    );
                }
                return false;
            }

            @Override
            public void onTimeout() {
                if (adRenderListener != null && !failCallback) {
                    failCallback = true;
                    adRenderListener.onAdRenderFail(SplashVideoView.this,
                            50007,
                            new RuntimeException("Video timeout")
                    );
                }
            }
        });

        // Playback starts before the cover frame is requested, so the prepared callback can run
        // before or after the cover is set.
        ptgVideoView.start();

        MediaUtils.getImageForVideo(path, new MediaUtils.OnLoadVideoImageListener() {
            @Override
            public void onLoadImage(Bitmap bitmap) {
                // A null bitmap leaves the cover as it was, but the show controls below are wired
                // whether or not a frame was loaded.
                if(ptgSplashImage!=null&&bitmap!=null) {
                    ptgSplashImage.setImageBitmap(bitmap);
                    ptgSplashImage.setVisibility(View.VISIBLE);
                }

                CallManager.callShowControlView(getContext(), SplashVideoView.this, data, ptgVideoView, ptgSplashHotArea, ptgSplashShakeLayout, adClickListener);
            }
        });
    }

    /**
     * 销毁动画并释放播放器
     */
    @Override
    public void destroy() {
        super.destroy();
        // 清除动画
        destroyShakeAnim(ptgSplashShakeIv);
        // Brings the cover back and hides the video before pausing and releasing the player, so
        // the last frame does not stay on screen.
        if (ptgSplashImage != null) ptgSplashImage.setVisibility(View.VISIBLE);
        if (ptgVideoView != null) {
            ptgVideoView.setVisibility(View.INVISIBLE);
            ptgVideoView.pause();
            ptgVideoView.release();
        }

        // The global player is also released on detach, so it is freed whichever of destroy or
        // detaching happens first, and may be released twice.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    /**
     * Optional; when set, it is called on every prepare, before render success is reported.
     */
    private VideoPreparedListener preparedListen;

    public void setPreparedListen(VideoPreparedListener preparedListen) {
        this.preparedListen = preparedListen;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    public interface VideoPreparedListener {
        void onPrepared(MediaPlayer mp);
    }
}
