/*
 * Ties the reward screen's lifetime to RewardMessageHandler under a single key. onCreate looks up
 * the ad, wires the bar and the player, starts the countdown, and then reports the impression and
 * the show. onDestroy stops the timer and player and reports the close and the destroy. Every
 * handler event is keyed by the advertKey taken from the intent.
 */
package com.torvalia.ptgapi.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.torvalia.adsdk.lib.helper.CallManager;
import com.torvalia.adsdk.lib.helper.core.InteractionManager;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.utils.rp.RpHelper;
import com.torvalia.ptgapi.R;
import com.torvalia.ptgapi.component.reward.RewardMessageHandler;
import com.torvalia.ptgapi.component.videoplayer.NiceVideoPlayer;
import com.torvalia.ptgapi.component.videoplayer.PtgVideoPlayerController;

/**
 * Plays a reward video (the ad kept in RewardMessageHandler under the extra's key) with a countdown
 * of its duration; at the end the video is complete, the reward verified and the close button shows
 * (back does nothing before). A tap on the bar is a click.
 */
public class PtgRewardVideoActivity extends Activity {
    /** Seconds of an ad that gives no duration. */
    private static final int DEFAULT_SECONDS = 15;
    private String advertKey;
    private NiceVideoPlayer player;
    private CountDownTimer countDownTimer;
    private View closeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This key is how each handler call below finds the same ad and listener.
        advertKey = getIntent().getStringExtra(InteractionManager.ADVERT_HASH_CODE_KEY);
        final RewardMessageHandler handler = RewardMessageHandler.getInstance();
        final Ad ad = handler.getAdvertInfo(advertKey);
        // With no ad under the key, the screen closes before any layout. countDownTimer then stays
        // null, so onDestroy skips its cleanup and no close is reported.
        if (ad == null) {
            finish();
            return;
        }
        setContentView(R.layout.ptg_activity_reward_video_portrait);
        final TextView countdown = findViewById(R.id.ptg_top_countdown);
        closeView = findViewById(R.id.ptg_top_close_advert);
        closeView.setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.ptg_bottom_bar_title)).setText(ad.getTitle());
        View bar = findViewById(R.id.ptg_bottom_bar);
        // The touch listener must sit on the bar, so that the tap's coordinates are its tag when
        // buildCDt walks up from the clicked view.
        RpHelper.setTLi(bar);
        // The handler is told first, then the click urls are reported as a tap, and only then does
        // the click action run.
        bar.setOnClickListener(v -> {
            handler.onAdVideoBarClick(advertKey);
            RpHelper.buildCDt(v, ad, CallManager.CLICK_TAP);
            CallManager.callViewClick(this, ad, handler.getAdSlot(advertKey));
        });
        PtgVideoPlayerController controller = new PtgVideoPlayerController(this);
        controller.setUrl(ad.getSrc());
        player = findViewById(R.id.ptgVideoNiceVideoPlayer);
        player.setController(controller);
        player.setOnErrorListener(new NiceVideoPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // An error goes to the handler, but the countdown keeps running, so the reward
                // still comes when it ends.
                handler.onVideoError(advertKey, what, "video error " + extra);
                return true;
            }

            @Override
            public void onTimeout() {
                // the countdown goes on: the reward is for the time on screen
            }
        });
        player.start();
        // Example: a duration of 30 gives 30000 ms; a duration of 0 or less uses 15 s, which is
        // 15000 ms. The timer ticks every second.
        countDownTimer = new CountDownTimer((ad.getDuration() > 0 ? ad.getDuration() : DEFAULT_SECONDS) * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adds 1 because the division floors: about 14990 ms left shows 15, so the display
                // counts 15 down to 1 instead of 14 to 0.
                countdown.setText(String.valueOf(millisUntilFinished / 1000 + 1));
            }

            @Override
            public void onFinish() {
                // The close button appears before complete and verify fire, so the user can leave
                // as soon as the reward is granted.
                countdown.setVisibility(View.GONE);
                closeView.setVisibility(View.VISIBLE);
                handler.onVideoComplete(advertKey);
                handler.onRewardVerify(advertKey, true, new Bundle());
            }
        }.start();
        // The impression is reported once all the wiring is done, and buildIDt's exposed flag
        // keeps a second screen for the same ad from reporting it again.
        RpHelper.buildIDt(bar, ad);
        handler.onAdShow(advertKey);
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed until the countdown ends and shows the close button.
        if (closeView != null && closeView.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // It is null only when onCreate ended early with no ad, in which case player is also null
        // and there is nothing to release.
        if (countDownTimer == null) {
            return;
        }
        countDownTimer.cancel();
        player.release();
        // onAdClose runs before onDestroy, for the same key.
        RewardMessageHandler.getInstance().onAdClose(advertKey);
        RewardMessageHandler.getInstance().onDestroy(advertKey);
    }
}
