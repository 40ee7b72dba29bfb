/*
 * Runs the start with a newer version published on the backend. It checks the update dialog while
 * LoadingActivity is still on top, then the download with its progress and installer intent, and
 * finally that cancelling the dialog lets the start go on to MainActivity.
 */
package com.galdavex.yiciyuan.ui;

import static com.galdavex.yiciyuan.AppTests.backend;
import static com.galdavex.yiciyuan.AppTests.runUntil;
import static com.galdavex.yiciyuan.AppTests.texts;
import static com.galdavex.yiciyuan.AppTests.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import com.galdavex.yiciyuan.AppTests;
import com.galdavex.yiciyuan.R;
import com.galdavex.yiciyuan.ui.dialog.UpdataDialog;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A newer version on the backend: the start shows the update prompt, downloads the package, then goes on. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @After
    public void tearDown() throws Exception {
        AppTests.stop();
    }

    @Test
    public void theUpdatePromptDownloadsThePackageAndTheStartGoesOnWhenItCloses() throws Exception {
        AppTests.start();
        // Set before launch, so the start's version check sees the higher number.
        backend.latestVersion = 124;
        AppTests.launch();
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdataDialog && texts().contains("新版本：阅读更流畅"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(top() instanceof LoadingActivity);
        ProgressBar progress = dialog.findViewById(R.id.progressBar);
        // Starts the download; it finishes off the main thread, so the loop below both idles the
        // looper and sleeps.
        dialog.findViewById(R.id.sure).performClick();
        // the installer is started with the package (no activity of the app: not run here)
        Intent install = null;
        // At most 500 rounds of 10 ms, about five seconds, until an installer intent has been
        // recorded.
        for (int i = 0; i < 500 && install == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The progress bar must show the download as complete by the time the installer is
        // started.
        assertEquals(100, progress.getProgress());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is written to update.apk in the cache directory and must hold all 65536
        // bytes.
        assertEquals(65536, new File(top().getCacheDir(), "update.apk").length());
        // Cancel closes the prompt and the start continues.
        dialog.findViewById(R.id.cancel).performClick();
        runUntil(() -> top() instanceof MainActivity);
    }
}
