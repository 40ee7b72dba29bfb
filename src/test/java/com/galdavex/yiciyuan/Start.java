package com.galdavex.yiciyuan;

import static com.galdavex.yiciyuan.AppTests.texts;
import static com.galdavex.yiciyuan.AppTests.top;

import com.galdavex.yiciyuan.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): the stand-in servers, then the app from its manifest under Robolectric, its main
 * looper run until MainActivity shows and its texts settle; each screen reached is printed with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Starts empty, so the first screen is always printed.
     */
    private String shown = "";
    private int still;

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit code 0 only when the run had no failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        AppTests.start();
        try {
            AppTests.launch();
            AppTests.runUntil(() -> {
                String screen = top().getLocalClassName() + ": " + texts();
                // Counts the polls in a row with the same screen; it is 0 on each change, and the
                // new screen is printed then.
                still = screen.equals(shown) ? still + 1 : 0;
                if (still == 0) {
                    System.out.println(shown = screen);
                }
                // More than 100 unchanged polls of at least 10 ms each means MainActivity has
                // stayed in front with the same texts for over a second.
                return top() instanceof MainActivity && still > 100;
            });
        } finally {
            AppTests.stop();
        }
    }
}
