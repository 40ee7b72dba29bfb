/*
 * Modal prompt shown before an ad download, with a title, a close icon and a continue button. The
 * constructor loads the scale animations. onCreate inflates the layout, blocks outside-touch
 * cancelling, binds the views and renders any title already set, and onStart then plays the
 * scale-in animation on the content view. Either button dismisses the dialog and then notifies the
 * registered IButtonListener.
 */
package com.torvalia.ptgapi.component.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvalia.ptgapi.R;

/**
 * 广告下载提示弹框
 */
public class DownloadAppDialog extends BaseDialog{

    private AnimationSet mScaleInAnim;
    private AnimationSet mScaleOutAnim;
    private View mDialogView;
    private ImageView ptg_close_iv;//弹框关闭按钮
    private TextView ptg_title_tv;//标题
    private TextView ptg_continue_btn;//继续按钮
    private IButtonListener iButtonListener;//按钮点击事件
    private String title;//文案说明

    public DownloadAppDialog(Context context) {
        super(context, R.style.ptg_style_alert_dialog);
        initAnim();
    }

    /**
     * Both animation resources must load as AnimationSet, otherwise the casts throw
     * ClassCastException during construction.
     */
    private void initAnim() {
        mScaleInAnim = (AnimationSet)
                OptAnimationLoader.loadAnimation(getContext(), R.anim.ptg_dialog_scale_in);
        mScaleOutAnim = (AnimationSet)
                OptAnimationLoader.loadAnimation(getContext(), R.anim.ptg_dialog_scale_out);
        mScaleOutAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDialogView.setVisibility(View.GONE);
                mDialogView.post(new Runnable() {
                    public void run() {
                        DownloadAppDialog.super.dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ptg_dialog_download);
        // Touches outside the dialog do nothing, but the back key still closes it through
        // BaseDialog.onBackPressed.
        this.setCanceledOnTouchOutside(false);
        initData();
        initView();
        renderView();

    }

    private void initData() {

    }

    private void initView() {
        // The content container wraps the whole inflated layout, so animating it scales every view
        // of the dialog at once.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        ptg_close_iv = findViewById(R.id.ptg_close_iv);
        ptg_title_tv = findViewById(R.id.ptg_title_tv);
        ptg_continue_btn = findViewById(R.id.ptg_continue_btn);

        // dismiss() runs before the callback, so listener code sees a dialog that is already
        // closing. With no listener set, the click just closes it.
        ptg_close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (iButtonListener != null){
                    iButtonListener.closeCallback();
                }
            }
        });

        ptg_continue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (iButtonListener != null){
                    iButtonListener.continueCallback();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate runs before onStart, so mDialogView is normally bound by this point.
        if (mDialogView != null) {
            mDialogView.startAnimation(mScaleInAnim);
        }

    }

    /**
     * Works whether called before or after show. Before onCreate the TextView is still null, so
     * renderView does nothing and the stored title is applied when onCreate calls renderView;
     * after that, the text updates at once.
     */
    public void setDialogTitle(String title){
        this.title = title;
        renderView();
    }

    private void renderView() {
        if (ptg_title_tv != null){
            ptg_title_tv.setText(title);
        }
    }

    public void setButtonListener(IButtonListener iButtonListener){
        this.iButtonListener = iButtonListener;
    }

    /**
     * 继续/关闭 按钮点击的监听事件
     */
    public interface IButtonListener {
        void continueCallback();
        void closeCallback();
    }
}
