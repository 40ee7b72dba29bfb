/*
 * Turns reward-video load results for one placement into calls on the shared callback. Both
 * callbacks check and then set the loader's flag for posId, so only the first result for a
 * placement is acted on and later ones return early. On success the first ad is cached in the
 * loader. In bidding mode it is checked against the configured eCPM. Its eCPM is then discounted,
 * stats are recorded and an interaction listener is attached before onSuccess reports the final
 * eCPM.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.listener.CJRewardListener;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;

import java.util.List;

/**
 * 激励视频广告加载监听器。
 *
 * 实现 {@link KsLoadManager.RewardVideoAdListener} 接口，监听快手 SDK 的激励视频加载结果，
 * 负责回调广告加载成功/失败、设置价格信息、记录错误统计、处理竞价逻辑等。
 */
public class RewardVideoLoadListener implements KsLoadManager.RewardVideoAdListener {
    /** 所属的 KsAdLoader 实例（提供状态访问） */
    public final KsAdLoader loader;
    /** 广告位 ID */
    public final String posId;
    /** 请求 ID */
    public final String requestId;
    /** 广告加载回调 */
    public final AdLoadCallback callback;
    /** Android 上下文 */
    public final Context context;
    /** 额外参数 */
    public final String extra;
    /** 上层激励视频监听器 */
    public final CJRewardListener listener;

    /**
     * Stores every argument unchanged. The instance is later passed to
     * RewardAdInteractionListener. Callback may be null and is checked before each use.
     */
    public RewardVideoLoadListener(KsAdLoader loader, String posId, String requestId,
                                    AdLoadCallback callback, Context context, String extra,
                                    CJRewardListener listener) {
        this.loader = loader;
        this.posId = posId;
        this.requestId = requestId;
        this.callback = callback;
        this.context = context;
        this.extra = extra;
        this.listener = listener;
    }

    @Override
    public void onError(int i, String s) {
        // Once a result has been handled for posId, a late or repeated error is dropped and not
        // reported a second time.
        if (KsAdLoader.getLoadFlags(loader).get(posId)) {
            return;
        }
        KsAdLoader.getLoadFlags(loader).put(posId, true);
        KsAdLoader.setAdPrice(loader, 0);

        // 记录错误统计
        AdHttpClient.recordErrorStat("ks", posId, requestId, Integer.valueOf(i));

        AdLogger.logVerbose("reward", "ks-" + posId + "-" + i + "---" + s);
        if (callback != null) {
            callback.onError("ks", posId);
        }
    }

    @Override
    public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
        // 重复回调拦截
        if (KsAdLoader.getLoadFlags(loader).get(posId)) {
            return;
        }
        KsAdLoader.getLoadFlags(loader).put(posId, true);
        // On a null or empty list the flag is still set and onError is called.
        if (list != null && list.size() > 0) {
            // 缓存广告对象到 KsAdLoader
            KsAdLoader.setRewardAd(loader, list.get(0));
            KsAdLoader.setAdPrice(loader, 2);

            // 竞价模式处理
            if (KsAdLoader.isBidding(loader)) {
                // In bidding mode, an ad whose live eCPM is below the configured value is reported
                // as an error. The ad stays cached in the loader and no interaction listener is
                // attached. Otherwise the live eCPM replaces the configured one before the
                // discount below.
                if (KsAdLoader.getRewardAd(loader).getECPM() < loader.getEcpm()) {
                    AdHttpClient.recordErrorStat("ks", posId, requestId, "bidding-eCpm<后台设定");
                    AdLogger.logVerbose("reward", "ks-" + posId + "-bidding-eCpm<后台设定");
                    if (callback != null) {
                        callback.onError("ks", posId);
                    }
                    return;
                }
                // 竞价赢了：用实时 eCPM 覆盖
                loader.setEcpm(KsAdLoader.getRewardAd(loader).getECPM());
            }

            // 价格重算：原价 × (10000 - 折扣率) / 10000
            loader.setEcpm((int) (loader.getEcpm() * ((10000 - KsAdLoader.getDiscountRate(loader)) / 10000.0)));
            // The stat uses the already discounted eCPM. For example, 1000 with a discount rate of
            // 500 becomes (int)(1000 × 9500 / 10000.0) = 950, and the int cast truncates
            // fractions.
            AdHttpClient.recordLoadStat("ks", loader.getEcpm(), KsAdLoader.getDiscountRate(loader), posId, requestId);

            // 注册内部交互监听器，将广告事件转发给上层
            KsAdLoader.getRewardAd(loader).setRewardAdInteractionListener(new RewardAdInteractionListener(this));

            // Reports the same discounted eCPM that was just recorded.
            if (callback != null) {
                callback.onSuccess("ks", posId, loader.getEcpm());
            }
        } else {
            if (callback != null) {
                callback.onError("ks", posId);
            }
        }
    }

    /**
     * Left empty, so only onRewardVideoAdLoad and onError drive this listener.
     */
    @Override
    public void onRewardVideoResult(List<KsRewardVideoAd> list) {
    }
}
