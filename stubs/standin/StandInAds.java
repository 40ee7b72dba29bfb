// Stand-in settings and plain behaviour shared by every ad-network stand-in in stubs/ (no real ad service).
package standin;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Per slot id: whether a load fills and at what eCPM (default: fills, eCPM 100). Only a test or the start
 * command changes them. Results and callbacks of every stand-in are posted to the main looper.
 */
public final class StandInAds {
    public static final int DEFAULT_ECPM = 100;
    /** Delay between the steps of a full-screen ad (show, complete, reward, close) and of a splash countdown. */
    public static final long STEP_MS = 500;
    public static final long SPLASH_MS = 3000;
    /** Error code and message a stand-in hands its error callback when the slot does not fill. */
    public static final int NO_FILL_CODE = 204;
    public static final String NO_FILL_MSG = "no fill";
    /** The one image of every stand-in native ad: the plain placeholder PNG that AdServer serves, set when it starts. */
    public static volatile String imageUrl = "";

    private static final Map<String, Integer> ECPM = new ConcurrentHashMap<>();
    private static final Set<String> NO_FILL = ConcurrentHashMap.newKeySet();

    private StandInAds() {
    }

    /** Loads of this slot fill at this eCPM. */
    public static void fill(String slotId, int ecpm) {
        NO_FILL.remove(slotId);
        ECPM.put(slotId, ecpm);
    }

    /** Loads of this slot end in the network's error callback. */
    public static void noFill(String slotId) {
        NO_FILL.add(slotId);
    }

    public static void reset() {
        ECPM.clear();
        NO_FILL.clear();
    }

    public static boolean fills(String slotId) {
        return slotId == null || !NO_FILL.contains(slotId);
    }

    public static int ecpm(String slotId) {
        Integer ecpm = slotId == null ? null : ECPM.get(slotId);
        return ecpm == null ? DEFAULT_ECPM : ecpm;
    }

    /** Posts loaded, or noFill where the settings say that this slot does not fill. */
    public static void load(String slotId, Runnable loaded, Runnable noFill) {
        post(() -> (fills(slotId) ? loaded : noFill).run());
    }

    /** As load, for the listener that the ad holds when the result is due; none once the ad has let it go (destroy). */
    public static <L> void load(String slotId, Supplier<L> listener, Consumer<L> loaded, Consumer<L> noFill) {
        post(() -> {
            L l = listener.get();
            if (l != null) {
                (fills(slotId) ? loaded : noFill).accept(l);
            }
        });
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void postDelayed(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }

    /** Runs the steps one after another on the main looper, STEP_MS apart (null steps are skipped). */
    public static void sequence(Runnable... steps) {
        long at = 0;
        for (Runnable step : steps) {
            if (step != null) {
                postDelayed(step, at += STEP_MS);
            }
        }
    }

    /** The view of a view ad: a solid-coloured TextView with the network's name and the word "Ad". */
    public static TextView adView(Context context, String network) {
        TextView view = new TextView(context);
        view.setText(network + " Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setMinHeight(120);
        view.setBackgroundColor(Color.HSVToColor(new float[]{Math.abs(network.hashCode()) % 360, 0.7f, 0.55f}));
        return view;
    }

    /** A view ad that calls onClick on each click and onShow (its exposure) when first attached to a window. */
    public static TextView adView(Context context, String network, Runnable onShow, Runnable onClick) {
        TextView view = adView(context, network);
        view.setOnClickListener(v -> onClick.run());
        onExposure(view, onShow);
        return view;
    }

    /** Runs onShow once, when the view is first attached to a window. */
    public static void onExposure(View view, Runnable onShow) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onShow.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** A splash: the ad view added to fill the container, then onShow; a click calls onClick; after SPLASH_MS it is removed and onClose runs. */
    public static void splash(ViewGroup container, String network, Runnable onShow, Runnable onClick, Runnable onClose) {
        TextView view = adView(container.getContext(), network);
        view.setOnClickListener(v -> onClick.run());
        container.addView(view, new ViewGroup.LayoutParams(-1, -1));
        onShow.run();
        postDelayed(() -> {
            container.removeView(view);
            onClose.run();
        }, SPLASH_MS);
    }

    public static void log(String network, String message) {
        Log.i("StandInAds", network + ": " + message);
    }
}
