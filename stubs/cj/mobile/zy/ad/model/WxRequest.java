// Stand-in for the LY ad SDK's mini-program jump of an ad (cj.mobile.zy.ad.model.WxRequest), filled by AdModels from the server reply.
package cj.mobile.zy.ad.model;

public class WxRequest {
    public String path;
    public String appId;
    public String userName;

    public void setPath(String path) {
        this.path = path;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
