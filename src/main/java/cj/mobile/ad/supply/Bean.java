/*
 * Holds one ad from the SDK's own server, as AdCache.parseBean fills it. AdUtil reads the url
 * fields to open the ad and reads tp to decide whether it is clickable. Being Serializable, a Bean
 * can be put into an Intent extra or a Bundle.
 */
package cj.mobile.ad.supply;

import java.io.Serializable;

/** One ad of the SDK's own ("sup") server: tp is the click type (0 none, 3 app promotion), ts the seconds before skip. */
public class Bean implements Serializable {
    /**
     * Fields start null or 0 until set. AdUtil.openAd treats a null or empty d_url as absent and
     * falls back to t_url.
     */
    private String ap, d_url, desc, title, uid, url, t_url;
    private int tp, ts;

    public String getUrl() {
        return url;
    }

    public int getTp() {
        return tp;
    }

    public int getTs() {
        return ts;
    }

    public String getT_url() {
        return t_url;
    }

    public String getD_url() {
        return d_url;
    }

    public String getUid() {
        return uid;
    }

    public void setAp(String ap) {
        this.ap = ap;
    }

    public void setD_url(String d_url) {
        this.d_url = d_url;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setT_url(String t_url) {
        this.t_url = t_url;
    }

    public void setTp(int tp) {
        this.tp = tp;
    }

    public void setTs(int ts) {
        this.ts = ts;
    }
}
