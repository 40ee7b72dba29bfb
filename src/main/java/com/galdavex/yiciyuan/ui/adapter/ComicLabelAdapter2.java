/*
 * Adapts a list of ComicBean to two row kinds, chosen per position by whether the entry is null.
 * Comic rows show a cover, name and serialisation and report taps. Null rows inflate the ad layout
 * and pass its container and position to the listener, which fills it. Neither setList nor addList
 * notifies the RecyclerView, so the owner must do it after changing the list.
 */
package com.galdavex.yiciyuan.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdavex.yiciyuan.R;
import com.galdavex.yiciyuan.bean.ComicBean;
import com.galdavex.yiciyuan.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The comic home's waterfall: a cover with name and serialisation per comic; a null entry is an ad
 * row whose container goes to the listener's addAds.
 */
public class ComicLabelAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    /**
     * Public and kept by reference: after setList(l), addList appends into l itself.
     */
    public List<ComicBean> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void addAds(FrameLayout frameLayout, int position);
    }

    public ComicLabelAdapter2(Activity activity) {
        this.activity = activity;
    }

    public void setList(List<ComicBean> list) {
        this.list = list;
    }

    public void addList(List<ComicBean> list) {
        this.list.addAll(list);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, [a, null, b] gives the types 0, 1, 0, so ad rows and comic rows recycle in
        // separate pools and a holder never switches layout.
        return list.get(position) == null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 1 ? R.layout.view_ads : R.layout.item_comic_label2_list1;
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        ComicBean bean = list.get(position);
        if (bean == null) {
            if (onItemClickListener != null) {
                onItemClickListener.addAds(view.findViewById(R.id.adsView), position);
            }
            // Ad rows return here, so they get no click listener.
            return;
        }
        UserManager.getInstance().setImage(activity, bean.getImgH(), (ImageView) view.findViewById(R.id.img), 2);
        ((TextView) view.findViewById(R.id.title)).setText(bean.getName());
        ((TextView) view.findViewById(R.id.detile)).setText(bean.getSerialize());
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Reads the position at tap time rather than the bound one, so rows inserted or
                // removed since binding still report the right index.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
