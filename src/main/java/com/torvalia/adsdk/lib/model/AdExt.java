/*
 * Holds an ad's brand extras (icon, logo, advertiser name and brand) as strings set one by one.
 * The brand can be set but has no getter, and getAdvertiserName reads the underscored field.
 */
package com.torvalia.adsdk.lib.model;

public class AdExt {
    private String icon, logo, advertiser_name, brand;

    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public String getAdvertiserName() { return advertiser_name; }
    public void setAdvertiser_name(String advertiser_name) { this.advertiser_name = advertiser_name; }
    public void setBrand(String brand) { this.brand = brand; }
}
