/*
 * Lets the user unbind the phone number on their account after a verification code has been sent
 * to it. The current number is loaded through findUserInfo into the phone view. Tapping getCode
 * first checks the cached number through checkByOtherAccount: with no device brand it requests the
 * code at once, otherwise it asks for confirmation first. A successful code request starts a
 * 60-second countdown driven by the handler. Confirming the entered code sends the unbind request,
 * and a "true" reply opens a dialog that sets RESULT_OK.
 */
package com.galdavex.yiciyuan.ui.fragment.mine;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdavex.yiciyuan.R;
import com.galdavex.yiciyuan.bean.CheckPhoneBean;
import com.galdavex.yiciyuan.bean.ResultBean;
import com.galdavex.yiciyuan.bean.UserInfoBean;
import com.galdavex.yiciyuan.presenter.UnbindPhonePresenter;
import com.galdavex.yiciyuan.ui.dialog.TipDialog;
import com.galdavex.yiciyuan.ui.tools.BaseActivity;
import com.galdavex.yiciyuan.ui.tools.MyApp;
import com.galdavex.yiciyuan.utils.EquipmentInfo;
import com.galdavex.yiciyuan.utils.ToastUtil;

public class UnbindPhoneActivity extends BaseActivity implements UnbindPhonePresenter.UnbindPhoneView {
    private TextView phone, getCode;
    private EditText code_et;
    private LinearLayout code;
    private Button sure;
    private UnbindPhonePresenter presenter;
    /**
     * Seconds left before getCode can be tapped again; the handler counts it down to 0.
     */
    private int time;

    /**
     * Bound to the looper of the thread that builds the activity, so handleMessage can update
     * getCode directly.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Each message drops time by one and schedules the next one a second later.
                // Starting from 60, the label runs 59 down to 0, and one more tick re-enables the
                // button, about 61 seconds after the request.
                if (time > 0) {
                    time--;
                    getCode.setText("" + time);
                    handler.sendEmptyMessageDelayed(1, 1000);
                } else if (time == 0) {
                    getCode.setEnabled(true);
                    getCode.setText("验证码");
                }
            }
        }
    };

    @Override
    public void initVar() {
        setTitle(getResources().getString(R.string.unbind_phone));
        presenter = new UnbindPhonePresenter(this, this);
    }

    @Override
    public void initView() {
        phone = findViewById(R.id.phone);
        code_et = findViewById(R.id.code_et);
        code = findViewById(R.id.code);
        getCode = findViewById(R.id.getCode);
        sure = findViewById(R.id.sure);
    }

    @Override
    public void initAction() {
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MyApp.userInfoBean!=null) {
                    // The check uses the phone number from the cached user info, not the text in
                    // the phone view.
                    presenter.checkByOtherAccount(MyApp.userInfoBean.getData().getPhone(), "1187");
                }
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MyApp.userInfoBean!=null) {
                    // A blank or whitespace-only code stops here with a toast; the code's format
                    // is not checked.
                    if (code_et.getText().toString().trim().equals("")) {
                        ToastUtil.showMessage("请填入正确的验证码");
                        return;
                    }
                    showUnbindDialog();
                }
            }
        });
        presenter.getFindUserInfo();
    }

    @Override
    public void reloadData() {
        presenter.getFindUserInfo();
    }
    @Override
    public int setLayout() {
        return R.layout.activity_unbind_phone;
    }

    /**
     * Sends the code to the number shown in the phone view, together with the device UUID.
     */
    private void getCode() {
        presenter.obtainVerificationCode(EquipmentInfo.getUUID(),
                phone.getText().toString().trim());
    }

    private void showResultDialog() {
        TipDialog tipDialog = new TipDialog(this, "提示", getResources().getString(R.string.prompt7));
        tipDialog.setTipListener(new TipDialog.TipListener() {
            @Override
            public void close() {
                Intent intent=new Intent();
                intent.putExtra("key","value");
                // Closing the dialog records RESULT_OK but keeps the activity open; only sure()
                // also finishes it.
                setResult(RESULT_OK,intent);
            }

            @Override
            public void sure() {
                Intent intent=new Intent();
                intent.putExtra("key","value");
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        tipDialog.show();
    }

    private void showDialog(){
        TipDialog tipDialog = new TipDialog(this, "警告", getResources().getString(R.string.prompt10));
        tipDialog.setTipListener(new TipDialog.TipListener() {
            @Override
            public void sure() {
                getCode();
            }

            @Override
            public void close() {

            }
        });
        tipDialog.show();
    }

    @Override
    public void unbindPhoneNumber(ResultBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the exact string "true" counts as success; any other reply shows nothing.
                if(bean.getData().equals("true")){
                    showResultDialog();
                }
            }
        });
    }

    @Override
    public void checkByOtherAccount(CheckPhoneBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null device brand sends the code directly; any other value first shows the
                // warning dialog, whose confirm button sends it.
                if(bean.getData().getDeviceBrand()==null){
                    getCode();
                }else{
                    showDialog();
                }
            }
        });
    }

    @Override
    public void obtainVerificationCode(ResultBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(bean.getData().equals("true")) {
                    getCode.setEnabled(false);
                    // Disables the button, shows 60 and starts the countdown with the first tick
                    // one second later.
                    time = 60;
                    getCode.setText("" + time);
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        });
    }

    private void showUnbindDialog() {
        TipDialog tipDialog = new TipDialog(this, "警告", getResources().getString(R.string.prompt6));
        tipDialog.setTipListener(new TipDialog.TipListener() {
            @Override
            public void sure() {
                presenter.unbindPhoneNumber(phone.getText().toString().trim(), code_et.getText().toString().trim(), "1187");
            }

            @Override
            public void close() {

            }
        });
        tipDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((BaseActivity)UnbindPhoneActivity.this).DialogDismiss();
    }

    @Override
    public void findUserInfo(UserInfoBean bean) {
        // A response without data leaves both the view and the cache unchanged.
        if (bean.getData() == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closes the loading dialog, caches the new bean app-wide and shows the bound
                // number, all on the UI thread.
                DialogDismiss();
                MyApp.userInfoBean = bean;
                phone.setText(bean.getData().getPhone());
            }
        });
    }

    @Override
    public void initAttr() {

    }
}
