/*
 * Holds one ad reply as its parser fills it: the status code and message, request id, version,
 * process time, the ctl text, the raw JSON and the list of ads. Only requestTime, ctl and the ad
 * list can be read back; the ctl settings stay a plain string here.
 */
package com.torvalia.adsdk.lib.model;

import java.util.List;

/** A whole ad reply: its header fields, the raw JSON and the ads. */
public class AdObject {
    private int code;
    private String error_message, reqid, version, ctl, rawData;
    private long process_time, requestTime;
    /**
     * Null until setAd runs, and getAd returns that same list, so callers must check it for null.
     */
    private List<Ad> ad;

    public void setCode(int code) { this.code = code; }
    public void setError_message(String error_message) { this.error_message = error_message; }
    public void setProcess_time(long process_time) { this.process_time = process_time; }
    public void setReqid(String reqid) { this.reqid = reqid; }
    public void setVersion(String version) { this.version = version; }
    public long getRequestTime() { return requestTime; }
    public void setRequestTime(long requestTime) { this.requestTime = requestTime; }
    public String getCtl() { return ctl; }
    public void setCtl(String ctl) { this.ctl = ctl; }
    public void setRawData(String rawData) { this.rawData = rawData; }
    public List<Ad> getAd() { return ad; }
    public void setAd(List<Ad> ad) { this.ad = ad; }
}
