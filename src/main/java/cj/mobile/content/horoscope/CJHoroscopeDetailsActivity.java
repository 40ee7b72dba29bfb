/*
 * Shows one constellation's fortune: the name and icon come from the Intent, and the scores,
 * colour, number and summary come from a POST request. onCreate binds the views and then calls
 * loadHoroscope, whose callback parses the JSON into horoscope and messages updateHandler.
 * populateViews then fills the texts and sizes four bars as percentages of the background bar's
 * width. horoscope is null until a response is parsed, so populateViews and updateProgressBars may
 * run only after updateHandler is messaged.
 */
package cj.mobile.content.horoscope;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cj.mobile.R;
import cj.mobile.horoscope.HoroscopeInfo;
import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLogger;
import cj.mobile.core.AdUrls;
import cj.mobile.core.AppConfig;
import cj.mobile.core.HttpCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc 星座运势详情
 */
public class CJHoroscopeDetailsActivity extends Activity {

    public Activity activity;

    public String constellationName;
    public int constellationIcon;

    public ImageView constellationIcon_iv;
    public TextView constellationName_tv;

    public View progressAllBg;

    public View progressAll;
    public View progressLove;
    public View progressMoney;
    public View progressWork;

    public TextView progressAllNum;
    public TextView progressLoveNum;
    public TextView progressMoneyNum;
    public TextView progressWorkNum;

    public TextView colorView;
    public TextView summaryView;
    public TextView numberView;

    public HoroscopeInfo horoscope;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_activity_constellatory_details);

        activity = this;

        constellationName = getIntent().getStringExtra("name");
        // When the Intent has no "drawable" extra, this default mipmap is used.
        constellationIcon = getIntent().getIntExtra("drawable", R.mipmap.ly_constellatory_baiyang);

        bindViews();

        loadHoroscope();
    }

    private void bindViews() {
        constellationIcon_iv = findViewById(R.id.iv_constellatory);
        constellationName_tv = findViewById(R.id.tv_name);

        progressAllBg = findViewById(R.id.v_progress_all_bg);

        progressAll = findViewById(R.id.v_progress_all);
        progressLove = findViewById(R.id.v_progress_love);
        progressMoney = findViewById(R.id.v_progress_money);
        progressWork = findViewById(R.id.v_progress_work);

        progressAllNum = findViewById(R.id.tv_num_all);
        progressLoveNum = findViewById(R.id.tv_num_love);
        progressMoneyNum = findViewById(R.id.tv_num_money);
        progressWorkNum = findViewById(R.id.tv_num_work);

        colorView = findViewById(R.id.tv_color);
        summaryView = findViewById(R.id.tv_summary);
        numberView = findViewById(R.id.tv_number);

        findViewById(R.id.oset_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void populateViews() {
        // The icon and name come from the Intent, not from the response.
        constellationIcon_iv.setImageResource(constellationIcon);
        constellationName_tv.setText(constellationName);

        // Scores are displayed exactly as the strings received; parsePercent is applied only for
        // the bar widths.
        progressAllNum.setText(horoscope.getAll());
        progressWorkNum.setText(horoscope.getWork());
        progressMoneyNum.setText(horoscope.getMoney());
        progressLoveNum.setText(horoscope.getLove());

        colorView.setText(horoscope.getColor());
        summaryView.setText(horoscope.getSummary());
        // Appending "" makes this a CharSequence, so setText does not treat the int as a string
        // resource id.
        numberView.setText(horoscope.getNumber() + "");

        // Wait for layout when the background bar has not been measured yet
        if (progressAllBg.getWidth() == 0) {
            progressAllBg.post(new Runnable() {
                @Override
                public void run() {
                    updateProgressBars();
                }
            });
        } else {
            updateProgressBars();
        }
    }

    /**
     * Shows the text of msg.obj as a short toast; obj must be non-null.
     */
    public Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Created together with the activity on the UI thread, so this no-argument Handler runs
     * populateViews on the UI thread.
     */
    public Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            populateViews();
        }
    };

    /**
     * Bar width is the background width times percent over 100: with a 600 px background, per is
     * 6.0, so "75" gives 450 px, and an unparseable value gives 100, which is the full 600 px.
     */
    private void updateProgressBars() {
        int max = progressAllBg.getWidth();
        double per = max / 100.0;
        setViewWidth(progressAll, (int) (per * parsePercent(horoscope.getAll())));
        setViewWidth(progressLove, (int) (per * parsePercent(horoscope.getLove())));
        setViewWidth(progressMoney, (int) (per * parsePercent(horoscope.getMoney())));
        setViewWidth(progressWork, (int) (per * parsePercent(horoscope.getWork())));
    }

    /**
     * The params object is changed and then set back, because setLayoutParams is what makes the
     * view lay out again at the new width.
     */
    private void setViewWidth(View target, int width) {
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        lp.width = width;
        target.setLayoutParams(lp);
    }

    /**
     * Any failure, whether an empty string from a missing key, null, or text such as "75%",
     * returns 100, so that bar is drawn at full width.
     */
    private double parsePercent(String percent) {
        try {
            return Double.parseDouble(percent);
        } catch (Exception e) {
            return 100;
        }
    }

    /**
     * Sends the constellation name and the app id, through the helper that also attaches device
     * information.
     */
    private void loadHoroscope() {
        Map<String, Object> params = new HashMap<>();
        params.put("cons", constellationName);
        params.put("appKey", AppConfig.appId);

        AdHttpClient.postWithDeviceInfo(this, AdUrls.reportUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                AdLogger.logVerbose("cons", result);

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // A new object replaces the previous one on each successful response; missing
                    // keys become empty strings.
                    horoscope = new HoroscopeInfo();
                    horoscope.setAll(jsonObject.optString("all"));
                    horoscope.setColor(jsonObject.optString("color"));
                    horoscope.setLove(jsonObject.optString("love"));
                    horoscope.setWork(jsonObject.optString("work"));
                    horoscope.setMoney(jsonObject.optString("money"));
                    horoscope.setName(jsonObject.optString("name"));
                    horoscope.setIcon(constellationIcon);
                    // optInt yields 0 when "number" is missing or not numeric.
                    horoscope.setNumber(jsonObject.optInt("number"));
                    horoscope.setSummary(jsonObject.optString("summary"));

                    // Views are filled on updateHandler's thread rather than inside this callback.
                    updateHandler.sendEmptyMessage(1);
                } catch (JSONException e) {
                    // On a parse error, updateHandler is not messaged, so the screen keeps its
                    // initial views.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(IOException e) {

            }
        });
    }
}
