package com.galdavex.yiciyuan.ui.fragment.mine;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdavex.yiciyuan.R;
import com.galdavex.yiciyuan.bean.PaymentBean;
import com.galdavex.yiciyuan.bean.PaymentMethodListBean;
import com.galdavex.yiciyuan.bean.ResultBean;
import com.galdavex.yiciyuan.bean.UserInfoBean;
import com.galdavex.yiciyuan.bean.VIPCenterListBean;
import com.galdavex.yiciyuan.presenter.PayVipPresenter;
import com.galdavex.yiciyuan.ui.adapter.PayVipDialogAdapter;
import com.galdavex.yiciyuan.ui.tools.MyApp;
import com.galdavex.yiciyuan.ui.tools.TitleActivity;

/**
 * The VIP centre, opened with its "purchaseSource" (and "sourceId") from the coupon badge, the tabs and
 * the pay dialog: the price plans; a plan tapped is bought on VIPPayActivity.
 */
public class VIPCenterActivity extends TitleActivity implements PayVipPresenter.PayVipView {
    private PayVipPresenter presenter;
    private PayVipDialogAdapter adapter;

    public VIPCenterActivity() {
        super("会员中心");
    }

    @Override
    public int setLayout() {
        return R.layout.activity_vip_center;
    }

    @Override
    public void initAttr() {
        presenter = new PayVipPresenter(this, this);
        adapter = new PayVipDialogAdapter(this);
        adapter.setPos(-1);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initAction() {
        presenter.getMemberPriceList();
    }

    @Override
    public void reloadData() {
        presenter.getMemberPriceList();
    }

    @Override
    public void getMemberPriceList(VIPCenterListBean bean) {
        runOnUiThread(() -> {
            adapter.setList(bean.getData());
            adapter.notifyDataSetChanged();
            adapter.setOnItemClickListener((view, pos, id) -> startActivity(new Intent(this, VIPPayActivity.class)
                    .putExtra("priceId", id).putExtra("title", bean.getData().get(pos).getName())
                    .putExtra("price", "¥" + bean.getData().get(pos).getPrice())
                    .putExtra("purchaseSource", getIntent().getStringExtra("purchaseSource"))
                    .putExtra("sourceId", getIntent().getStringExtra("sourceId"))
                    .putExtra("phone", MyApp.userInfoBean == null ? null : MyApp.userInfoBean.getData().getPhone())));
        });
    }

    @Override
    public void getUserGoldCoin(ResultBean bean) {
    }

    @Override
    public void findUserInfo(UserInfoBean bean) {
    }

    @Override
    public void paymentMethod(PaymentMethodListBean bean) {
    }

    @Override
    public void initiationOfPayment(PaymentBean bean) {
    }

    @Override
    public void startPaymentFailed(ResultBean bean) {
    }

    @Override
    public void queryPatmentResult(ResultBean bean) {
    }
}
