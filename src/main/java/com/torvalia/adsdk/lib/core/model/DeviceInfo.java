/*
 * A mutable holder of device attributes. DeviceManager fills one, and loadAd stores it in
 * SdkConfig.deviceInfo before serializing it into the request's "device" object. Some fields have
 * only a setter here, such as the app version name and code, mcc and signature. Others have only a
 * getter, such as gaid. Nothing is validated, so each value is exactly what the filler supplied.
 */
package com.torvalia.adsdk.lib.core.model;

/** The device as the ad request describes it (DeviceManager fills it). */
public class DeviceInfo {
    /**
     * Every string attribute starts as null, and the setters accept null too. Readers cannot
     * assume that any identifier is present.
     */
    private String android_id, appVersionName, imei, oaid, gaid, mac, vendor, model, os_version, operatorCode, mcc;
    private String vercode_of_hms, vercode_of_ag, boot_mark, update_mark, ua, signature;
    /**
     * Integer attributes start at 0, and readers cannot tell an unset value from a real 0.
     */
    private int appVersionCode, os, network, operator, width, height;
    /**
     * Null until setGps is called, so readers must handle a device with no location.
     */
    private GpsObject gps;

    public String getAndroid_id() { return android_id; }
    public void setAndroid_id(String android_id) { this.android_id = android_id; }
    public void setAppVersionName(String appVersionName) { this.appVersionName = appVersionName; }
    public void setAppVersionCode(int appVersionCode) { this.appVersionCode = appVersionCode; }
    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
    public String getOaid() { return oaid; }
    public void setOaid(String oaid) { this.oaid = oaid; }
    public String getGaid() { return gaid; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getVendor() { return vendor; }
    public void setVendor(String vendor) { this.vendor = vendor; }
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public String getOs_version() { return os_version; }
    public void setOs_version(String os_version) { this.os_version = os_version; }
    public int getOs() { return os; }
    public void setOs(int os) { this.os = os; }
    public int getNetwork() { return network; }
    public void setNetwork(int network) { this.network = network; }
    public int getOperator() { return operator; }
    public void setOperator(int operator) { this.operator = operator; }
    public String getOperatorCode() { return operatorCode; }
    public void setOperatorCode(String operatorCode) { this.operatorCode = operatorCode; }
    public GpsObject getGps() { return gps; }
    public void setGps(GpsObject gps) { this.gps = gps; }
    public void setMcc(String mcc) { this.mcc = mcc; }
    public String getVercode_of_hms() { return vercode_of_hms; }
    public void setVercode_of_hms(String vercode_of_hms) { this.vercode_of_hms = vercode_of_hms; }
    public String getVercode_of_ag() { return vercode_of_ag; }
    public void setVercode_of_ag(String vercode_of_ag) { this.vercode_of_ag = vercode_of_ag; }
    public String getBoot_mark() { return boot_mark; }
    public void setBoot_mark(String boot_mark) { this.boot_mark = boot_mark; }
    public String getUpdate_mark() { return update_mark; }
    public void setUpdate_mark(String update_mark) { this.update_mark = update_mark; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public String getUa() { return ua; }
    public void setUa(String ua) { this.ua = ua; }
    public void setSignature(String signature) { this.signature = signature; }
}
