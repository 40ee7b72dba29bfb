/*
 * Presents a VIP purchase dialog that lists membership prices and payment methods, and either
 * forwards the user to the VIP center or starts a payment in place. init wires the views and asks
 * PayVipPresenter for prices and methods. Each presenter callback posts a Message to handler,
 * which fills the two lists (what 2 and 3), starts the payment by web page or Alipay (4), and
 * reads the Alipay outcome (5). priceId, position and the last PaymentBean are the state shared
 * between clicks, the handler and the result query. The host gets paySuccess through LookAds and
 * can call getPayResult after a web payment returns.
 */
package com.galdavex.yiciyuan.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.galdavex.yiciyuan.R;
import com.galdavex.yiciyuan.bean.PaymentBean;
import com.galdavex.yiciyuan.bean.PaymentMethodListBean;
import com.galdavex.yiciyuan.bean.ResultBean;
import com.galdavex.yiciyuan.bean.UserInfoBean;
import com.galdavex.yiciyuan.bean.VIPCenterListBean;
import com.galdavex.yiciyuan.presenter.PayVipPresenter;
import com.galdavex.yiciyuan.ui.adapter.PayVipDialogAdapter;
import com.galdavex.yiciyuan.ui.adapter.VIPPayAdapter;
import com.galdavex.yiciyuan.ui.fragment.mine.TaskActivity;
import com.galdavex.yiciyuan.ui.fragment.mine.VIPCenterActivity;
import com.galdavex.yiciyuan.ui.tools.MyApp;
import com.galdavex.yiciyuan.utils.ClipboardUtils;
import com.galdavex.yiciyuan.utils.StringUtils;
import com.galdavex.yiciyuan.utils.ToastUtil;
import com.galdavex.yiciyuan.utils.VersionUtils;

import java.util.Map;

public class PayVIPDialog2 extends Dialog implements PayVipPresenter.PayVipView {
    /**
     * Same value as the literal request code that toWeb passes to startActivityForResult.
     */
    public static final int REQUEST_CODE = 101;


    private Context context;
    private PayVipPresenter presenter;
    /**
     * type picks the purchase source label sent with payments; position indexes the chosen entry
     * in listBean's payment methods.
     */
    private int type,position;
    /**
     * When true, only button2 is shown for paying; otherwise look and buttonPay are shown instead.
     */
    private boolean six;
    private LookAds lookAds;
    private VIPPayAdapter payAdapter;
    PayVipDialogAdapter payVipDialogAdapter;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView,payRecyclerView;
    private PaymentBean paymentBean;
    private TextView button2, button, openvip, clip, official;
    private LinearLayout close;

    private LinearLayout goVIP, official_ll;

    private PaymentMethodListBean listBean;
    /**
     * Price entries whose type equals vipType are dropped from the price list; priceId holds the
     * id of the price currently chosen.
     */
    private String vipType,priceId;
    private TextView coin;
    private Activity activity;
    private LinearLayout price1, task;
    private ImageView cancel;
    private TextView look;
    private TextView buttonPay;

    /**
     * Host callbacks. paySuccess is called without a null check, so setLookAds must be called
     * before any payment can complete.
     */
    public interface LookAds {
        public void lookAds();

        void paySuccess();
    }


    /**
     * id is the content id sent as sourceId. The presenter is built here with this dialog as its
     * view, so all of its results come back through the overrides below.
     */
    public PayVIPDialog2(Context context, String id, int type, boolean six, Activity activity,String vipType) {
        super(context, R.style.UpdataDialog);
        this.context = context;
        this.presenter = new PayVipPresenter(this,context);
        this.type = type;
        this.id = id;
        this.six = six;
        this.activity = activity;
        this.vipType = vipType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_vip2);
        recyclerView = findViewById(R.id.recyclerView);
        payRecyclerView = findViewById(R.id.payRecyclerView);
        close = findViewById(R.id.close);
        openvip = findViewById(R.id.openvip);
        coin = findViewById(R.id.coin);
        price1 = findViewById(R.id.price1);
        button = findViewById(R.id.button);
        buttonPay = findViewById(R.id.buttonPay);
        button2 = findViewById(R.id.button2);
        look = findViewById(R.id.look);
        task = findViewById(R.id.task);
        official_ll = findViewById(R.id.official_ll);
        clip = findViewById(R.id.clip);
        official = findViewById(R.id.official);
        cancel = findViewById(R.id.cancel);

        int motivateNum = MyApp.motivateNum;
        int motivateSum = MyApp.motivateSum;
        init();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the dialog, so
     * every what code below updates views on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                coin.setText((String) msg.obj);
            } else if (msg.what == 2) {
                VIPCenterListBean data = (VIPCenterListBean) msg.obj;
                // Removing shifts the later items left, so i is stepped back to recheck the same
                // index. Example: with types [vipType, vipType, other], A is removed at 0, i
                // returns to 0, B is removed, and then C is checked.
                for (int i = 0;i<data.getData().size();i++){
                    if (data.getData().get(i).getType().equals(vipType)){
                        data.getData().remove(data.getData().get(i));
                        i--;
                    }
                }
                // The first remaining price becomes the default choice, matching setPos(0) on the
                // adapter.
                priceId = data.getData().get(0).getId();
                payVipDialogAdapter.setPos(0);
                payVipDialogAdapter.setList(data.getData());
                payVipDialogAdapter.notifyDataSetChanged();


            } else if (msg.what == 3) {
                PaymentMethodListBean bean = (PaymentMethodListBean) msg.obj;
                listBean = bean;

                // position ends at the last entry flagged selected. Example: flags [false, true,
                // false] give position 1. If no entry is flagged, position keeps its earlier
                // value, which is 0 on first load, and then entry 0 is marked selected.
                for (int i = 0; i < bean.getData().size(); i++) {
                    if (bean.getData().get(i).isSelected()) {
                        position = i;
                    }
                }
                if (position == 0) {
                    bean.getData().get(0).setSelected(true);
                }

                payAdapter.getData(bean.getData());
                payAdapter.notifyDataSetChanged();
                // Single selection: a tap clears every flag and sets only the tapped one, and
                // position follows it.
                payAdapter.setOnItemClickListener(new VIPPayAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        position = pos;
                        for (int i = 0; i < bean.getData().size(); i++) {
                            bean.getData().get(i).setSelected(false);
                        }
                        bean.getData().get(pos).setSelected(true);
                        payAdapter.notifyDataSetChanged();
                    }
                });

            } else if (msg.what == 4) {
                PaymentBean paymentBean = (PaymentBean) msg.obj;
                // "h5" opens the returned URL outside the app. "native" branches on payType, and
                // only "ali" starts a payment here.
                if (paymentBean.getData().getPayWay().equals("h5")) {
                    toWeb(paymentBean.getData().getData());
                } else if (paymentBean.getData().getPayWay().equals("native")) {
                    if (paymentBean.getData().getPayType().equals("wechat")) {
                        //微信支付

                    } else if (paymentBean.getData().getPayType().equals("ali")) {
                        //支付宝支付
                        final String orderInfo = paymentBean.getData().getData();

                        // payV2 blocks until the Alipay flow returns, so it runs on its own thread
                        // and posts the result map back as what 5.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(activity);
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Message msg = new Message();
                                msg.what = 5;
                                msg.obj = result;
                                handler.sendMessage(msg);
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                }
            } else if (msg.what ==5){
                // The memo text is always toasted. Status "9000" calls paySuccess, "6001" reports
                // failure with reason "3", and any other status reports failure with "5", using
                // the order id from the stored paymentBean field.
                Map<String, String> result = (Map<String, String>) msg.obj;
                ToastUtil.showMessage(result.get("memo"));
                if (result.get("resultStatus").equals("6001")) {
                    presenter.startPaymentFailed(paymentBean.getData().getOrderId(), "3");
                } else if (result.get("resultStatus").equals("9000")){
                    lookAds.paySuccess();
                }else {
                    presenter.startPaymentFailed(paymentBean.getData().getOrderId(), "5");
                }
            }
        }
    };

    private String purchaseSource;

    private void init() {
        // Chooses between the two pay buttons; price1 is hidden again just below whatever six is.
        if (six) {
            price1.setVisibility(View.GONE);
            look.setVisibility(View.GONE);
            buttonPay.setVisibility(View.GONE);
            button2.setVisibility(View.VISIBLE);
        } else {
            price1.setVisibility(View.VISIBLE);
            look.setVisibility(View.VISIBLE);
            buttonPay.setVisibility(View.VISIBLE);
            button2.setVisibility(View.GONE);
        }
        price1.setVisibility(View.GONE);
        // The official-account notice shows only when system info carries a non-empty official
        // name; when system info is null, the row keeps its layout visibility.
        if (MyApp.systemInfoBean != null) {
            if (MyApp.systemInfoBean.getData().getSystem().getOfficial() != null && !MyApp.systemInfoBean.getData().getSystem().getOfficial().equals("")) {
                official_ll.setVisibility(View.VISIBLE);
                official.setText("纯净模式下和部分机型无法完成支付，请关注微信公众号【" + MyApp.systemInfoBean.getData().getSystem().getOfficial() + "】进行支付");
            } else {
                official_ll.setVisibility(View.GONE);
            }
        }

        // button routes to the VIP center, while button2 and buttonPay both start a payment
        // directly through setListener2.
        setListener(button);
        setListener2(button2);
        setListener2(buttonPay);
        payAdapter = new VIPPayAdapter(context);
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(payAdapter);


        payVipDialogAdapter = new PayVipDialogAdapter(context);
        // Each RecyclerView needs its own layout manager, so a second one is built, and the field
        // ends up holding the horizontal one.
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        payRecyclerView.setLayoutManager(linearLayoutManager);
        payRecyclerView.setAdapter(payVipDialogAdapter);

        // Opens the task screen and closes the dialog, which also triggers the user-info refresh
        // in dismiss.
        task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, TaskActivity.class));
                PayVIPDialog2.this.dismiss();
            }
        });
        openvip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike setListener, this always sends the "漫画" source whatever type is, and the
                // dialog stays open.
                context.startActivity(new Intent(context, VIPCenterActivity.class).putExtra("purchaseSource", "漫画").putExtra("sourceId", id));
            }
        });

        look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lookAds != null) {
                    lookAds.lookAds();
                }
            }
        });

        // Only the id is kept; the adapter's own selection state is left to PayVipDialogAdapter.
        payVipDialogAdapter.setOnItemClickListener(new PayVipDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos, String id) {
                priceId = id;
            }
        });

        clip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApp.systemInfoBean != null && MyApp.systemInfoBean.getData().getSystem().getOfficial() != null && !MyApp.systemInfoBean.getData().getSystem().getOfficial().equals("")) {
                    ClipboardUtils.clip(context, MyApp.systemInfoBean.getData().getSystem().getOfficial(), "公众号");
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayVIPDialog2.this.dismiss();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayVIPDialog2.this.dismiss();
            }
        });
        // Both requests go out once per onCreate; their answers arrive as what 2 and what 3, which
        // set the defaults for priceId and position.
        presenter.getMemberPriceList();
        presenter.getPaymentMethod(VersionUtils.getVersionCode(context) + "");
    }

    private String id;

    private void setListener(View button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Source mapping: type 0 or 2 gives "漫画", 1 or 3 gives "小说", and any other value,
                // for example 4, gives "视频".
                if (type == 0 || type == 2) {
                    context.startActivity(new Intent(context, VIPCenterActivity.class).putExtra("purchaseSource", "漫画").putExtra("sourceId", id));
                    PayVIPDialog2.this.dismiss();
                } else if (type == 1 || type == 3) {
                    context.startActivity(new Intent(context, VIPCenterActivity.class).putExtra("purchaseSource", "小说").putExtra("sourceId", id));
                    PayVIPDialog2.this.dismiss();
                } else {
                    context.startActivity(new Intent(context, VIPCenterActivity.class).putExtra("purchaseSource", "视频").putExtra("sourceId", id));
                    PayVIPDialog2.this.dismiss();
                }
            }
        });
    }

    private void setListener2(View button2) {
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0 || type == 2) {
                    purchaseSource = "漫画";

                } else if (type == 1 || type == 3) {
                    purchaseSource = "小说";
                } else {
                    purchaseSource = "视频";
                }
                // Needs the payment-method list from what 3 to have arrived, since listBean is
                // read here. It sends the chosen method id, priceId, the source, the content id,
                // the app version code and the fixed string "1187".
                presenter.initiationOfPayment(listBean.getData().get(position).getId(), priceId, purchaseSource, id, VersionUtils.getVersionCode(context) + "", "1187");
            }
        });
    }

    public void setLookAds(LookAds lookAds) {
        this.lookAds = lookAds;
    }

    /**
     * Posted as what 1, which writes the returned value into the coin text view.
     */
    @Override
    public void getUserGoldCoin(ResultBean bean) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = bean.getData();
        handler.sendMessage(msg);
    }

    @Override
    public void fail(int code, String msg) {

    }

    @Override
    public void getMemberPriceList(VIPCenterListBean bean) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = bean;
        handler.sendMessage(msg);
    }

    @Override
    public void paymentMethod(PaymentMethodListBean bean) {
        Message msg = new Message();
        msg.what = 3;
        msg.obj = bean;
        handler.sendMessage(msg);
    }

    @Override
    public void initiationOfPayment(PaymentBean paymentBean) {
        // Stored before posting so that the what 5 branch, getPayResult and queryPatmentResult can
        // read its order id.
        this.paymentBean = paymentBean;
        Message msg = new Message();
        msg.what = 4;
        msg.obj = paymentBean;
        handler.sendMessage(msg);
    }

    @Override
    public void startPaymentFailed(ResultBean bean) {

    }

    @Override
    public void queryPatmentResult(ResultBean bean) {
        // Uses runOnUiThread instead of the handler. A data value of "false" reports failure with
        // reason "3", but only when an order id exists. Any other value counts as success.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bean.getData().equals("false")) {
                    if (paymentBean != null && !StringUtils.isEmpty(paymentBean.getData().getOrderId())){
                        presenter.startPaymentFailed(paymentBean.getData().getOrderId(), "3");
                    }
                } else {
                    lookAds.paySuccess();
                }
            }
        });

    }

    @Override
    public void findUserInfo(UserInfoBean userInfoBean) {
        MyApp.userInfoBean = userInfoBean;
    }

    private void toWeb(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is needed together with CLEAR_TASK, which clears the task the page opens in.
        // The host activity receives the result for request code 101.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Every dismissal, from close, cancel, task or the VIP-center buttons, afterwards asks the
     * presenter for fresh user info, which findUserInfo stores in MyApp.userInfoBean.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        presenter.getFindUserInfo();
    }

    /**
     * Does nothing until initiationOfPayment has stored an order with a non-empty id; the answer
     * comes back through queryPatmentResult.
     */
    public void getPayResult() {
        if (paymentBean != null && !StringUtils.isEmpty(paymentBean.getData().getOrderId())){
            presenter.queryPatmentResult(paymentBean.getData().getOrderId());
        }

    }
}
