/*
 * Models a news-list row that is either an article, built empty and filled through setters, or an
 * ad row built around a View. Only adView decides the kind, and only the constructor sets it, so
 * NewsRecycerAdapter's view type for a row never changes.
 */
package cj.mobile.feed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A row of the news list: an article, or (adView set) an ad. */
public class NewsItem {
    private String authorName, date, uniqueKey, title, url, htmlData;
    /**
     * Starts as an empty list, so an article with no pictures passes the adapter's isEmpty check
     * and hides its image.
     */
    private List<String> images = new ArrayList<>();
    private View adView;

    public NewsItem() {
    }

    public NewsItem(View adView) {
        this.adView = adView;
    }

    public View getAdView() {
        return adView;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHtmlData() {
        return htmlData;
    }

    public void setHtmlData(String htmlData) {
        this.htmlData = htmlData;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
