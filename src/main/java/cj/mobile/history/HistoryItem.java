/*
 * Holds one history event's day, date, title and event id, or groups a date's events when built
 * with that date and a list of children.
 */
package cj.mobile.history;

import java.util.ArrayList;
import java.util.List;

/** One "today in history" event, or (with children) the events of one date. */
public class HistoryItem {
    private String day, date, title, eventId;
    /**
     * Starts as an empty list, so a lone event's getChildren is never null; the two-argument
     * constructor keeps the caller's list, which may be null.
     */
    private List<HistoryItem> children = new ArrayList<>();

    public HistoryItem() {
    }

    public HistoryItem(String date, List<HistoryItem> children) {
        this.date = date;
        this.children = children;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public List<HistoryItem> getChildren() {
        return children;
    }
}
