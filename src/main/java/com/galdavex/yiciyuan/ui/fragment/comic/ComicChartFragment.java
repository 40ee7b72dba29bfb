package com.galdavex.yiciyuan.ui.fragment.comic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdavex.yiciyuan.R;
import com.galdavex.yiciyuan.bean.ComicBean;
import com.galdavex.yiciyuan.bean.ComicChartListBean;
import com.galdavex.yiciyuan.ui.tools.BaseFragment;
import com.galdavex.yiciyuan.utils.UserManager;

import java.util.List;

/**
 * One chart tab of the comic home: page 0 the total chart, 1 the month's, 2 the day's. The chart may
 * arrive before the view exists; it is shown once both are there.
 */
public class ComicChartFragment extends BaseFragment {
    public int page;
    private ComicChartListBean bean;
    private LinearLayout list;

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comic_chart, container, false);
    }

    @Override
    public void initView(View view) {
        list = view.findViewById(R.id.item);
    }

    @Override
    public void initListener() {
        show();
    }

    public void getData(ComicChartListBean bean) {
        this.bean = bean;
        show();
    }

    private void show() {
        if (bean == null || list == null || bean.getData() == null) {
            return;
        }
        ComicChartListBean.DataBean data = bean.getData();
        List<ComicBean> comics = page == 0 ? data.getTotal() : page == 1 ? data.getMonth() : data.getDay();
        list.removeAllViews();
        for (int i = 0; comics != null && i < comics.size(); i++) {
            View row = getLayoutInflater().inflate(R.layout.item_comic_charts, list, false);
            ((TextView) row.findViewById(R.id.rank)).setText(String.valueOf(i + 1));
            UserManager.getInstance().setImage(mContext, comics.get(i).getImgH(), (ImageView) row.findViewById(R.id.img), 2);
            ((TextView) row.findViewById(R.id.title)).setText(comics.get(i).getName());
            ((TextView) row.findViewById(R.id.detile)).setText(comics.get(i).getSerialize());
            list.addView(row);
        }
    }
}
