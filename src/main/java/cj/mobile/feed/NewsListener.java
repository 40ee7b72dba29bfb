package cj.mobile.feed;

/** The host's side of a news list: a tapped article (to open NewsDetailsActivity), the row width for ads, scrolling. */
public interface NewsListener {
    void onNewsClick(NewsItem item);

    /**
     * Called once per adapter, with the screen width in pixels.
     */
    void onItemWidth(int width);

    void onScroll();
}
