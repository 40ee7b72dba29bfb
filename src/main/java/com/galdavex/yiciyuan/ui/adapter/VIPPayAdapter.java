/*
 * Lists payment methods, each with a name and a check image taken from its bean's isSelected flag.
 * A tap only reports the position and the adapter changes no flag, so the listener must set the
 * beans' flags and notify for the mark to move. getData replaces the list by reference without
 * notifying.
 */
package com.galdavex.yiciyuan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdavex.yiciyuan.R;
import com.galdavex.yiciyuan.bean.PaymentMethodListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment methods, the selected one marked; a tap goes to the listener, which moves the mark.
 */
public class VIPPayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<PaymentMethodListBean.DataBean> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public VIPPayAdapter(Context context) {
        this.context = context;
    }

    public void getData(List<PaymentMethodListBean.DataBean> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vip_pay, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both the name and the mark image are set on every bind, so a recycled row never shows an
        // earlier method's mark.
        PaymentMethodListBean.DataBean bean = list.get(position);
        ((TextView) holder.itemView.findViewById(R.id.name)).setText(bean.getName());
        ((ImageView) holder.itemView.findViewById(R.id.select)).setImageResource(bean.isSelected() ? R.mipmap.ic_pay_select_true : R.mipmap.ic_pay_select_false);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Uses the position at tap time, so it matches list even if rows moved since
                // binding.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
