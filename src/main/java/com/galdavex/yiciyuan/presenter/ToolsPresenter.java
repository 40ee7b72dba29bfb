/*
 * Sends the app's form-encoded requests to server paths under /comic and turns each JSON reply
 * into a callback on the attached ToolsView. Every public method follows the same path: build a
 * FormBody from its arguments, hand it with a relative path to the shared HttpUtils, parse the
 * reply string with a fresh Gson into a result bean, then call the matching view method when the
 * code is 200 or the view's fail(code, message) otherwise. Requests are independent and can be
 * made in any order; the view learns which one finished only from which callback fires.
 */
package com.galdavex.yiciyuan.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.galdavex.yiciyuan.bean.LookAdsBean;
import com.galdavex.yiciyuan.bean.ResultBean;
import com.galdavex.yiciyuan.bean.ResultBean2;
import com.galdavex.yiciyuan.bean.SystemInfoBean;
import com.galdavex.yiciyuan.net.HttpUtils;

import okhttp3.FormBody;

public class ToolsPresenter {
    /**
     * The single receiver of every result and failure; the presenter never swaps or clears it, so
     * the view stays referenced for as long as the presenter does.
     */
    ToolsView mainView;
    Context context;
    HttpUtils httpUtils;

    /**
     * Each request method has one success callback here, while replies with a code other than 200
     * go to fail, which this interface inherits from BaseView rather than declaring.
     */
    public interface ToolsView extends BaseView {

        void adInfo(ResultBean res);

        void adServerCallback(LookAdsBean resultAds);

        void loadingGinitialsSystemInfo(SystemInfoBean systemInfoBean, int num);

        void userTokenSuccess(ResultBean res);

        void userByComicChapter(ResultBean resultBean);

        void userByBookChapter(ResultBean resultBean);

        void userByVideoChapter(ResultBean resultBean);

        void getAdGrouping(ResultBean2 resultBean2, String type);
    }

    /**
     * One HttpUtils is created per presenter and reused by every request it issues.
     */
    public ToolsPresenter(ToolsView mainView, Context context) {
        this.mainView = mainView;
        this.context = context;
        httpUtils = new HttpUtils();
    }

    //获取Token
    public void getToken(String deviceId, String deviceBrand, String deviceModel, String channel) {
        // Sends the device details with adBool fixed to "0", which no argument can change; a reply
        // whose code is not 200 is handed to fail with the server's message.
        String url = "/comic/user/login";
        FormBody body = new FormBody.Builder()
                .add("deviceId", deviceId)
                .add("deviceBrand", deviceBrand)
                .add("channel", channel)
                .add("adBool", "0")
                .add("deviceModel", deviceModel)
                .build();
        httpUtils.networkRequest(url, body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String res) {
                // A reply that cannot be parsed, or that parses to null as an empty body does,
                // throws inside this try and is caught with no callback, as is any exception
                // thrown by the view's own callback, so the view hears nothing for that request;
                // the same holds for every method below.
                try {
                    Gson gson = new Gson();
                    ResultBean resultBean = gson.fromJson(res, ResultBean.class);
                    if (resultBean.getCode() == 200) {
                        mainView.userTokenSuccess(resultBean);
                    } else {
                        mainView.fail(resultBean.getCode(), resultBean.getMessage());
                    }
                } catch (Exception e) {
                }

            }
        });
    }

    //请求初始系统公告
    public void loadingGinitialsSystemInfo(String deviceBrand, String deviceModel, String appPackageName, String channel, int num) {
        // num is not sent to the server; the callback captures it and passes it back untouched, so
        // a caller issuing several of these requests can tell replies apart, e.g. passing 2 yields
        // loadingGinitialsSystemInfo(bean, 2).
        String url = "/comic/system/loadingInitialSystemInfo";
        FormBody body = new FormBody.Builder()
                .add("deviceBrand", deviceBrand)
                .add("deviceModel", deviceModel)
                .add("channel", channel)
                .add("appPackageName", appPackageName)
                .build();
        httpUtils.networkRequest(url, body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String res) {
                try {
                    Gson gson = new Gson();
                    SystemInfoBean systemInfoBean = gson.fromJson(res, SystemInfoBean.class);
                    if (systemInfoBean.getCode() == 200) {
                        mainView.loadingGinitialsSystemInfo(systemInfoBean, num);
                    } else {
                        mainView.fail(systemInfoBean.getCode(), systemInfoBean.getMessage());
                    }
                } catch (Exception e) {

                }

            }
        });
    }

    //把广告的一些信息传递给后台
    public void adInfo(String placementId, String networkPlacementId, String networkId, String networkName, String groupId, String abFlag, String ecpm, String isHeaderBidding, String loadId, String userId, String adType, String networkAdType, String bidType, String adSourceIndex, String channelId) {
        // Posts fifteen string fields describing one ad event under fixed form keys that must
        // match the server; numeric values such as ecpm travel as text exactly as the caller
        // formatted them.
        String url = "/comic/AD/adInfo";
        FormBody body = new FormBody.Builder()
                .add("placementId", placementId)
                .add("networkPlacementId", networkPlacementId)
                .add("networkId", networkId)
                .add("networkName", networkName)
                .add("groupId", groupId)
                .add("abFlag", abFlag)
                .add("ecpm", ecpm)
                .add("isHeaderBidding", isHeaderBidding)
                .add("loadId", loadId)
                .add("userId", userId)
                .add("adType", adType)
                .add("networkAdType", networkAdType)
                .add("bidType", bidType)
                .add("adSourceIndex", adSourceIndex)
                .add("channelId", channelId)
                .build();
        httpUtils.networkRequest(url, body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String res) {
                try {
                    Gson gson = new Gson();
                    ResultBean resultBean = gson.fromJson(res, ResultBean.class);
                    // Prints the parsed code to standard output before branching, the only request
                    // here that logs its code.
                    System.out.println("请求："+resultBean.getCode());
                    if (resultBean.getCode() == 200) {
                        mainView.adInfo(resultBean);
                    } else {
                        mainView.fail(resultBean.getCode(), resultBean.getMessage());
                    }
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Posts price and source and parses the reply as a LookAdsBean instead of a ResultBean, so its
     * code and message are read from that bean.
     */
    public void adServerCallback(String price, String source) {
        String url = "/comic/AD/serverCallback";
        FormBody body = new FormBody.Builder()
                .add("price", price)
                .add("source", source)
                .build();
        httpUtils.networkRequest(url, body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String res) {
                try {
                    Gson gson = new Gson();
                    LookAdsBean lookAdsBean = gson.fromJson(res, LookAdsBean.class);
                    if (lookAdsBean.getCode() == 200) {
                        mainView.adServerCallback(lookAdsBean);
                    } else {
                        mainView.fail(lookAdsBean.getCode(), lookAdsBean.getMessage());
                    }
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * The three chapter methods differ only in server path and view callback; each sends just
     * chapterId and reports success through the callback of the same name.
     */
    public void userByComicChapter(String chapterId) {
        String url = "/comic/comic/userByComicChapter";
        FormBody body = new FormBody.Builder()
                .add("chapterId", chapterId)
                .build();
        httpUtils.networkRequest(url, body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String res) {
                try {
                    Gson gson = new Gson();
                    ResultBean resultBean = gson.fromJson(res, ResultBean.class);
                    if (resultBean.getCode() == 200) {
                        mainView.userByComicChapter(resultBean);
                    } else {
                        mainView.fail(resultBean.getCode(), resultBean.getMessage());
                    }
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Same flow as userByComicChapter, but against the book path and answering through
     * userByBookChapter.
     */
    public void userByBookChapter(String chapterId) {
        String url = "/comic/book/userByBookChapter";
        FormBody body = new FormBody.Builder()
                .add("chapterId", chapterId)
                .build();
        httpUtils.networkRequest(url, body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String res) {
                try {
                    Gson gson = new Gson();
                    ResultBean resultBean = gson.fromJson(res, ResultBean.class);
                    if (resultBean.getCode() == 200) {
                        mainView.userByBookChapter(resultBean);
                    } else {
                        mainView.fail(resultBean.getCode(), resultBean.getMessage());
                    }
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Same flow as the other chapter methods, against the video path and answering through
     * userByVideoChapter.
     */
    public void userByVideoChapter(String chapterId) {
        String url = "/comic/video/userByVideoChapter";
        FormBody body = new FormBody.Builder()
                .add("chapterId", chapterId)
                .build();
        httpUtils.networkRequest(url, body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String res) {
                try {
                    Gson gson = new Gson();
                    ResultBean resultBean = gson.fromJson(res, ResultBean.class);
                    if (resultBean.getCode() == 200) {
                        mainView.userByVideoChapter(resultBean);
                    } else {
                        mainView.fail(resultBean.getCode(), resultBean.getMessage());
                    }
                } catch (Exception e) {

                }

            }
        });
    }


    //获取广告分组接口
    public void getAdGrouping(String appPackageName, String channel, String adType) {
        // adType is both sent to the server and passed back with the result, so the view can match
        // a grouping reply to the ad format it asked for.
        String url = "/comic/system/getAdGrouping";
        FormBody body = new FormBody.Builder()
                .add("appPackageName", appPackageName)
                .add("channel", channel)
                .add("adType", adType)
                .build();
        httpUtils.networkRequest(url, body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String res) {
                try {
                    Gson gson = new Gson();
                    ResultBean2 resultBean2 = gson.fromJson(res, ResultBean2.class);
                    if (resultBean2.getCode() == 200) {
                        mainView.getAdGrouping(resultBean2, adType);
                    } else {
                        mainView.fail(resultBean2.getCode(), resultBean2.getMessage());
                    }
                } catch (Exception e) {
                    // Unlike the other requests, a parse or callback failure here is printed as a
                    // stack trace, yet the view still receives neither a result nor a fail call.
                    e.printStackTrace();
                }

            }
        });
    }

}
