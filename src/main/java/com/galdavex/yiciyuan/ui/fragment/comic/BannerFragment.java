package com.galdavex.yiciyuan.ui.fragment.comic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdavex.yiciyuan.R;
import com.galdavex.yiciyuan.bean.ComicBean;
import com.galdavex.yiciyuan.ui.tools.BaseFragment;
import com.galdavex.yiciyuan.utils.UserManager;

/**
 * One page of the comic home's banner: the comic's cover and name.
 */
public class BannerFragment extends BaseFragment {
    private ComicBean bean;
    private ImageView img;
    private TextView title;

    public void setData(ComicBean bean) {
        this.bean = bean;
    }

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_banner, container, false);
    }

    @Override
    public void initView(View view) {
        img = view.findViewById(R.id.img);
        title = view.findViewById(R.id.title);
    }

    @Override
    public void initListener() {
        UserManager.getInstance().setImage(mContext, bean.getImgH(), img);
        title.setText(bean.getName());
    }
}
