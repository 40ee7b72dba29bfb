package com.torvalia.adsdk.lib.utils.rp;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.model.TInfo;
import com.torvalia.adsdk.lib.utils.NetWorkUtils;

import java.util.ArrayList;
import java.util.List;

/** Impression and click reports of the ad views. */
public class RpHelper {
    /** Keeps, as the view's tag, where the last touch on it went down and up. */
    @SuppressLint("ClickableViewAccessibility")
    public static void setTLi(View view) {
        if (view == null) {
            return;
        }
        // The down point is kept across events in this array, one array per view.
        final int[] down = new int[2];
        // This replaces any touch listener already on the view.
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                down[0] = (int) event.getX();
                down[1] = (int) event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Only ACTION_UP stores a TInfo, so a cancelled touch leaves the previous one in
                // place. It replaces any tag, including an Integer click type.
                v.setTag(new TInfo(down[0], down[1], (int) event.getX(), (int) event.getY()));
            }
            // Returns false so the view's click handling still runs.
            return false;
        });
    }

    /** The ad was shown: it is marked exposed (clicks count from now on) and its impression urls are reported, once. */
    public static void buildIDt(View view, Ad ad) {
        if (ad == null || ad.isAdExposed()) {
            return;
        }
        // The ad is marked before reporting, so any later call reports nothing.
        ad.setAdExposed(true);
        NetWorkUtils.report(ad.getImp_tracking());
    }

    /** The ad was clicked: its click urls are reported, with the touch (from the view or a parent's tag) and the click type filled in. */
    public static void buildCDt(View view, Ad ad, int clickType) {
        if (ad == null || ad.getClick_tracking() == null) {
            return;
        }
        TInfo touch = new TInfo(-999, -999, -999, -999);
        // Walks up the parents to the first TInfo tag. The loop ends at the root, whose parent is
        // not a View.
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (((View) v).getTag() instanceof TInfo) {
                touch = (TInfo) ((View) v).getTag();
                break;
            }
        }
        List<String> urls = new ArrayList<>();
        for (String url : ad.getClick_tracking()) {
            // For example, a touch down at 10,20 and up at 12,21 turns __DOWN_X__ into 10 and
            // __UP_Y__ into 21.
            urls.add(url.replace("__DOWN_X__", "" + touch.downX).replace("__DOWN_Y__", "" + touch.downY)
                    .replace("__UP_X__", "" + touch.upX).replace("__UP_Y__", "" + touch.upY).replace("__CT__", "" + clickType));
        }
        NetWorkUtils.report(urls);
    }
}
