/*
 * Shows one row per price plan and keeps the marked row's index in pos. pos starts at 0, so the
 * first plan is marked before any tap. The owner sets pos and the list. A tap updates pos itself,
 * redraws all rows so the old mark clears, and gives the listener the new position and that plan's
 * id.
 */
package com.galdavex.yiciyuan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdavex.yiciyuan.R;
import com.galdavex.yiciyuan.bean.VIPCenterListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The VIP price plans with name and price; the plan at pos is marked. A tap marks it and hands its id on.
 */
public class PayVipDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<VIPCenterListBean.DataBean> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Index into list of the marked plan; setPos does not redraw, so the owner must notify after
     * calling it.
     */
    private int pos;

    public interface OnItemClickListener {
        void onItemClick(View view, int pos, String id);
    }

    public PayVipDialogAdapter(Context context) {
        this.context = context;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setList(List<VIPCenterListBean.DataBean> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pay_vip_dialog, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VIPCenterListBean.DataBean bean = list.get(position);
        ((TextView) holder.itemView.findViewById(R.id.name)).setText(bean.getName());
        ((TextView) holder.itemView.findViewById(R.id.price)).setText("¥" + bean.getPrice());
        // The marked row gets one background color and every other row another; both are set on
        // every bind because holders are recycled.
        holder.itemView.setBackgroundColor(position == pos ? 0xFFFCE4EC : 0xFFF5F5F5);
        holder.itemView.setOnClickListener(v -> {
            // pos is read at tap time, and notifyDataSetChanged rebinds every row, so the
            // previously marked row returns to the plain color.
            pos = holder.getAdapterPosition();
            notifyDataSetChanged();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, pos, list.get(pos).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
