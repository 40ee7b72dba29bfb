/*
 * Shows the signed-in user's profile on the "mine" tab and lets them move from its rows to other
 * screens. MinePresenter fetches user info; its findUserInfo callback caches the bean in
 * MyApp.userInfoBean and fills the name, balance, ID, VIP badge and bind-phone row on the UI
 * thread. Its fail callback either requests a new token or, for code 5005, opens ErrorActivity. A
 * refresh is requested when listeners are set, on pull-to-refresh, when the fragment is shown
 * again, and when a MINEREQUEST_CODE result arrives. initView must run before initListener,
 * because the listeners use the views it looks up.
 */
package com.galdavex.yiciyuan.ui.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdavex.yiciyuan.R;
import com.galdavex.yiciyuan.bean.UserInfoBean;
import com.galdavex.yiciyuan.presenter.MinePresenter;
import com.galdavex.yiciyuan.ui.ErrorActivity;
import com.galdavex.yiciyuan.ui.MainActivity;
import com.galdavex.yiciyuan.ui.WebActivity;
import com.galdavex.yiciyuan.ui.fragment.comic.ComicBookshelfActivity;
import com.galdavex.yiciyuan.ui.tools.BaseFragment;
import com.galdavex.yiciyuan.ui.tools.MyApp;
import com.galdavex.yiciyuan.utils.EquipmentInfo;
import com.galdavex.yiciyuan.utils.TimeUtils;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class MineFragment extends BaseFragment implements View.OnClickListener, MinePresenter.MineView {

    /**
     * Clickable rows from fragment_mine; initListener gives each one a screen to open, and
     * bind_phone is shown only while the cached user has no phone number.
     */
    private LinearLayout user, vip, customer, reward, order, history, set,task,bind_phone;
    private TextView name, dec, userid;
    private ImageView topVIP;
    private SmartRefreshLayout refreshLayout;
    /**
     * Tags the launches whose result should trigger a user-info refresh in onActivityResult.
     */
    private static final int MINEREQUEST_CODE = 90;
    private MinePresenter presenter;
    private ClassicsHeader classicsHeader;
    private FrameLayout adsView, adsView1, adsView2;

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void initView(View contentView) {
        // The presenter is created before the views are looked up, but its callbacks write to
        // those views, so requests are only sent later, from initListener onward.
        presenter = new MinePresenter(this, getActivity());
        user = contentView.findViewById(R.id.user);
        vip = contentView.findViewById(R.id.vip);
        customer = contentView.findViewById(R.id.customer);
        reward = contentView.findViewById(R.id.reward);
        order = contentView.findViewById(R.id.order);
        history = contentView.findViewById(R.id.history);
        set = contentView.findViewById(R.id.set);
        task = contentView.findViewById(R.id.task);
        bind_phone = contentView.findViewById(R.id.bind_phone);
        name = contentView.findViewById(R.id.name);
        dec = contentView.findViewById(R.id.dec);
        userid = contentView.findViewById(R.id.userid);
        topVIP = contentView.findViewById(R.id.topVIP);
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        classicsHeader = contentView.findViewById(R.id.classicsHeader);
        adsView = contentView.findViewById(R.id.adsView);
        adsView1 = contentView.findViewById(R.id.adsView1);
        adsView2 = contentView.findViewById(R.id.adsView2);
        // initAds must come after the three ad containers are assigned, and it casts the host to
        // MainActivity.
        initAds();
    }

    @Override
    public void initListener() {
        user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChangeNameActivity.class);
                getActivity().startActivityForResult(intent, MINEREQUEST_CODE);
            }
        });
        vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivityForResult(new Intent(getActivity(), VIPCenterActivity.class).putExtra("purchaseSource", "自然"), MINEREQUEST_CODE);
            }
        });
        customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The customer-service row does nothing until system info has been loaded; the web
                // page URL is then read from it, with code 0 passed along.
                if (MyApp.systemInfoBean != null) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("code", 0);
                    intent.putExtra("url", MyApp.systemInfoBean.getData().getSystem().getArtificialUrl());
                    getActivity().startActivity(intent);
                }
            }
        });
        reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), RewardActivity.class));
            }
        });
        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), OrderActivity.class));
            }
        });
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SetActivity.class));
            }
        });
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ComicBookshelfActivity.class));
            }
        });
        task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), TaskActivity.class));
            }
        });

        bind_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the fragment itself rather than the host activity, so the result
                // comes back to this fragment's onActivityResult and reloads user info.
                MineFragment.this.startActivityForResult(new Intent(getActivity(), LoginActivity.class), MINEREQUEST_CODE);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.getFindUserInfo();
                // Closes the refresh header straight after sending the request, without waiting
                // for the response; the views change later, when findUserInfo runs.
                refreshLayout.finishRefresh();
            }
        });
        classicsHeader.setEnableLastTime(false);
        // First load of user info for this fragment.
        presenter.getFindUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses only the cached bean, with no request, so the row is correct after returning from
        // another screen; nothing changes while no user info is cached.
        if(MyApp.userInfoBean!=null) {
            if (MyApp.userInfoBean.getData().getPhone() != null && !MyApp.userInfoBean.getData().getPhone().equals("")) {
                bind_phone.setVisibility(View.GONE);
            } else {
                bind_phone.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying this request code, whatever its resultCode, reloads user info.
        if (requestCode == MINEREQUEST_CODE) {
            presenter.getFindUserInfo();
        }
    }

    @Override
    public void findUserInfo(UserInfoBean bean) {
        // A response without data is ignored entirely, leaving the cache and views as they were.
        if (bean.getData() != null) {
            MyApp.userInfoBean = bean;
            Activity activity = getActivity();
            // The cache is updated even while detached, but views are only touched when a host
            // activity exists.
            if (activity == null) {
                return;
            }
            // The presenter callback may arrive off the main thread, so all view updates go
            // through runOnUiThread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MyApp.userInfoBean = bean;
                    name.setText(bean.getData().getNickname());
                    dec.setText("金币：" + bean.getData().getBalance());
                    userid.setText("用户ID：" + bean.getData().getId());
                    // The badge is grey only when both expiry times are earlier than now; for
                    // example, an expired comic VIP with a future short-drama expiry still shows
                    // the VIP icon.
                    if ((TimeUtils.getDate(bean.getData().getComicVipExpiry()) < System.currentTimeMillis()) && TimeUtils.getDate(bean.getData().getShortDramaVipExpiry()) < System.currentTimeMillis()) {
                        topVIP.setImageResource(R.drawable.ic_vip_false);
                    } else {
                        topVIP.setImageResource(R.mipmap.ic_vip);
                    }
                    if (MyApp.userInfoBean != null) {
                        if (MyApp.userInfoBean.getData().getPhone() != null && !MyApp.userInfoBean.getData().getPhone().equals("")) {
                            bind_phone.setVisibility(View.GONE);
                        } else {
                            bind_phone.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void fail(int code, String msg) {
        // Codes 5003 and 5004 ask the host MainActivity's toolsPresenter for a new token using the
        // device UUID, maker and model; code 5005 opens ErrorActivity; any other code is ignored.
        if (code == 5003 || code == 5004) {
            ((MainActivity)getActivity()).toolsPresenter.getToken(EquipmentInfo.getUUID(), Build.MANUFACTURER, Build.MODEL, "1187");
        } else if (code == 5005) {
            Intent intent = new Intent(getActivity(), ErrorActivity.class);

            startActivity(intent);
            // Finishes each activity registered in MyApp.activityList after starting
            // ErrorActivity.
            for (int i = 0; i < MyApp.activityList.size(); i++) {
                MyApp.activityList.get(i).finish();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads user info each time the fragment is shown again after being hidden.
        if (!hidden) {
            presenter.getFindUserInfo();
        }
    }

    private void initAds() {
        // Only the first container switches between a banner and a native ad, depending on the ad
        // type flag; the other two always get banners. When system info is missing, the native
        // branch is taken.
        if (MyApp.systemInfoBean!=null && MyApp.systemInfoBean.getData().getAd().isAdType()) {
            ((MainActivity)getActivity()).showBannerAds(adsView);
            ((MainActivity)getActivity()).showBannerAds(adsView1);
            ((MainActivity)getActivity()).showBannerAds(adsView2);
        }else{
            ((MainActivity)getActivity()).showNativeAds(adsView);
            ((MainActivity)getActivity()).showBannerAds(adsView1);
            ((MainActivity)getActivity()).showBannerAds(adsView2);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //只要一到主页就关闭弹窗
        ((MainActivity)mContext).DialogDismiss();
    }
}
