/*
 * Shows the price and title passed in the launching Intent, loads the payment methods through
 * VIPPayPresenter, and starts a payment with the chosen method when the pay button is clicked. The
 * presenter answers through the VIPPayView callbacks, and each callback moves its work onto the UI
 * thread. A started payment either opens the returned URL in a browser, with the order queried in
 * onActivityResult, or runs the Alipay PayTask on a worker thread whose result returns through the
 * handler. The bean field holds the latest order, and every later report reads its order id. The
 * jump flag set in onPause lets a delayed message tell whether the page was left.
 */
package com.galdavex.yiciyuan.ui.fragment.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.galdavex.yiciyuan.R;
import com.galdavex.yiciyuan.bean.PaymentBean;
import com.galdavex.yiciyuan.bean.PaymentMethodListBean;
import com.galdavex.yiciyuan.bean.ResultBean;
import com.galdavex.yiciyuan.presenter.VIPPayPresenter;
import com.galdavex.yiciyuan.ui.adapter.VIPPayAdapter;
import com.galdavex.yiciyuan.ui.dialog.TipDialog;
import com.galdavex.yiciyuan.ui.tools.BaseActivity;
import com.galdavex.yiciyuan.ui.tools.MyApp;
import com.galdavex.yiciyuan.utils.ClipboardUtils;
import com.galdavex.yiciyuan.utils.ToastUtil;
import com.galdavex.yiciyuan.utils.VersionUtils;

import java.util.Map;

/**
 * 支付页面
 */
public class VIPPayActivity extends BaseActivity implements VIPPayPresenter.VIPPayView {

    private RecyclerView recyclerView;
    private Button pay;
    private TextView price_tv;
    private TextView title_tv;
    private TextView clip;
    private LinearLayout official_ll;
    private TextView official;

    private VIPPayPresenter presenter;
    private String priceId;
    private String purchaseSource;
    private String sourceId;
    private String price;
    private String title;
    /**
     * The other extras are read from the launching Intent in initVar and may be null. When phone
     * is non-empty, a successful payment just finishes the page instead of showing the login
     * prompt.
     */
    private String phone;

    /**
     * Order returned by the latest initiationOfPayment. It stays null until a payment starts, and
     * onActivityResult, queryPatmentResult and the handler all read its order id.
     */
    private PaymentBean bean;
    /**
     * Payment methods from the presenter. It is null until paymentMethod runs, so a pay click
     * before then throws, and the click listener catches and prints the exception.
     */
    private PaymentMethodListBean listBean;
    private VIPPayAdapter payAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Index of the chosen method in listBean's data. It is set from the server's selected flags
     * and from item taps.
     */
    private int position = 0;

    /**
     * Set in onPause. Message 2 reads and clears it to learn whether the page was left after a
     * payment started.
     */
    private boolean jump;

    /**
     * Only a result with this request code triggers the order query.
     */
    private static final int REQUEST_CODE = 99;

    @Override
    public void initVar() {
        setTitle(getResources().getString(R.string.pay));

        // The activity serves both as the presenter's context and as its view callback target.
        presenter = new VIPPayPresenter(this, this);

        priceId = getIntent().getStringExtra("priceId");
        purchaseSource = getIntent().getStringExtra("purchaseSource");
        sourceId = getIntent().getStringExtra("sourceId");
        price = getIntent().getStringExtra("price");
        title = getIntent().getStringExtra("title");
        phone = getIntent().getStringExtra("phone");

    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        pay = (Button) findViewById(R.id.pay);
        price_tv = (TextView) findViewById(R.id.price_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        clip = (TextView) findViewById(R.id.clip);
        official_ll = (LinearLayout) findViewById(R.id.official_ll);
        official = (TextView) findViewById(R.id.official);
    }

    @Override
    public void initAttr() {
        price_tv.setText(price);
        title_tv.setText(title);

        payAdapter = new VIPPayAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(payAdapter);

        // Visibility of the hint changes only when system info is loaded. Otherwise the layout's
        // default is kept.
        if (MyApp.systemInfoBean != null) {
            if (MyApp.systemInfoBean.getData().getSystem().getOfficial() != null && !MyApp.systemInfoBean.getData().getSystem().getOfficial().equals("")) {
                official_ll.setVisibility(View.VISIBLE);
                official.setText("纯净模式下和部分机型无法完成支付，请关注微信公众号【" + MyApp.systemInfoBean.getData().getSystem().getOfficial() + "】进行支付");
            } else {
                official_ll.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initAction() {
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Sends the id of the method at position, together with the price, source,
                    // sourceId and version code. If this call throws, DialogShow is skipped and no
                    // loading dialog appears.
                    presenter.initiationOfPayment(listBean.getData().get(position).getId(), priceId, purchaseSource, sourceId, getVersionCode() + "", "1187");
                    DialogShow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        clip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the account name only under the same condition that shows the hint.
                if (MyApp.systemInfoBean != null && MyApp.systemInfoBean.getData().getSystem().getOfficial() != null && !MyApp.systemInfoBean.getData().getSystem().getOfficial().equals("")) {
                    ClipboardUtils.clip(VIPPayActivity.this, MyApp.systemInfoBean.getData().getSystem().getOfficial(), "公众号");
                }
            }
        });

        // Requests the payment methods as soon as the listeners are set. reloadData repeats the
        // same request.
        presenter.getPaymentMethod(VersionUtils.getVersionCode(this) + "");
    }

    @Override
    public void reloadData() {
        presenter.getPaymentMethod(VersionUtils.getVersionCode(this) + "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reached on return from the browser flow started by toWeb. The order id comes from the
        // bean stored in initiationOfPayment.
        if (requestCode == REQUEST_CODE) {
            //查询订单
            presenter.queryPatmentResult(bean.getData().getOrderId());
        }
    }

    @Override
    public void paymentMethod(PaymentMethodListBean bean) {
        // A response with null data is ignored, so the list and the loading dialog stay as they
        // are.
        if (bean.getData() != null) {
            this.listBean = bean;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogDismiss();
                    // Takes the last item the server marked as selected. If none is marked,
                    // position keeps its earlier value.
                    for (int i = 0; i < bean.getData().size(); i++) {
                        if (bean.getData().get(i).isSelected()) {
                            position = i;
                        }
                    }
                    // When position is 0, item 0 is marked so the first method shows as chosen.
                    // For example, flags [false, false] leave position at 0 and select item 0.
                    if (position == 0) {
                        bean.getData().get(0).setSelected(true);
                    }

                    // Hands the list to the adapter and redraws it. Item taps later change these
                    // same objects.
                    payAdapter.getData(bean.getData());
                    payAdapter.notifyDataSetChanged();
                    // A tap clears every selected flag, marks the tapped item and stores its
                    // index, so exactly one item is selected and the pay button uses it.
                    payAdapter.setOnItemClickListener(new VIPPayAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            VIPPayActivity.this.position = position;
                            for (int i = 0; i < bean.getData().size(); i++) {
                                bean.getData().get(i).setSelected(false);
                            }
                            bean.getData().get(position).setSelected(true);
                            payAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void initiationOfPayment(PaymentBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogDismiss();
                // Stored first so the handler and later callbacks can read the order id. For every
                // pay way, message 2 is then queued three seconds later to check whether the page
                // was left.
                VIPPayActivity.this.bean = bean;
                // With pay way h5, the returned string is opened as a URL. With pay way native and
                // pay type ali, the same string is handed to the Alipay SDK as order info.
                if (bean.getData().getPayWay().equals("h5")) {
                    toWeb(bean.getData().getData());
                } else if (bean.getData().getPayWay().equals("native")) {
                    if (bean.getData().getPayType().equals("wechat")) {
                        //微信
                    } else if (bean.getData().getPayType().equals("ali")) {
                        // 调用支付宝接口

                        final String orderInfo = bean.getData().getData();   // 订单信息

                        // payV2 is a blocking call, so it runs on a new thread. Its result map is
                        // posted to the handler as message 1.
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(VIPPayActivity.this);
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                handler.sendMessage(msg);
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                } else if (bean.getData().getPayWay().equals("qr")) {

                }
                //三秒后检查是否已离开本页面去支付
                handler.sendEmptyMessageDelayed(2, 3000);
            }
        });
    }

    @Override
    public void startPaymentFailed(ResultBean bean) {

    }

    @Override
    public void queryPatmentResult(ResultBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A data value of "false" reports the order with status "3". Any other value goes
                // to showDialog.
                if (bean.getData().equals("false")) {
                    presenter.startPaymentFailed(VIPPayActivity.this.bean.getData().getOrderId(), "3");
                } else {
                    showDialog();
                }
            }
        });
    }

    @Override
    public int setLayout() {
        return R.layout.activity_vip_pay;
    }

    private void toWeb(String url) {
        // Opens the URL in the app that handles ACTION_VIEW, in a new cleared task. A result with
        // REQUEST_CODE leads to the order query.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Created on the main thread, so the pay thread's message and the delayed check both run on
     * the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                @SuppressWarnings("unchecked")
                Map<String, String> map = (Map<String, String>) msg.obj;
                ToastUtil.showMessage(map.get("memo"));
                // The memo is always shown first. A resultStatus of 6001 then reports status "3",
                // 9000 goes to showDialog, and any other status reports "5".
                if (map.get("resultStatus").equals("6001")) {
                    presenter.startPaymentFailed(bean.getData().getOrderId(), "3");
                } else if (map.get("resultStatus").equals("9000")) {
                    showDialog();
                } else {
                    presenter.startPaymentFailed(bean.getData().getOrderId(), "5");
                }
            } else if (msg.what == 2) {
                // If onPause has not run since the flag was last cleared, the order is reported
                // with status "5". Otherwise the flag is reset for the next payment.
                if (!jump) {
                    //未离开本页面，上报支付失败
                    presenter.startPaymentFailed(bean.getData().getOrderId(), "5");
                } else {
                    //已离开过本页面，重置标记
                    jump = false;
                }
            }
        }
    };

    private void showDialog() {
        // With a phone extra, the page just closes. Without one, a dialog offers login, and both
        // of its buttons finish the page.
        if (phone != null && !phone.equals("")) {
            finish();
        } else {
            TipDialog dialog = new TipDialog(this, "提示", getResources().getString(R.string.prompt8));
            dialog.setTipListener(new TipDialog.TipListener() {
                @Override
                public void close() {
                    finish();
                }

                @Override
                public void sure() {
                    startActivity(new Intent(VIPPayActivity.this, LoginActivity.class));
                    finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause, including one caused by the payment app or the browser, marks the page as
        // left.
        jump = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending check so it cannot report after the page is destroyed. A pending
        // message 1 is not removed.
        handler.removeMessages(2);
    }
}
