/*
 * Shows a list of dated events fetched by a GET request and grouped by date, along with an
 * interstitial ad that is shown as soon as it loads and a reward video started from a button.
 * onCreate reads the ad slot ids and user id from the Intent and binds the adapter to dayItems. It
 * then starts the request and the interstitial load. The HTTP callback parses the JSON into
 * groupedItems and messages the main-looper handler, which copies groupedItems into dayItems and
 * refreshes the adapter. showRewardAd and the reward listener's onLoad share rewardPending, so a
 * video loaded on request is shown only once.
 */
package cj.mobile.content.history;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cj.mobile.CJInterstitial;
import cj.mobile.CJRewardVideo;
import cj.mobile.R;
import cj.mobile.callback.RewardCallbackHolder;
import cj.mobile.history.HistoryAdapter;
import cj.mobile.history.HistoryItem;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLogger;
import cj.mobile.core.AdUrls;
import cj.mobile.core.HttpCallback;
import cj.mobile.dialog.LoadingDialog2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc 历史上的今天列表
 */
public class CJHistoryDayActivity extends Activity {

    /**
     * The adapter's list: empty until the response has loaded, then refilled in place on the main
     * thread with one grouped item per date.
     */
    public List<HistoryItem> dayItems = new ArrayList<>();
    /**
     * Built by the HTTP callback, apart from the adapter's list: each entry carries a date and a
     * children list of the events with that date, and the handler copies these entries into
     * dayItems.
     */
    public List<HistoryItem> groupedItems = new ArrayList<>();

    public HistoryAdapter adapter;

    public Activity hostActivity;

    public String rewardId;
    public String interstitialId;
    public String userId;

    public CJInterstitial interstitial = new CJInterstitial();
    /**
     * A shared instance obtained from getInstance; each call to showRewardAd replaces its
     * listener.
     */
    public CJRewardVideo rewardVideo = CJRewardVideo.getInstance();

    public LoadingDialog2 loadingDialog;

    public ListView listView;
    public TextView rewardView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_activity_history);

        hostActivity = this;

        loadingDialog = new LoadingDialog2(hostActivity);

        rewardId = getIntent().getStringExtra("rewardId");
        interstitialId = getIntent().getStringExtra("interstitialId");
        userId = getIntent().getStringExtra("userId");

        listView = findViewById(R.id.lv);
        rewardView = findViewById(R.id.tv_reward);

        // The adapter is given dayItems itself, which is why the handler clears and refills that
        // list instead of assigning a new one.
        adapter = new HistoryAdapter(hostActivity, dayItems);
        listView.setAdapter(adapter);

        loadHistory();

        rewardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardAd();
            }
        });

        loadInterstitial();

    }

    private void loadInterstitial() {
        // The interstitial is shown straight from onLoad; the other callbacks do nothing, so a
        // load error goes unreported.
        interstitial.loadAd(hostActivity, interstitialId, new CJInterstitialListener() {
            @Override
            public void onLoad() {
                interstitial.showAd(hostActivity);
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onError(String msg, String msg2) {
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onClose() {
            }
        });
    }

    // Set when the reward video should be shown as soon as it finishes loading
    public boolean rewardPending;

    /**
     * Picks one of three paths: a ready video is shown at once; a video still loading is marked
     * pending so onLoad shows it; otherwise it is marked pending and a new load is started with
     * the host activity set.
     */
    private void showRewardAd() {
        loadingDialog.show();
        // Set on every click, before any show or load, so the callbacks below belong to this
        // request.
        rewardVideo.setListener(new CJRewardListener() {
            @Override
            public void onLoad() {
                // Shows only a video this screen asked for, and clears the flag so a later load
                // does not pop up on its own.
                if (rewardPending) {
                    rewardPending = false;
                    rewardVideo.showAd(hostActivity);
                }
            }

            @Override
            public void onShow() {
                // Dismisses the dialog shown at the start of showRewardAd; onError dismisses it
                // too, so it never stays open after either outcome.
                loadingDialog.dismiss();
            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoEnd() {

            }

            @Override
            public void onReward(String msg) {
                // Forwards the reward to the static holder only when a listener is registered
                // there, then hides the button so the reward cannot be requested again from this
                // screen.
                if (RewardCallbackHolder.rewardListener != null) {
                    RewardCallbackHolder.rewardListener.onReward(msg);
                }
                rewardView.setVisibility(View.GONE);
            }

            @Override
            public void onError(String msg, String msg2) {
                loadingDialog.dismiss();
                Toast.makeText(hostActivity, "请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onClose() {

            }
        });

        // The user id is set before showing or loading, so it applies to whichever path runs
        // below.
        rewardVideo.setUserId(userId);
        if (rewardVideo.isValid()) {
            rewardVideo.showAd(this);
        } else if (rewardVideo.isLoading()) {
            rewardPending = true;
        } else {
            rewardPending = true;
            rewardVideo.setMainActivity(hostActivity);
            rewardVideo.loadAd(rewardId);
        }
    }

    private void loadHistory() {
        AdHttpClient.sendGetWithCallback(AdUrls.closeUrl, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                AdLogger.logVerbose("history", result);

                try {
                    // The body must be an object with a "result" array; otherwise JSONException is
                    // caught below and the list stays as it was.
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("result");
                    List<HistoryItem> events = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        HistoryItem item = new HistoryItem();
                        // optString gives an empty string for a missing key.
                        item.setDay(jsonArray.optJSONObject(i).optString("day"));
                        item.setDate(jsonArray.optJSONObject(i).optString("date"));
                        item.setTitle(jsonArray.optJSONObject(i).optString("title"));
                        item.setEventId(jsonArray.optJSONObject(i).optString("e_id"));
                        events.add(item);
                    }

                    // Group consecutive items that share the same date
                    for (int i = 0; i < events.size(); i++) {
                        // Only the last group is compared, so dates A, A, B, A give three groups:
                        // A with two events, B with one, and A with one.
                        if (groupedItems.size() > 0 && events.get(i).getDate().equals(groupedItems.get(groupedItems.size() - 1).getDate())) {
                            groupedItems.get(groupedItems.size() - 1).getChildren().add(events.get(i));
                        } else {
                            List<HistoryItem> val = new ArrayList<>();
                            val.add(events.get(i));
                            // The children list is a fresh ArrayList, so later events with the
                            // same date can be appended to it.
                            HistoryItem grouped = new HistoryItem(events.get(i).getDate(), val);
                            groupedItems.add(grouped);
                        }
                    }

                    // The adapter's list is refilled and refreshed through the main-looper handler,
                    // on the UI thread.
                    handler.sendEmptyMessage(1);
                } catch (JSONException e) {
                    // On a parse error no message is sent, so the list on screen is not refreshed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(IOException e) {

            }
        });
    }

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dayItems.clear();
            dayItems.addAll(groupedItems);
            adapter.notifyDataSetChanged();
        }
    };

    public void back(View view) {
        finish();
    }
}
