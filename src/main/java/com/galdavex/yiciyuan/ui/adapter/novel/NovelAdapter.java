/*
 * Binds one row per category section: a badge and name, a "more" handler, the section's books
 * built as child views, and an ad slot. A book tap reports the section index, the book's index
 * within the section and the book's id. The ad container is handed to the listener on every bind
 * for it to fill. setData replaces the list by reference without notifying, so the owner must
 * notify.
 */
package com.galdavex.yiciyuan.ui.adapter.novel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdavex.yiciyuan.R;
import com.galdavex.yiciyuan.bean.NovelBean;
import com.galdavex.yiciyuan.bean.NovelHomeListBean;
import com.galdavex.yiciyuan.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The novel home's category sections: badge, name and "more", the section's books, and an ad slot
 * whose container goes to the listener's onClassClick(FrameLayout, index).
 */
public class NovelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private List<NovelHomeListBean.DataBean> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int index, int itemIndex, String id);

        void onClassClick(View view, int index);

        /**
         * Has the same name as the View overload and differs only in parameter type, so the static
         * type of the caller's argument decides which one runs.
         */
        void onClassClick(FrameLayout adsView, int index);
    }

    public NovelAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<NovelHomeListBean.DataBean> data) {
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_novel_list, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        View view = holder.itemView;
        NovelHomeListBean.DataBean section = data.get(index);
        ((TextView) view.findViewById(R.id.bg)).setText(section.getBg());
        ((TextView) view.findViewById(R.id.name)).setText(section.getName());
        view.findViewById(R.id.more).setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onClassClick(v, index);
        });
        LinearLayout books = view.findViewById(R.id.books);
        // Holders are recycled, so the previous section's books are cleared first; without this, a
        // reused row would show both sections' books.
        books.removeAllViews();
        // A section with a null classification shows no books but still gets its header and ad
        // slot.
        List<NovelBean> list = section.getClassification() == null ? new ArrayList<>() : section.getClassification();
        for (int i = 0; i < list.size(); i++) {
            NovelBean book = list.get(i);
            View item = LayoutInflater.from(activity).inflate(R.layout.item_novel_item, books, false);
            UserManager.getInstance().setImage(activity, book.getPicH(), (ImageView) item.findViewById(R.id.img), 5);
            ((TextView) item.findViewById(R.id.title)).setText(book.getName());
            // Copy of i, because the lambda needs an effectively final value; each book then
            // reports its own index, so the third book in section 1 reports index 1 and itemIndex
            // 2.
            int itemIndex = i;
            item.setOnClickListener(v -> {
                if (onItemClickListener != null) onItemClickListener.onItemClick(v, index, itemIndex, book.getId());
            });
            books.addView(item);
        }
        if (onItemClickListener != null) {
            // The cast makes this call the FrameLayout overload rather than the one used for
            // "more".
            onItemClickListener.onClassClick((FrameLayout) view.findViewById(R.id.adsView), index);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
