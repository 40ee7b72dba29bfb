/*
 * Feeds a list of city fuel prices to an Android list view, one row per OilPrice. The list is held
 * by reference, not copied, so count and rows follow later changes to it once the view refreshes.
 */
package cj.mobile.oilprice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cj.mobile.R;

import java.util.List;

/** One row a city: its name and the four prices. */
public class OilAdapter extends BaseAdapter {
    private final List<OilPrice> items;

    public OilAdapter(List<OilPrice> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public OilPrice getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only a null view is inflated from ly_item_oil; a recycled row is reused, and all five
        // texts below are set again, so no stale values remain.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_oil, parent, false);
        }
        OilPrice item = items.get(position);
        ((TextView) view.findViewById(R.id.tv_city)).setText(item.city);
        ((TextView) view.findViewById(R.id.tv_92)).setText(item.price92h);
        ((TextView) view.findViewById(R.id.tv_95)).setText(item.price95h);
        ((TextView) view.findViewById(R.id.tv_98)).setText(item.price98h);
        ((TextView) view.findViewById(R.id.tv_0)).setText(item.price0h);
        return view;
    }
}
