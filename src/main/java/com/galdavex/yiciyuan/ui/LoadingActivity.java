/*
 * Each presenter result arrives as one of the LoadingView callbacks below, and each callback
 * starts the next request, so the steps never overlap. Callbacks that touch views or start the
 * next step hop to the UI thread with runOnUiThread. The results are kept in MyApp static fields
 * (system info, the two motivate counts, user info) for later screens. Once the splash ad is
 * created, flags on OpenAdsUtils are shared between the ad callbacks and onPause/onResume to
 * decide which of them opens MainActivity.
 */
package com.galdavex.yiciyuan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.FrameLayout;

import cj.mobile.CJMobileAd;
import cj.mobile.listener.CJInitListener;
import cj.mobile.wm.appsdkdex.WMDexAdHelper;

import com.galdavex.yiciyuan.R;
import com.galdavex.yiciyuan.bean.AgreementBean;
import com.galdavex.yiciyuan.bean.ComicListBean;
import com.galdavex.yiciyuan.bean.ResultBean;
import com.galdavex.yiciyuan.bean.ResultBean2;
import com.galdavex.yiciyuan.bean.SystemInfoBean;
import com.galdavex.yiciyuan.bean.SystemUpdataBean;
import com.galdavex.yiciyuan.bean.UserInfoBean;
import com.galdavex.yiciyuan.presenter.LoadingPresenter;
import com.galdavex.yiciyuan.ui.dialog.AgreementDialog;
import com.galdavex.yiciyuan.ui.dialog.UpdataDialog;
import com.galdavex.yiciyuan.ui.tools.MyApp;
import com.galdavex.yiciyuan.utils.EquipmentInfo;
import com.galdavex.yiciyuan.utils.OpenAdsUtils;
import com.galdavex.yiciyuan.utils.SpUtils;
import com.galdavex.yiciyuan.utils.StringUtils;
import com.galdavex.yiciyuan.utils.ToastUtil;
import com.galdavex.yiciyuan.utils.VersionUtils;

/**
 * Start-up chain: token or home list, then message 1, then the update check, system info, ad SDK
 * setup, user info, and finally the splash ad, whose end opens MainActivity.
 */
public class LoadingActivity extends Activity implements LoadingPresenter.LoadingView {
    /**
     * Built in onCreate with this activity as its view, so every result comes back through the
     * callbacks below.
     */
    private LoadingPresenter presenter;
    private FrameLayout fl_splash;
    /**
     * Stays null until findUserInfo creates a splash ad; fail() and the lifecycle methods read
     * null as "no splash started".
     */
    private OpenAdsUtils openAdsUtils;

    /**
     * Built during construction on the main thread, so getData runs there. Message 1 is posted by
     * the token and home-list callbacks, and again when a 5003/5004 failure fetches a new token,
     * which restarts the chain.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //这边表示请求数据结束
            if(msg.what == 1){
                getData();
            }

        }
    };

    public boolean canJumpImmediately = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        presenter = new LoadingPresenter(this,this);
        fl_splash = findViewById(R.id.fl_splash);
        System.out.println("token:"+SpUtils.getString(this, "TOKEN"));
        // An empty stored token means a new one is fetched with the device UUID, maker and model.
        // Otherwise the stored one is used for the home list. Either success posts message 1.
        if (SpUtils.getString(this, "TOKEN").equals("")) {
            presenter.getToken(EquipmentInfo.getUUID(), Build.MANUFACTURER, Build.MODEL, "1187");
        }else {
            presenter.getHomeSelectedList();
        }
        // Only warns the user; the request above has already been sent either way.
        if(!isNetwork()){
            ToastUtil.showMessage("网络未连接");
        }
    }


    /**
     * With the flag true this jumps at once; with it false it only sets the flag, so the next call
     * jumps.
     */
    private void jumpWhenCanClick() {
        if (canJumpImmediately) {
            jumpMainActivity();
        } else {
            canJumpImmediately = true;
        }
    }

    private void jumpMainActivity() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        // Finishing removes this screen, so Back from MainActivity does not return to the splash.
        finish();
    }
    /**
     * 用户授权（重要！）
     */
    @Override
    public void userTokenSuccess(ResultBean resultBean) {
        // Saving the token here makes the next launch take the home-list branch in onCreate.
        SpUtils.putString(this, "TOKEN", resultBean.getData());
        Log.e("ContentValues", "返回数据:"+resultBean.getMessage());
        handler.sendEmptyMessage(1);
    }

    /**
     * 获取精选列表
     */
    @Override
    public void homeSelectedList(ComicListBean comicListBean) {
        // The list is discarded; reaching this callback is what moves the chain on.
        handler.sendEmptyMessage(1);
    }

    /**
     * 加载启动信息
     */
    @Override
    public void loadingGinitialsSystemInfo(SystemInfoBean systemInfoBean) {
        // On a null bean nothing further happens from this callback.
        if(systemInfoBean == null){
            return;
        }else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The ad SDK key comes from this response, so ads can only be set up after
                    // system info arrives. User info is requested right after, without waiting for
                    // the SDK's init callbacks.
                    initAds(systemInfoBean.getData().getNewAd().getAppkey());
                    MyApp.systemInfoBean = systemInfoBean;
                    MyApp.motivateNum = systemInfoBean.getData().getAd().getMotivateNum();
                    MyApp.motivateSum = systemInfoBean.getData().getAd().getMotivateSum();
                    presenter.getFindUserInfo();
                }
            });
        }
    }

    @Override
    public void findUserInfo(UserInfoBean bean) {
        // Only the bean's data is checked; with no data the chain stops here and the splash never
        // starts.
        if(bean.getData() == null){
            return;
        }else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MyApp.userInfoBean = bean;
                    // With no system info or an empty splash id this goes straight to
                    // MainActivity. Otherwise OpenAdsUtils loads the splash into fl_splash and its
                    // callbacks decide the jump.
                    if(MyApp.systemInfoBean != null){
                        if(!StringUtils.isEmpty(MyApp.systemInfoBean.getData().getNewAd().getSplashAd())){
                            openAdsUtils = new OpenAdsUtils(LoadingActivity.this, fl_splash, MyApp.systemInfoBean.getData().getNewAd().getSplashAd());
                            openAdsUtils.setLoadAd(new OpenAdsUtils.LoadAd() {
                                @Override
                                public void onShow() {
                                    // Read in onPause, so leaving the screen while the ad shows
                                    // marks isOpenOther.
                                    openAdsUtils.isShow = true;
                                }

                                @Override
                                public void onError(String msg, String code) {
                                    jumpMainActivity();
                                }

                                @Override
                                public void onLoad() {
                                    // The eCPM is turned into a string for the report; an eCPM of
                                    // 120 becomes "120".
                                    String price = openAdsUtils.splash.getEcpm() + "";
                                    UploadAdinfo(price);
                                }

                                @Override
                                public void onClick() {
                                    openAdsUtils.isclick = true;
                                }

                                @Override
                                public void onClose() {
                                    // This jumps unless the ad was clicked and the screen was also
                                    // paused. Traced: click, another page opens, onPause sets
                                    // isOpenOther, the close is skipped here, and onResume does
                                    // the jump instead.
                                    if(!openAdsUtils.isclick ||!openAdsUtils.isOpenOther){
                                        jumpMainActivity();
                                    }
                                }
                            });
                        }else {
                            jumpMainActivity();
                        }
                    }else {
                        jumpMainActivity();
                    }
                }
            });

        }
    }

    @Override
    public void adInfo(ResultBean resultBean) {

    }

    @Override
    public void getAgreement(AgreementBean resultBean, int i) {
        // The privacy policy text is shown in a dialog that Back cannot dismiss.
        if(resultBean.getData() == null){
            return;
        }else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AgreementDialog dialog = new AgreementDialog(LoadingActivity.this,resultBean.getData().getPrivacyPolicy());
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });
        }
    }

    /**
     * 获取广告
     * @param resultBean2
     */
    @Override
    public void getAdGrouping(ResultBean2 resultBean2,String string) {
        if(resultBean2 == null){
            return;
        }else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    @Override
    public void fail(int code, String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 5003 and 5004 request a new token, whose success posts message 1 and restarts
                // the chain. 5005 hands over to ErrorActivity. Other codes go on to MainActivity,
                // unless the splash has started: its own callbacks do that then.
                switch (code){
                    case 5003:
                    case 5004:
                        presenter.getToken(EquipmentInfo.getUUID(), Build.MANUFACTURER, Build.MODEL, "1187");
                        break;
                    case  5005:
                        Intent intent = new Intent(LoadingActivity.this,ErrorActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    default:
                        if (openAdsUtils == null) {
                            jumpMainActivity();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Runs on message 1 and sends the installed version code as a string with the app id.
     */
    public void getData() {
        System.out.println("查找时间-加载系统数据："+System.currentTimeMillis());
        presenter.getSystemUpdata(VersionUtils.getVersionCode(this) + "", "1187");
    }

    /**
     * The update check comes first: with no newer version the start goes on at once, else once the
     * prompt is closed (a mandatory one can only be left by installing or by quitting).
     */
    @Override
    public void systemUpdata(SystemUpdataBean bean) {
        runOnUiThread(() -> {
            if (bean.getData() == null) {
                presenter.loadingGinitialsSystemInfo(Build.MANUFACTURER, Build.MODEL, getPackageName(), "1187");
                return;
            }
            UpdataDialog dialog = new UpdataDialog(this);
            dialog.setData(bean);
            // A mandatory update turns off Back and outside taps, so the dismiss listener fires
            // only when the dialog closes itself.
            dialog.setCancelable(!bean.getData().isMandatory());
            // Whatever way the dialog closes, system info is requested next.
            dialog.setOnDismissListener(d -> presenter.loadingGinitialsSystemInfo(Build.MANUFACTURER, Build.MODEL, getPackageName(), "1187"));
            dialog.show();
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isShow is true only after the splash's onShow, so leaving before that leaves isOpenOther
        // false.
        if(openAdsUtils != null && openAdsUtils.isShow){
            openAdsUtils.isOpenOther = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back after an ad click goes to MainActivity; onClose skips its own jump in that
        // case.
        if(openAdsUtils != null && openAdsUtils.isclick){
            jumpMainActivity();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (openAdsUtils != null) {
            // Frees the splash ad whether it ended by jumping, an error or a plain exit.
            openAdsUtils.destroy();
        }
    }

    /**
     * True only for an active Wi-Fi or cellular network that also reports internet capability;
     * other transports, or no active network (null capabilities), give false.
     */
    private boolean isNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null
                    && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
                    && hasInternetConnection(connectivityManager)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fetches the capabilities again on its own, so it also works when called outside isNetwork.
     */
    public boolean hasInternetConnection(ConnectivityManager connectivityManager) {
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        if (capabilities != null) {
            // 检查是否有能力去连接到互联网
            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }

        return false;
    }

    private void initAds(String key) {
        // Nothing in this activity waits on the result; a failed init is ignored and the chain
        // still goes on through user info.
        CJMobileAd.init(this, key, new CJInitListener() {

            @Override
            public void initSuccess() {
                // 设置当前应用是否处于隐私合规状态 true：应用处于隐私合规状态（应用已向用户请求并获得App隐私权限）false：应用处于隐私不合规状态（应用未向用户请求or未获得App隐私权限）
                CJMobileAd.privacyCompliance(WMDexAdHelper.application,true);

                // Marks privacy consent as granted and turns off reading the installed app list
                // once the SDK is ready.
                CJMobileAd.isCanUseAppList(false);//是否允许获取“应用安装列表”
                CJMobileAd.setAppUserId("传入app的用户唯一标识");
            }

            @Override
            public void initFailed(String message) {
            }
        });


    }

    /**
     * 广告上报
     * @param price
     */
    public void UploadAdinfo(String price){
        // Fifteen fields are sent: all "0" except the price in seventh place and the app id last.
        // The adInfo callback above ignores the reply.
        presenter.adInfo("0","0","0","0","0","0",price,"0","0","0","0","0","0","0","1187");

    }

}
