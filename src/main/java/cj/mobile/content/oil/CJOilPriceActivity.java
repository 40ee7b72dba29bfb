/*
 * Shows a list of city fuel prices fetched over HTTP, opens an interstitial ad once it loads, and
 * offers a rewarded video behind a text view. onCreate reads the placement ids and user id from
 * the intent extras and binds the adapter to the items list before it starts the interstitial load
 * and the price request. The price callback parses the JSON into OilPrice objects and posts them
 * to the main-looper handler, which appends them and refreshes the list. The waitingReward flag
 * links a tap on the reward text to a later onLoad, so the video is shown as soon as it becomes
 * ready.
 */
package cj.mobile.content.oil;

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
import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLogger;
import cj.mobile.core.AdUrls;
import cj.mobile.core.HttpCallback;
import cj.mobile.dialog.LoadingDialog2;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.oilprice.OilAdapter;
import cj.mobile.oilprice.OilPrice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CJOilPriceActivity extends Activity {
    public ListView listView;
    public OilAdapter adapter;
    /**
     * Backing list of the adapter, which receives it in onCreate; it only grows, through the
     * handler.
     */
    public List<OilPrice> items = new ArrayList<>();
    public TextView rewardText;
    public String interstitialId, rewardId, userId;
    public CJInterstitial interstitial = new CJInterstitial();
    public CJRewardVideo rewardVideo = CJRewardVideo.getInstance();

    /**
     * Adds the prices that the request read (msg.obj) to items and refreshes the list, on the main
     * thread. The message's what value is not checked.
     */
    public Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            items.addAll((List<OilPrice>) msg.obj);
            adapter.notifyDataSetChanged();
        }
    };
    public Activity activity;
    public LoadingDialog2 loadingDialog;
    /**
     * Set when a tap finds no ready video; onLoad clears it and shows the ad, so a load that no
     * tap is waiting for shows nothing.
     */
    public boolean waitingReward;

    public void back(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_oil_price);
        activity = this;
        loadingDialog = new LoadingDialog2(activity);
        interstitialId = getIntent().getStringExtra("interstitialId");
        rewardId = getIntent().getStringExtra("rewardId");
        userId = getIntent().getStringExtra("userId");
        listView= findViewById(R.id.lv_list);
        rewardText= findViewById(R.id.tv_reward);
        adapter = new OilAdapter(items);
        listView.setAdapter(adapter);
        //加载插屏
        loadInterstitial();
        //拉取油价
        loadOilPrices();
        rewardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示激励视频
                showRewardVideo();
            }
        });
    }

    //激励视频逻辑
    private void showRewardVideo() {
        loadingDialog.show();
        // The listener is set again on every tap, before the validity check, so the callbacks
        // below always use this activity's dialog and views.
        rewardVideo.setListener(new CJRewardListener() {
            @Override
            public void onLoad() {
                if (waitingReward) {
                    waitingReward = false;
                    rewardVideo.showAd(activity);
                }
            }

            @Override
            public void onShow() {
                loadingDialog.dismiss();
            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoEnd() {

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onClose() {

            }

            @Override
            public void onError(String msg, String topOn) {
                loadingDialog.dismiss();
                Toast.makeText(activity, "请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReward(String msg) {
                //给予激励回调
                CJRewardListener listener = cj.mobile.callback.RewardCallbackHolder.rewardListener;
                if (listener != null) listener.onReward(msg);
                // Hiding the text removes the only way to call showRewardVideo, so the reward can
                // be earned once per screen.
                rewardText.setVisibility(View.GONE);
            }
        });
        rewardVideo.setUserId(userId);
        // Three cases: a ready ad is shown at once; an ad that is still loading is marked as
        // awaited, and onLoad shows it; otherwise a load is started and also marked as awaited.
        // The dialog opened above closes only through onShow or onError.
        if (rewardVideo.isValid()) {
            rewardVideo.showAd(this);
        } else if (rewardVideo.isLoading()) {
            waitingReward = true;
            Toast.makeText(this, "请稍等3秒，广告正在拉取中", Toast.LENGTH_SHORT).show();
        } else {
            waitingReward = true;
            rewardVideo.setMainActivity(activity);
            rewardVideo.loadAd(rewardId);
            Toast.makeText(this, "开始加载广告", Toast.LENGTH_SHORT).show();
        }
    }

    //插屏逻辑
    private void loadInterstitial() {
        // The interstitial is shown as soon as it loads; a load error leaves the screen as it is.
        interstitial.loadAd(activity, interstitialId, new CJInterstitialListener() {
            @Override
            public void onLoad() {
                interstitial.showAd(activity);
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onClose() {

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onError(String msg, String topOn) {

            }
        });
    }

    private void loadOilPrices() {
        AdHttpClient.sendGetWithCallback(AdUrls.exposeUrl, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                AdLogger.logVerbose("oilPrice",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getJSONArray throws if "result" is missing, which falls into the catch
                    // below, and nothing is added; optString gives an empty string for any absent
                    // price key.
                    JSONArray array = jsonObject.getJSONArray("result");
                    List<OilPrice> prices = new ArrayList<>();
                    for (int i=0; i<array.length(); i++) {
                        OilPrice item = new OilPrice();
                        item.setCity(array.optJSONObject(i).optString("city"));
                        item.setPrice92h(array.optJSONObject(i).optString("92h"));
                        item.setPrice95h(array.optJSONObject(i).optString("95h"));
                        item.setPrice98h(array.optJSONObject(i).optString("98h"));
                        item.setPrice0h(array.optJSONObject(i).optString("0h"));
                        prices.add(item);
                    }
                    // Adding them and the refresh are posted to the main-thread handler instead of
                    // being done in this callback.
                    handler.obtainMessage(1, prices).sendToTarget();
                } catch (JSONException e) {
                    // On a parse failure the list keeps whatever it already shows.
                    e.printStackTrace();
                }
            }

            // A network failure is ignored, so the list stays empty with no message.
            @Override
            public void onFailure(IOException exception) {
            }
        });
    }

}
