/*
 * Waits in the background until the ad SDK initialization state is set, then arms a two-second
 * timeout message and hands the actual splash load to the agent's timeout handler. It captures all
 * request arguments so that SplashRetryTask can replay them through WmAdAgent.loadSplashAd.
 */
package cj.mobile.ad;

import android.content.Context;
import android.os.Message;

import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AppConfig;
import cj.mobile.listener.CJSplashListener;

public class SplashWaitTask implements Runnable {
    public final WmAdAgent agent;
    public final String tag;
    public final Context context;
    public final String appKey;
    public final String posId;
    public final int width;
    public final int height;
    public final CJSplashListener splashListener;
    public final AdLoadCallback loadCallback;

    public SplashWaitTask(WmAdAgent agent, String tag, Context context, String appKey, String posId, int width
            , int height, CJSplashListener splashListener, AdLoadCallback loadCallback) {
        this.agent = agent;
        this.tag = tag;
        this.context = context;
        this.appKey = appKey;
        this.posId = posId;
        this.width = width;
        this.height = height;
        this.splashListener = splashListener;
        this.loadCallback = loadCallback;
    }

    @Override
    public void run() {

        // Polls every 50 ms until wmInitState becomes non-zero. It blocks the running thread for
        // the whole wait.
        while (AppConfig.wmInitState == 0) {
            // An interrupt is swallowed and the loop keeps polling, so only a non-zero state ends
            // the wait.
            try {
                Thread.sleep(50);
            } catch (InterruptedException ignored) {
            }
        }
        // The timeout is queued before the load, but the load is posted with no delay, so it
        // reaches the handler first.
        Message message = new Message();
        // The tag is attached so the delayed message carries the request it belongs to.
        message.obj = tag;
        // 2秒后发送超时消息
        WmAdAgent.getTimeoutHandler(agent).sendMessageDelayed(message, 2000);
        // 在主线程加载开屏广告
        WmAdAgent.getTimeoutHandler(agent).post(new SplashRetryTask(this));
    }
}
