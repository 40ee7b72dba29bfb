/*
 * Backs an AdapterView list of dates with one row per HistoryItem; each row's text joins the
 * titles of that item's children.
 */
package cj.mobile.history;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cj.mobile.R;

import java.util.List;

/** One row a date: the date, then the title of each of its events. */
public class HistoryAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<HistoryItem> items;

    public HistoryAdapter(Activity activity, List<HistoryItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public HistoryItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, since BaseAdapter declares no stable ids by default.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Reuses the recycled row when one is given; every field is set below, so no stale text
        // remains.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.ly_item_history, parent, false);
        }
        HistoryItem item = items.get(position);
        StringBuilder titles = new StringBuilder();
        for (HistoryItem child : item.getChildren()) {
            // A newline is added only once text has been written, so children A and B give "A\nB"
            // and no children give empty text.
            titles.append(titles.length() == 0 ? "" : "\n").append(child.getTitle());
        }
        ((TextView) view.findViewById(R.id.tv_date)).setText(item.getDate());
        ((TextView) view.findViewById(R.id.tv_title)).setText(titles);
        return view;
    }
}
