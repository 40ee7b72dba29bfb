/*
 * Provides a shared base for the app's screens. onCreate styles the window, blocks screen capture,
 * inflates the subclass layout, registers the activity in MyApp.activityList, and runs the
 * subclass hooks initVar, initView, initAttr and initAction in that order. It then wires an
 * optional draggable coupon badge and shows a loading dialog. Each show*Ads method builds an ad
 * helper from the ad config in MyApp.systemInfoBean and reports the loaded ad's eCPM to
 * ToolsPresenter through UploadAdinfo. Presenter callbacks update shared MyApp state, or on
 * failure dismiss the dialog and branch on the error code; a token re-request leads back to
 * reloadData.
 */
package com.galdavex.yiciyuan.ui.tools;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import cj.mobile.CJBanner;
import cj.mobile.CJNativeExpress;

import com.galdavex.yiciyuan.R;
import com.galdavex.yiciyuan.bean.LookAdsBean;
import com.galdavex.yiciyuan.bean.ResultBean;
import com.galdavex.yiciyuan.bean.ResultBean2;
import com.galdavex.yiciyuan.bean.SystemInfoBean;
import com.galdavex.yiciyuan.presenter.ToolsPresenter;
import com.galdavex.yiciyuan.ui.ErrorActivity;
import com.galdavex.yiciyuan.ui.dialog.LoadingDialog;
import com.galdavex.yiciyuan.ui.dialog.OpenAdsDialog;
import com.galdavex.yiciyuan.ui.fragment.mine.VIPCenterActivity;
import com.galdavex.yiciyuan.utils.BannerAdsUtils;
import com.galdavex.yiciyuan.utils.EquipmentInfo;
import com.galdavex.yiciyuan.utils.InsertAdsUtils;
import com.galdavex.yiciyuan.utils.MotivateAdsUtils;
import com.galdavex.yiciyuan.utils.NativeAdsUtils;
import com.galdavex.yiciyuan.utils.OpenAdsUtils;
import com.galdavex.yiciyuan.utils.SpUtils;
import com.galdavex.yiciyuan.utils.TimeUtils;
import com.galdavex.yiciyuan.utils.ToastUtil;

import java.util.List;

/**
 * Subclasses supply the layout id, the four init hooks and reloadData, and may override
 * MotivateAdsSuccess and InsertAdsSuccess to react to ad results.
 */
public abstract class BaseActivity extends AppCompatActivity implements ToolsPresenter.ToolsView {

    public ToolsPresenter toolsPresenter;
    public LoadingDialog loadingDialog;
    /**
     * Set true in onResume and false in onPause; DialogShow and DialogDismiss act only while it is
     * true.
     */
    public boolean isShow;//是否在顶层
    private ImageView close;
    public ImageView back;
    private RelativeLayout coupon_ll;
    private TextView time;
    /**
     * Created only by startCouponTimer; cancelled and cleared in onDestroy.
     */
    CountDownTimer countDownTimer;
    public TextView title;
    public NativeAdsUtils nativeAdsUtils;//信息流广告工具类
    public OpenAdsUtils openAdsUtils;//开屏广告工具类
    public MotivateAdsUtils motivateAdsUtils;//激励广告工具类
    public InsertAdsUtils insertAdsUtils;//插屏广告工具类
    public BannerAdsUtils bannerAdsUtils;//悬浮广告广告工具类




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window styling and FLAG_SECURE are applied before setContentView, so the layout is
        // inflated into an already configured window.
        setWindow();
        //限制截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(setLayout());

        // Registered so that fail() with code 5005 can finish every open screen; onDestroy removes
        // it again.
        MyApp.activityList.add(this);
        // Any of these ids may be missing from a subclass layout, so these fields can be null; a
        // layout that contains coupon_ll must also contain close and time, because initCoupon uses
        // them without checks.
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);

        coupon_ll = findViewById(R.id.coupon_ll);
        close = findViewById(R.id.close);
        time  = findViewById(R.id.time);

        if (back!=null){
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        // Created before the init hooks so subclasses can already issue requests through
        // toolsPresenter inside them.
        toolsPresenter = new ToolsPresenter(this, this);//p层实例化

        initVar();//初始化变量
        initView();//初始化view
        initAttr();//初始化属性
        initAction();//初始化方法


        // Only screens whose layout includes coupon_ll get the coupon badge.
        if (coupon_ll!=null){
            initCoupon();
        }


        // Shown directly rather than through DialogShow, because isShow is still false before
        // onResume; it stays up until DialogDismiss runs, for example from fail or the rewarded-ad
        // callbacks.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

    }

    /**
     * A String argument resolves to this overload rather than Activity.setTitle(CharSequence), so
     * it writes the layout's title TextView, not the window title.
     */
    public void setTitle(String title){
        if (this.title!=null){
            this.title.setText(title);
        }
    }

    public void initCoupon(){
        // Start time of the coupon in epoch milliseconds; the default 0 means no coupon was ever
        // started.
        long COUPON_TIME = SpUtils.getLong(BaseActivity.this,"COUPON_TIME",0);
        // The coupon lasts one hour (3,600,000 ms) from the stored time. With a stored 1,000,000
        // and now 2,000,000, the sum 4,600,000 is larger, so 2,600,000 ms remain. A stored 0 gives
        // 3,600,000, which is below any current clock value, so the badge stays hidden.
        if (COUPON_TIME+3600000 > System.currentTimeMillis()){

            // Same VIP test as isVip(); when userInfoBean is null the check fails and a
            // non-expired coupon is shown.
            if (MyApp.userInfoBean!=null && TimeUtils.getDate(MyApp.userInfoBean.getData().getComicVipExpiry()) > System.currentTimeMillis()){//如果是vip关闭优惠券
                coupon_ll.setVisibility(View.GONE);
            }else {
                coupon_ll.setVisibility(View.VISIBLE);

                startCouponTimer(COUPON_TIME);
            }

        }else {
            coupon_ll.setVisibility(View.GONE);
        }

        //关闭优惠券
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               coupon_ll.setVisibility(View.GONE);

            }
        });

        coupon_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Tapping the badge opens the VIP center and tags the purchase source as the
               // coupon.
               startActivity(new Intent(BaseActivity.this, VIPCenterActivity.class).putExtra("purchaseSource","优惠券"));
            }
        });
        // Drags the badge. Returning true on ACTION_UP after a move of more than 10 px consumes
        // the event, so the click listener does not fire; otherwise false lets the view's own
        // click handling run.
        coupon_ll.setOnTouchListener(new View.OnTouchListener(){
            // Screen size is read once, when the listener is created, and used as the drag bounds.
            Display display = getWindowManager().getDefaultDisplay();
            int direction = display.getWidth();
            int height = display.getHeight();
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // X and Y are relative to the view itself, while X1 and Y1 record the view's
                    // position at the press.
                    X = motionEvent.getX();
                    Y = motionEvent.getY();
                    X1 = view.getX();
                    Y1 = view.getY();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    // Because event coordinates are relative to the view, which moves with the
                    // finger, the view shifts by how far the finger has drifted from the grab
                    // point. Example: grabbed at x=20, finger now at x=35, so the view moves 15 px
                    // right and the grab point is again at 20.
                    coupon_ll.setX(coupon_ll.getX() + (motionEvent.getX() - X));
                    coupon_ll.setY(coupon_ll.getY() + (motionEvent.getY() - Y));
                    // Clamps the badge: left at 0, right at screen width minus badge width, top at
                    // 80 px, bottom at screen height minus the badge's width.
                    if (coupon_ll.getX() < 0) {
                        coupon_ll.setX(0);
                    }
                    if (coupon_ll.getX() > direction-coupon_ll.getWidth()) {
                        coupon_ll.setX(direction - coupon_ll.getWidth());
                    }
                    if (coupon_ll.getY()<80){
                        coupon_ll.setY(80);
                    }
                    if (coupon_ll.getY() > height -coupon_ll.getWidth()){
                        coupon_ll.setY(height -coupon_ll.getWidth());
                    }
                }else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // A total shift above 10 px on either axis since the press counts as a drag
                    // rather than a tap.
                    if (Math.abs(coupon_ll.getX()- X1)>10 || Math.abs(coupon_ll.getY()- Y1)>10){
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void startCouponTimer(long COUPON_TIME) {
        // Duration is the time left until one hour after the start. Example: started 40 minutes
        // ago gives 1,200,000 ms, ticking once per second into the time label, then onFinish hides
        // the badge.
        countDownTimer = new CountDownTimer(COUPON_TIME+3600000-System.currentTimeMillis(), 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                time.setText(TimeUtils.checkTime(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                coupon_ll.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * Shared by the touch listener across the events of one gesture.
     */
    private float X;//记录X按下的位置
    private float Y;
    private float X1;//记录按下时控件的位置
    private float Y1;

    //是否展示开屏广告
    public void showOpenAds(FrameLayout frameLayout){
        // Returns silently until both the system info and user info have been loaded.
        if (MyApp.systemInfoBean==null || MyApp.userInfoBean == null){
            return;
        }

        // The previous helper is destroyed before replacement, so one splash ad is active per
        // activity.
        if (openAdsUtils!=null){
            openAdsUtils.destroy();
        }

        openAdsUtils = new OpenAdsUtils(BaseActivity.this,frameLayout,MyApp.systemInfoBean.getData().getNewAd().getSplashAd());
        openAdsUtils.setLoadAd(new OpenAdsUtils.LoadAd() {
            @Override
            public void onShow() {
                // onPause reads this flag to mark that the user left while the splash was showing.
                openAdsUtils.isShow = true;

            }

            @Override
            public void onLoad() {
                // The eCPM is turned into a String by concatenation before upload.
                UploadAdinfo(""+ openAdsUtils.splash.getEcpm());
            }

            @Override
            public void onError(String msg, String msgId) {

            }

            @Override
            public void onClick() {

                openAdsUtils.isclick = true;
            }

            @Override
            public void onClose() {


            }
        });


    }

    //显示激励广告
    public void showMotivateAds(String motivateType){
        // DialogShow runs before the null guard, so after an early return no helper exists to
        // dismiss it; otherwise only the helper's onLoad or onError dismisses it.
        DialogShow();

        if (MyApp.systemInfoBean==null || MyApp.userInfoBean == null){
            return;
        }

        if (motivateAdsUtils!=null){
            motivateAdsUtils.destroy();
        }
        // The user id and motivateType are passed along with the rewarded-video config;
        // motivateType is handed on again to MotivateAdsSuccess.
        motivateAdsUtils = new MotivateAdsUtils(BaseActivity.this,MyApp.systemInfoBean.getData().getNewAd().getRewardedVideoAd(),MyApp.userInfoBean.getData().getId(),motivateType);



        //监听广告状态
        motivateAdsUtils.setLoadAd(new MotivateAdsUtils.LoadAd() {
            @Override
            public void onLoad() {
                DialogDismiss();

                UploadAdinfo(""+ motivateAdsUtils.rewardVideo.getEcpm());
            }
            @Override
            public void onVideoStart() {

            }
            @Override
            public void onVideoEnd() {

            }

            @Override
            public void onReward(String chapterId) {
                // Forwards the reward to the overridable hook with isFirst set to true.
                MotivateAdsSuccess(chapterId,motivateType,true);
            }

            @Override
            public void onError(String msg, String msgId) {
                DialogDismiss();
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
        });



    }

    //激励广告领取奖励
    public void MotivateAdsSuccess(String chapterId,String motivateType,boolean isFirst){
        // The default only logs; subclasses override it to grant the reward.
        Log.e("激励获取的奖励：",chapterId);

    }

    //显示插屏广告
    public void showInsertAds(){
        // Three guards run in order: the ad switch is off, the user is a VIP, or a bean is
        // missing. The first two tolerate null beans, so a null systemInfoBean with a non-VIP user
        // passes them and is stopped by the third.
        if (MyApp.systemInfoBean!=null && !MyApp.systemInfoBean.getData().getAd().isAdBool()){
            return;
        }

        if (MyApp.userInfoBean!=null && TimeUtils.getDate(MyApp.userInfoBean.getData().getComicVipExpiry()) > System.currentTimeMillis()){
            return;
        }
        if (MyApp.systemInfoBean==null || MyApp.userInfoBean == null){
            return;
        }

        if (insertAdsUtils!=null){
            insertAdsUtils.destroy();
        }
        insertAdsUtils = new InsertAdsUtils(BaseActivity.this,MyApp.systemInfoBean.getData().getNewAd().getInterstitialAd());



        insertAdsUtils.setLoadAd(new InsertAdsUtils.LoadAd() {
            @Override
            public void onShow() {

            }

            @Override
            public void onLoad() {
                UploadAdinfo(""+ insertAdsUtils.interstitial.getEcpm());
            }

            @Override
            public void onError(String msg, String msgId) {

            }

            @Override
            public void onClick() {
                // With isClick set, onResume destroys this helper when the user returns from the
                // clicked ad.
                insertAdsUtils.isClick = true;
            }

            @Override
            public void onClose() {
                // Hands the close event to the overridable hook, which is empty by default.
                InsertAdsSuccess();
            }
        });


    }

    //插屏广告关闭回调
    public void InsertAdsSuccess(){

    }



    //显示悬浮广告
    public void showBannerAds(FrameLayout frameLayout){
        if (MyApp.systemInfoBean==null || MyApp.userInfoBean == null){
            return;
        }

        // The field keeps only the latest helper, and that one is what onDestroy releases.
        bannerAdsUtils = new BannerAdsUtils(BaseActivity.this,frameLayout,MyApp.systemInfoBean.getData().getNewAd().getBannerAd());
        bannerAdsUtils.setLoadAd(new BannerAdsUtils.LoadAd(){

            @Override
            public void onShow() {

            }

            @Override
            public void onLoad(CJBanner banner) {
                android.util.Log.e("广告11", "banner广告开始4");
                UploadAdinfo(""+ banner.getEcpm());
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onClose() {
            }
            @Override
            public void onError(String msg, String msgId) {
            }

        });
    }


    //显示信息流广告
    public void showNativeAds(FrameLayout frameLayout){
        if (MyApp.systemInfoBean==null || MyApp.userInfoBean == null){
            return;
        }

        // Uses the feed ad config; the field again holds only the latest helper for onDestroy.
        nativeAdsUtils = new NativeAdsUtils(BaseActivity.this,frameLayout,MyApp.systemInfoBean.getData().getNewAd().getFeedAd());

        nativeAdsUtils.setLoadAd(new NativeAdsUtils.LoadAd() {

            @Override
            public void onShow() {

            }

            @Override
            public void loadSuccess(View view, CJNativeExpress cjNativeExpress) {
                android.util.Log.e("广告11", "信息流广告开始4");


                UploadAdinfo(""+ cjNativeExpress.getEcpm());

            }

            @Override
            public void onError(String msg, String msgId) {
            }

            @Override
            public void onClick(View view) {

            }

            @Override
            public void onClose(View view) {

            }
        });
    }


    //悬浮弹窗广告
    public void showOpenAds2(){
        if (MyApp.systemInfoBean==null || MyApp.userInfoBean == null){
            return;
        }
        // The dialog reads the feed ad config, not the splash config.
        OpenAdsDialog openAdsDialog = new OpenAdsDialog(BaseActivity.this,BaseActivity.this,MyApp.systemInfoBean.getData().getNewAd().getFeedAd());
        openAdsDialog.show();
    }


    //p层返回--------
    @Override
    public void loadingGinitialsSystemInfo(SystemInfoBean data, int code) {

        // Responses without a data payload leave the global state untouched; the data argument
        // itself is used without a null check.
        if (data.getData() == null){
            return;
        }

        // Writes to the shared MyApp fields are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyApp.systemInfoBean = data;
                MyApp.motivateNum = data.getData().getAd().getMotivateNum();//剩余观看激励次数
                MyApp.motivateSum = data.getData().getAd().getMotivateSum();//最大观看激励次数

            }
        });
    }

    @Override
    public void userTokenSuccess(ResultBean data) {
        // The new token is stored under "TOKEN" before reloadData re-issues requests, which
        // completes the refresh that fail starts for codes 5003 and 5004.
        SpUtils.putString(BaseActivity.this,"TOKEN",data.getData());
        reloadData();
    }

    @Override
    public void adServerCallback(LookAdsBean data) {
    }

    @Override
    public void userByComicChapter(ResultBean data) {
    }

    @Override
    public void userByBookChapter(ResultBean data) {

    }

    @Override
    public void userByVideoChapter(ResultBean data) {

    }

    @Override
    public void getAdGrouping(ResultBean2 data, String name) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SystemInfoBean systemInfoBean = MyApp.systemInfoBean;
            }
        });

    }



    @Override
    public void adInfo(ResultBean data) {

    }

    //p层错误--
    @Override
    public void fail(int i, String msg) {
        // Posted to the UI thread because it touches the dialog, toasts and activities.
        BaseActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogDismiss();

                switch (i){
                    // These codes only dismiss the dialog, with no message.
                    case 510:
                    case 520:
                        break;
                    case 5005:
                        // Opens the error screen, then finishes each activity registered in
                        // MyApp.activityList at this point, including this one.
                        startActivity(new Intent(BaseActivity.this, ErrorActivity.class));
                        for (int i = 0;i<MyApp.activityList.size();i++){
                            MyApp.activityList.get(i).finish();
                        }
                        break;
                    case 5003:
                    case 5004://token失效

                        // Requests a new token from the device UUID, manufacturer and model;
                        // userTokenSuccess then stores it and reloads.
                        toolsPresenter.getToken(EquipmentInfo.getUUID(), Build.MANUFACTURER, Build.MODEL,"1187");
                        break;
                    // Behaves the same as the default branch: the server message is shown as a
                    // toast.
                    case 500:
                        ToastUtil.showMessage(msg);
                        break;
                    default:
                        ToastUtil.showMessage(msg);
                        break;
                }

            }
        });

    }

    //重新请求网络
    public abstract void reloadData();


    //重置为默认配置
    @Override
    public Resources getResources() {
        // Resets the configuration to defaults on every call, so values such as the user's font
        // scale do not carry into this activity's resources.
        Resources resources = super.getResources();
        Configuration configuration=new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        return super.getResources();
    }

    //沉浸式状态栏
    public void setWindow(){
        Window window = getWindow();

        // The layout is drawn under the status bar, and the light-status-bar flag gives the bar
        // dark icons.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        );

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public void updateHeight(List<Fragment> mFragments, ViewPager2 viewPager2, int position){
        // Positions past the list, and fragments whose view is not yet created, are ignored.
        if (mFragments.size()>position){
            Fragment fragment = mFragments.get(position);
            if (fragment.getView()==null)return;
            View view = fragment.getView();
            // Measures at the current exact width with unspecified height to get the content's
            // natural height. Example: the page measures 1200 px while the pager is 800 px, so the
            // pager height becomes 1200; equal heights skip setLayoutParams and the extra layout
            // pass.
            int w = View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(w, h);
            if (viewPager2.getLayoutParams().height!=view.getMeasuredHeight()){
                ViewGroup.LayoutParams params = viewPager2.getLayoutParams();
                params.height = view.getMeasuredHeight();
                viewPager2.setLayoutParams(params);
            }

        }
    }


    //获取当前app版本号
    public int getVersionCode()
    {
        // Stays 0 if the package lookup throws.
        int verCode = 0;
        try {
            verCode =  this.getPackageManager().
                    getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return verCode;
    }


    //是否是vip
    public boolean isVip(){

        // Assumes userInfoBean.getData() is non-null whenever userInfoBean is set.
        if (MyApp.userInfoBean!=null && TimeUtils.getDate(MyApp.userInfoBean.getData().getComicVipExpiry()) > System.currentTimeMillis()){
            return true;
        }
        return false;
    }




    //关闭loading弹窗
    public void DialogDismiss(){
        // Exceptions from dismissing are printed, not thrown, so callers need no handling.
        try {
            if (loadingDialog!=null && loadingDialog.isShowing() && isShow){
                loadingDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    //展示loading弹窗
    public void DialogShow(){
        // Shows only while the activity is in the foreground.
        if (loadingDialog!=null && isShow){
            loadingDialog.show();
        }
    }


    //设置layout
    public abstract int setLayout();

    //初始化变量
    public abstract void initVar();

    //初始化控件
    public abstract void initView();

    //初始化view属性
    public abstract void initAttr();

    //初始化方法
    public abstract void initAction();

    //上传广告ecpm信息
    public void UploadAdinfo(String score){
        // Only the score slot carries the eCPM; every other slot is "0" apart from the final
        // "1187", also sent with token requests.
        toolsPresenter.adInfo("0","0","0","0","0","0",score,"0","0","0","0","0","0","0","1187");

    }

    @Override
    protected void onResume() {
        super.onResume();
        isShow = true;

        // Releases the interstitial once the user comes back after clicking it.
        if (insertAdsUtils!=null && insertAdsUtils.isClick){
            insertAdsUtils.destroy();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        isShow = false;
        // Marks a splash that was visible when the user left this screen.
        if (openAdsUtils!=null && openAdsUtils.isShow){
            openAdsUtils.isOpenOther = true;

        }

    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters first so that later 5005 handling no longer finishes this destroyed
        // activity.
        MyApp.activityList.remove(this);
        if (openAdsUtils!=null){
            openAdsUtils.destroy();
        }
        if (motivateAdsUtils!=null){
            motivateAdsUtils.destroy();
        }
        if (insertAdsUtils!=null){
            insertAdsUtils.destroy();
        }
        if (nativeAdsUtils!=null){
            nativeAdsUtils.destroy();
        }
        if (bannerAdsUtils!=null){
            bannerAdsUtils.destroy();
        }
        // Cancelling stops onTick and onFinish from writing to views after destruction.
        if (countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer = null;
        }

    }
}
