/*
 * Binds a list of NewsItem rows to a RecyclerView, choosing per row either an inflated article
 * layout or a bare container, depending on whether the item carries an ad view. Article pictures
 * load asynchronously through AdUtil.loadImage, and taps on articles go back to the NewsListener.
 */
package cj.mobile.content.news;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cj.mobile.R;
import cj.mobile.common.AdUtil;
import cj.mobile.feed.NewsItem;
import cj.mobile.feed.NewsListener;

import java.util.List;

/** News rows (title, author and date, first picture) and ad rows (the ad's view); rows span the list's width. */
public class NewsRecycerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final List<NewsItem> items;
    private final NewsListener listener;

    public NewsRecycerAdapter(Activity activity, List<NewsItem> items, NewsListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        // Reports the width once, at construction, before any row is bound; it is the display
        // width, not the list's measured width.
        listener.onItemWidth(activity.getResources().getDisplayMetrics().widthPixels);
    }

    @Override
    public int getItemViewType(int position) {
        // 0 marks an article row and 1 an ad row; onCreateViewHolder branches on exactly these two
        // values.
        return items.get(position).getAdView() == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == 0 ? activity.getLayoutInflater().inflate(R.layout.ly_item_news, parent, false) : new FrameLayout(activity);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so a row is full width and as tall as its
        // content.
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final NewsItem item = items.get(position);
        if (item.getAdView() != null) {
            FrameLayout frame = (FrameLayout) holder.itemView;
            frame.removeAllViews();
            // A View can have only one parent, so an ad view still held by another recycled frame
            // is detached first; addView would throw otherwise.
            if (item.getAdView().getParent() != null) {
                ((ViewGroup) item.getAdView().getParent()).removeView(item.getAdView());
            }
            frame.addView(item.getAdView());
            return;
        }
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(item.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_author)).setText(item.getAuthorName() + "  " + item.getDate());
        ImageView image = holder.itemView.findViewById(R.id.iv_image);
        // Clears the previous row's picture from a recycled view. loadImage's tag check keeps a
        // late download for an older url from landing here.
        image.setImageDrawable(null);
        image.setVisibility(item.getImages().isEmpty() ? View.GONE : View.VISIBLE);
        if (!item.getImages().isEmpty()) {
            AdUtil.loadImage(activity, image, item.getImages().get(0));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNewsClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
