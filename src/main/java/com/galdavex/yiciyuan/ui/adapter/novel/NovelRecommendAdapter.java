/*
 * Shows one cell per recommended book with its cover and name, using the same item layout as the
 * books inside NovelAdapter's sections. A tap reports the bound index and the book's name, not its
 * id. setData replaces the list by reference without notifying, so the owner must call notify
 * afterwards.
 */
package com.galdavex.yiciyuan.ui.adapter.novel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdavex.yiciyuan.R;
import com.galdavex.yiciyuan.bean.NovelBean;
import com.galdavex.yiciyuan.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The novel home's recommended books: cover and name.
 */
public class NovelRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private List<NovelBean> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int index, String name);
    }

    public NovelRecommendAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<NovelBean> data) {
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_novel_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        NovelBean book = data.get(index);
        // Loads the cover through UserManager with the same last argument, 5, as the book cells of
        // NovelAdapter.
        UserManager.getInstance().setImage(activity, book.getPicH(), (ImageView) holder.itemView.findViewById(R.id.img), 5);
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(book.getName());
        holder.itemView.setOnClickListener(v -> {
            // index is the position at the time this row was bound, captured by the lambda.
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, index, book.getName());
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
