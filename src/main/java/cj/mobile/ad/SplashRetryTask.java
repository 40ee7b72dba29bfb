/*
 * Runs the splash ad load on whatever thread the timeout handler posts it to, replaying every
 * request field captured by its SplashWaitTask.
 */
package cj.mobile.ad;

public class SplashRetryTask implements Runnable {

    public final SplashWaitTask parent;

    public SplashRetryTask(SplashWaitTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {

        parent.agent.loadSplashAd(parent.context, parent.appKey, parent.tag, parent.posId,
                parent.width, parent.height, parent.splashListener, parent.loadCallback);
    }
}
