// Stand-in for the Kuaishou ad SDK: a content (short video) page. Its fragment shows a coloured
// "KS content" view; while it is resumed, one "video" plays (start, complete).
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import standin.StandInAds;

public class KsContentPage {
    public static class ContentItem {
    }

    public interface PageListener {
        void onPageEnter(ContentItem item);

        void onPageResume(ContentItem item);

        void onPagePause(ContentItem item);

        void onPageLeave(ContentItem item);
    }

    public interface VideoListener {
        void onVideoPlayStart(ContentItem item);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayResume(ContentItem item);

        void onVideoPlayCompleted(ContentItem item);

        void onVideoPlayError(ContentItem item, int code, int extra);
    }

    private final String posId;
    private final ContentItem item = new ContentItem();
    private PageListener pageListener;
    private VideoListener videoListener;
    private Fragment fragment;

    KsContentPage(String posId) {
        this.posId = posId;
    }

    public void setAddSubEnable(boolean enable) {
    }

    public void setPageListener(PageListener listener) {
        pageListener = listener;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public Fragment getFragment() {
        if (fragment == null) {
            ContentFragment f = new ContentFragment();
            f.page = this;
            fragment = f;
        }
        return fragment;
    }

    public static class ContentFragment extends Fragment {
        KsContentPage page;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            TextView view = StandInAds.adView(inflater.getContext(), "KS");
            view.setText("KS content " + (page == null ? "" : page.posId));
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (page == null) {
                return;
            }
            // Each resume fires both enter and resume, and each pause fires both pause and leave,
            // always with the one item of the page; Kuaishou's page reports these per content item
            // as the user moves between items.
            if (page.pageListener != null) {
                page.pageListener.onPageEnter(page.item);
                page.pageListener.onPageResume(page.item);
            }
            VideoListener l = page.videoListener;
            if (l != null) {
                l.onVideoPlayStart(page.item);
                // Completion is posted after STEP_MS and still fires if the fragment pauses first,
                // unlike a real video, which reports a pause instead.
                StandInAds.postDelayed(() -> l.onVideoPlayCompleted(page.item), StandInAds.STEP_MS);
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (page != null && page.pageListener != null) {
                page.pageListener.onPagePause(page.item);
                page.pageListener.onPageLeave(page.item);
            }
        }
    }
}
