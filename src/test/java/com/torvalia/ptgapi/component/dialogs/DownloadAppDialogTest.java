/*
 * Robolectric test of the download-app dialog. A title and a button listener are set before the
 * dialog is shown, and the test checks that the title appears and that each of the two buttons
 * dismisses the dialog and calls only its own callback.
 */
package com.torvalia.ptgapi.component.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.torvalia.ptgapi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadAppDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    /**
     * Each call builds a new dialog on the same activity. Every dialog writes to the shared calls
     * list, so the order of entries follows the order of the clicks across dialogs.
     */
    private DownloadAppDialog show() {
        DownloadAppDialog dialog = new DownloadAppDialog(activity);
        dialog.setDialogTitle("Get the app");
        dialog.setButtonListener(new DownloadAppDialog.IButtonListener() {
            @Override
            public void continueCallback() {
                calls.add("continue");
            }

            @Override
            public void closeCallback() {
                calls.add("close");
            }
        });
        dialog.show();
        return dialog;
    }

    @Test
    public void eachButtonDismissesAndCallsItsCallback() {
        DownloadAppDialog dialog = show();
        assertTrue(dialog.isShowing());
        assertEquals("Get the app", ((TextView) dialog.findViewById(R.id.ptg_title_tv)).getText().toString());
        dialog.findViewById(R.id.ptg_continue_btn).performClick();
        assertFalse(dialog.isShowing());

        // A fresh dialog is needed because the first one was dismissed by its continue button.
        dialog = show();
        dialog.findViewById(R.id.ptg_close_iv).performClick();
        assertFalse(dialog.isShowing());
        // One entry per click, in click order. This shows that neither button called the other's
        // callback and that neither callback ran twice.
        assertEquals(List.of("continue", "close"), calls);
    }
}
