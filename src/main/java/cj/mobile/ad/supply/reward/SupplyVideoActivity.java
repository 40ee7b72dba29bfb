/*
 * Plays a supply reward video full-screen from extras passed by the launcher, and reports progress
 * to an AdCallback looked up in AdCache by request id. onCreate wires the views, starts loading
 * through the video proxy and schedules progressTicker, which polls the VideoView every 50 ms to
 * update the countdown label, the skip and close buttons and the one-time reward. The prepare and
 * completion listeners, the pause and resume hooks and the exit dialog share mediaPlayer,
 * savedPosition, dialogShowing and endReported. mute and unmute need mediaPlayer, which is only
 * set once the video is prepared.
 */
package cj.mobile.ad.supply.reward;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import cj.mobile.R;
import cj.mobile.ad.supply.Bean;
import cj.mobile.common.AdCache;
import cj.mobile.common.AdUtil;
import cj.mobile.reward.AdCallback;
import cj.mobile.reward.DialogCallback;
import cj.mobile.reward.ExitDialog;
import cj.mobile.core.AdUrls;
import cj.mobile.core.AdHttpClient;
import cj.mobile.videocache.VideoProxy;
import cj.mobile.videocache.ProxyFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 补量视频广告页
 */
public class SupplyVideoActivity extends Activity {

    public ImageView closeButton;
    public TextView skipButton;
    // 总倒计时间 ms
    public int closeCountdownMs = 15000;
    // 视频时长，用于倒计时显示
    public int videoDurationMs = 0;
    // 按钮倒计时间 ms
    public int skipCountdownMs = 0;

    public Bean bean;
    public String requestId;
    public String posId;
    public Activity hostActivity;
    public TextView timeText;
    public boolean soundOn = true;

    public ImageView voiceButton;

    public MediaPlayer mediaPlayer;
    public VideoView videoView;
    public boolean dialogShowing;
    /**
     * Playback position saved in onPause and restored in onResume; it is only written when
     * mediaPlayer is set.
     */
    public int savedPosition = -1;

    /**
     * Recomputes every countdown from the playback position and reschedules itself, so it runs
     * until removed in onPause or onCompletion.
     */
    public Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            // 总计时更新
            closeCountdownMs = 15000 - videoView.getCurrentPosition();
            // 跳过广告更新
            skipCountdownMs = bean.getTs() * 1000 - videoView.getCurrentPosition();
            // Here the value becomes whole seconds left, rounded up: 30000 ms duration at 12400 ms
            // gives 17600 / 1000 + 1 = 18.
            videoDurationMs = (videoView.getDuration() - videoView.getCurrentPosition()) / 1000 + 1;
            // The click button stays hidden for the first 3 seconds whatever the ad type.
            if (videoView.getCurrentPosition() > 3000) {
                if (AdUtil.isClickable(bean.getTp())) {
                    skipButton.setVisibility(View.VISIBLE);
                } else {
                    skipButton.setVisibility(View.GONE);
                }
            } else {
                skipButton.setVisibility(View.GONE);
            }
            // At 12400 ms the close countdown is 15000 - 12400 = 2600, so close stays hidden and
            // reward is not yet given.
            if (closeCountdownMs <= 0) {
                // The flag makes the reward fire only once, even though this branch runs on every
                // tick after 15 seconds.
                if (!endReported) {
                    adListener.onReward();
                    endReported = true;
                }
                closeButton.setVisibility(View.VISIBLE);
                timeText.setText(videoDurationMs + "");
                timeText.setEnabled(false);
            } else {
                closeButton.setVisibility(View.GONE);
                // With getTs() = 5, the skip countdown at 12400 ms is 5000 - 12400 = -7400, so the
                // label reads "跳过广告 18" and becomes clickable.
                if (skipCountdownMs < 0) {
                    timeText.setText("跳过广告 " + videoDurationMs);
                    timeText.setEnabled(true);
                } else {
                    timeText.setText(videoDurationMs + "");
                    timeText.setEnabled(false);
                }
            }
            handler.postDelayed(progressTicker, 50);
        }
    };
    public boolean endReported;

    public VideoProxy videoProxy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_sup_video_activity);
        hostActivity = this;
        // The bean extra is required: its getTs() and later fields are read without a null check.
        bean = (Bean) getIntent().getSerializableExtra("bean");
        skipCountdownMs = bean.getTs() * 1000;
        requestId = getIntent().getStringExtra("requestId");
        posId = getIntent().getStringExtra("cjPosId");
        soundOn = getIntent().getBooleanExtra("isVideoSound", false);
        if (AdCache.cache != null) {
            adListener = AdCache.cache.get(requestId);
        }
        // Without a callback there is nowhere to report events, so the page closes before any view
        // is set up.
        if (adListener == null) {
            finish();
            return;
        }
        videoView = (VideoView) findViewById(R.id.video);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        voiceButton = (ImageView) findViewById(R.id.iv_voice);
        timeText = (TextView) findViewById(R.id.tv_time);
        skipButton = (TextView) findViewById(R.id.tv_btn);
        findViewById(R.id.v_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdUtil.openAd(hostActivity, bean);
                reportEvent(AdUrls.splashUrl);
                adListener.onClick(bean.getTp(), bean.getT_url());
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adListener.onClose();
                finish();
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdUtil.openAd(hostActivity, bean);
                reportEvent(AdUrls.splashUrl);
                adListener.onClick(bean.getTp(), bean.getT_url());
            }
        });
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (soundOn) {
                    mute();
                } else {
                    unmute();
                }
            }
        });
        // The video is loaded through the proxy's local URL instead of the raw address.
        videoProxy = ProxyFactory.getProxy(getApplicationContext());
        videoView.setVideoPath(videoProxy.getProxyUrl(bean.getUrl()));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {

                // The first prepare starts playback and fires onVideoStart; later prepares only
                // refresh the player and reapply the sound setting.
                if (mediaPlayer == null) {
                    timeText.setVisibility(View.VISIBLE);
                    voiceButton.setVisibility(View.VISIBLE);
                    videoDurationMs = p.getDuration();
                    videoView.requestFocus();
                    videoView.start();
                    timeText.setText(((videoDurationMs / 1000) + 1) + "");

                    adListener.onVideoStart();
                }
                mediaPlayer = p;
                if (soundOn) {
                    unmute();
                } else {
                    mute();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                voiceButton.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
                handler.removeCallbacks(progressTicker);
                // Videos that end before 15 seconds never reach the ticker's reward branch, so the
                // reward is given here instead.
                if (closeCountdownMs > 0) adListener.onReward();
                adListener.onVideoEnd();
            }
        });
        handler.post(progressTicker);
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is given the whole seconds left before the close button appears,
                // rounded up the same way as the label.
                ExitDialog dialog = new ExitDialog(hostActivity, new DialogCallback() {
                    @Override
                    public void onContinue() {
                        videoView.start();
                        dialogShowing = false;

                    }

                    @Override
                    public void onExit() {
                        adListener.onClose();
                        dialogShowing = false;
                        finish();
                    }
                }, (closeCountdownMs / 1000) + 1);
                dialog.show();
                // Pausing and setting dialogShowing keeps onResume from restarting the video
                // behind the open dialog.
                mediaPlayer.pause();
                dialogShowing = true;
            }
        });
        // The show callback and the video event report are sent once per creation, after all
        // listeners are set.
        adListener.onShow(bean.getTp(), bean.getT_url());
        reportEvent(AdUrls.videoUrl);
    }


    /**
     * Needs mediaPlayer to be set, which happens only in onPrepared.
     */
    public void unmute() {
        soundOn = true;
        voiceButton.setImageResource(R.mipmap.ly_voiced);
        mediaPlayer.setVolume(1, 1);
    }

    @Override
    public void onPause() {
        if (mediaPlayer != null) {
            savedPosition = videoView.getCurrentPosition();
            videoView.pause();

        }
        handler.removeCallbacks(progressTicker);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mediaPlayer != null) {
            // Returns to the saved position, then resumes playback unless the exit dialog is open.
            videoView.seekTo(savedPosition);
            if (!dialogShowing) {
                videoView.start();
            }
        }
        handler.removeCallbacks(progressTicker);
        // Any pending tick is removed first so only one ticker loop runs; the restart waits one
        // second.
        handler.postDelayed(progressTicker, 1000);
    }

    /**
     * Posts an event to the given URL with the request id, position id and the bean's uid; the
     * user id and extend fields are sent empty.
     */
    private void reportEvent(String eventUrl) {
        Map<String, Object> params = new HashMap<>();
        params.put("requestId", requestId);
        params.put("advId", posId);
        params.put("userID", "");
        params.put("uid", bean.getUid());
        params.put("extend", "");
        AdHttpClient.postAppEvent(this, eventUrl, params);
    }

    public void mute() {
        soundOn = false;
        voiceButton.setImageResource(R.mipmap.ly_mute);
        mediaPlayer.setVolume(0, 0);
    }

    /**
     * Created on the thread that builds the activity, so the ticker runs there and may touch
     * views.
     */
    public Handler handler = new Handler();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public AdCallback adListener;
}
