/*
 * Walks from the mine tab through settings to the unbind screen for a phone set on the backend
 * user. It then checks the code countdown, the rejection of a wrong code, and the unbinding by the
 * code the backend logged.
 */
package com.galdavex.yiciyuan.ui.fragment.mine;

import static com.galdavex.yiciyuan.AppTests.backend;
import static com.galdavex.yiciyuan.AppTests.runUntil;
import static com.galdavex.yiciyuan.AppTests.texts;
import static com.galdavex.yiciyuan.AppTests.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.galdavex.yiciyuan.AppTests;
import com.galdavex.yiciyuan.R;
import com.galdavex.yiciyuan.ui.MainActivity;
import com.galdavex.yiciyuan.utils.EquipmentInfo;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings -> unbind the phone: the SMS code, its countdown, a wrong code and the right one. */
@RunWith(RobolectricTestRunner.class)
public class UnbindPhoneTest {
    @After
    public void tearDown() throws Exception {
        AppTests.stop();
    }

    /**
     * Enters the code, taps confirm and accepts the warning dialog that follows, so each call is
     * one full unbind attempt.
     */
    private static void unbindWith(String code) throws Exception {
        ((EditText) top().findViewById(R.id.code_et)).setText(code);
        top().findViewById(R.id.sure).performClick();
        // the warning: unbind?
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
    }

    @Test
    public void theCodeTheBackendSentUnbindsThePhoneAndAWrongOneGetsItsError() throws Exception {
        AppTests.start();
        AppTests.toMain();
        // Set after the start, so only screens opened later fetch this phone.
        backend.user(EquipmentInfo.getUUID()).addProperty("phone", "13900000002");
        MainActivity main = (MainActivity) top();
        main.findViewById(R.id.rb_mine).performClick();
        runUntil(() -> main.findViewById(R.id.set) != null && main.findViewById(R.id.set).isShown());
        main.findViewById(R.id.set).performClick();
        runUntil(() -> top() instanceof SetActivity);
        top().findViewById(R.id.unbind_phone).performClick();
        runUntil(() -> top() instanceof UnbindPhoneActivity && texts().contains("13900000002"));
        TextView getCode = top().findViewById(R.id.getCode);
        getCode.performClick();
        // The countdown starts at 60, and the button stays disabled while it runs.
        runUntil(() -> getCode.getText().toString().equals("60"));
        assertFalse(getCode.isEnabled());
        // One second of looper time moves the countdown from 60 to 59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59", getCode.getText().toString());
        // The backend logs each sent code as sms, the phone and the code, so the code is the last
        // word.
        String sms = backend.reports.stream().filter(r -> r.startsWith("sms 13900000002 ")).findFirst().get();
        String code = sms.substring(sms.lastIndexOf(' ') + 1);

        // Keeps the first five characters and swaps the sixth, so the code is wrong: for 123450 it
        // sends 123451, and for 123456 it sends 123450.
        unbindWith(code.endsWith("0") ? code.substring(0, 5) + "1" : code.substring(0, 5) + "0");
        runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The rejected attempt must leave the phone bound.
        assertEquals("13900000002", backend.user(EquipmentInfo.getUUID()).get("phone").getAsString());

        unbindWith(code);
        // The success dialog shows the prompt7 text; confirming it closes the screen.
        runUntil(() -> texts().contains(top().getString(R.string.prompt7)));
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertTrue(top().isFinishing());
        // The backend user ends up with an empty phone.
        assertEquals("", backend.user(EquipmentInfo.getUUID()).get("phone").getAsString());
    }
}
