/*
 * Times SDK initialization stages and reports their durations as one trace event. A single shared
 * instance keeps a map from stage name to timer. startStage records the current time and endStage
 * stores the elapsed milliseconds. finish closes the overall sdkInit stage and sends every stage
 * on a background task, with extra fields merged in. Each public call returns at once when the SDK
 * is disabled, and start should run before finish so sdkInit has a timer.
 */
package sdk.init.timing;

import android.content.Context;

import com.hailiang.advlib.common.AdvCommon;
import sdk.core.trace.TraceExtras;

import java.util.HashMap;
import java.util.Map;

public class InitTimer {
    // desc: 统计 sdk 初始化耗时


    public interface InitStages {
        // sdk 整体初始化流程
        String SDK_INIT = "sdkInit";

        String LOAD_D = "loadD";

        String REMOTE_INIT = "remoteInit";
    }

    private Map<String, StageTimer> stages;


    /**
     * The holder class is initialized only on first use, so the instance is built lazily and once.
     */
    public static InitTimer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final InitTimer INSTANCE = new InitTimer();
    }

    public void startStage(String stageName) {
        if (!isEnabled()) {
            return;
        }
        // Starting a stage again replaces its timer, resetting both start time and cost.
        getStages().put(stageName, new StageTimer());
    }

    public void endStage(String stageName) {
        // Reads the field directly so an end call before any start does not create the map.
        if (!isEnabled() || stages == null || stages.isEmpty()) {
            return;
        }
        StageTimer timer = getStages().get(stageName);
        if (timer == null) {
            return;
        }
        // For example, a start at 1000 and an end at 1250 store 250; a stage never ended reports
        // 0.
        timer.costMs = System.currentTimeMillis() - timer.startTime;
    }

    public void finish(Context context) {
        if (!isEnabled() || context == null) {
            return;
        }
        endStage(InitStages.SDK_INIT);
        reportTraceAsync(context);
    }

    public void start() {
        if (!isEnabled()) {
            return;
        }
        startStage(InitStages.SDK_INIT);
    }

    private boolean isEnabled() {
        return AdvCommon.isSdkEnabled();
    }

    private void reportTrace(Context context) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, StageTimer> entry : getStages().entrySet()) {
            // A stage named loadD becomes the key opt_ct_loadD.
            map.put("opt_ct_" + entry.getKey(), String.valueOf(entry.getValue().costMs));
        }
        // Extras are added last, so they overwrite a stage key with the same name.
        addExtras(map);
        AdvCommon.trace(context, "SDK_INIT_TRACE", map);
    }

    private void reportTraceAsync(final Context context) {
        if (!isEnabled()) {
            return;
        }
        AdvCommon.runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    reportTrace(context);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    private void addExtras(Map<String, String> map) {
        try {
            Map<String, String> extras = TraceExtras.getExtras();
            if (extras != null) {
                map.putAll(extras);
            }
        } catch (Throwable ignore) {
        }
    }

    private Map<String, StageTimer> getStages() {
        if (stages == null) {
            stages = new HashMap<>();
        }
        return stages;
    }


    private static class StageTimer {
        private long startTime = System.currentTimeMillis();
        private long costMs;

        public StageTimer() {
        }
    }

}
