/*
 * Covers paid reading against the backend. Each test begins on MainActivity through setUp, drives
 * the screens with clicks, and checks the requests the app made by their prefix in
 * backend.reports. The VIP purchase is followed to the failed-payment report, the comic page to
 * its interstitial and its pay dialog's reward unlock, and a VIP user to a page with neither.
 */
package com.galdavex.yiciyuan.ui.fragment.mine;

import static com.galdavex.yiciyuan.AppTests.backend;
import static com.galdavex.yiciyuan.AppTests.runUntil;
import static com.galdavex.yiciyuan.AppTests.texts;
import static com.galdavex.yiciyuan.AppTests.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.galdavex.yiciyuan.AppTests;
import com.galdavex.yiciyuan.R;
import com.galdavex.yiciyuan.ui.MainActivity;
import com.galdavex.yiciyuan.ui.dialog.PayVIPDialog2;
import com.galdavex.yiciyuan.ui.fragment.comic.ComicDetailsActivity;
import com.galdavex.yiciyuan.ui.tools.MyApp;
import com.galdavex.yiciyuan.utils.EquipmentInfo;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Buying VIP (billing answers unpaid) and unlocking a comic by a reward video instead. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
    @Before
    public void setUp() throws Exception {
        AppTests.start();
        AppTests.toMain();
    }

    @After
    public void tearDown() throws Exception {
        AppTests.stop();
    }

    /**
     * Matches by plain prefix, so a path alone is enough; returns the first matching entry, or
     * null.
     */
    private static String report(String path) {
        return backend.reports.stream().filter(r -> r.startsWith(path)).findFirst().orElse(null);
    }

    /** Taps the first row of the list once it has rows. */
    private static void tapFirst(Activity activity, int listId) throws Exception {
        RecyclerView list = activity.findViewById(listId);
        // A view holder for position 0 exists only after the adapter has rows and the list has
        // laid them out.
        runUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    @Test
    public void aPlanBoughtInTheVipCentreStartsAnOrderThatIsReportedFailedWhenUnpaid() throws Exception {
        MainActivity main = (MainActivity) top();
        main.findViewById(R.id.rb_mine).performClick();
        // Waits for the mine fragment to be visible before looking up its vip entry in that
        // fragment's own view.
        runUntil(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MineFragment && f.isVisible()));
        main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MineFragment).findFirst().get()
                .getView().findViewById(R.id.vip).performClick();
        // The VIP centre is ready once all three plan names are on screen.
        runUntil(() -> top() instanceof VIPCenterActivity && texts().containsAll(List.of("月卡", "季卡", "年卡")));
        // The first row opens the pay screen for the first plan, whose name and price the next
        // wait expects.
        tapFirst(top(), R.id.recyclerView);
        runUntil(() -> top() instanceof VIPPayActivity && texts().containsAll(List.of("月卡", "¥30", "支付宝")));
        top().findViewById(R.id.pay).performClick();
        // The payment answers unpaid, and the app reports this as a failed start.
        runUntil(() -> report("/comic/pay/startPaymentFailed") != null);
        String order = report("/comic/pay/initiationOfPayment");
        // Pulls orderId out of the JSON in the initiation report; the failure report must carry
        // the same id with status 3.
        String orderId = order.replaceAll(".*\"orderId\":\"([^\"]+)\".*", "$1");
        assertEquals("/comic/pay/startPaymentFailed {orderId=" + orderId + ", status=3}", report("/comic/pay/startPaymentFailed"));
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof VIPPayActivity);
    }

    @Test
    public void theComicPageShowsAnInterstitialAndItsPayDialogUnlocksByAReward() throws Exception {
        tapFirst(top(), R.id.comicRecyclerView);
        runUntil(() -> top() instanceof ComicDetailsActivity);
        ComicDetailsActivity details = (ComicDetailsActivity) top();
        // A non-null insertAdsUtils shows that the interstitial was set up for a user who is not
        // VIP.
        assertNotNull(details.insertAdsUtils);
        details.findViewById(R.id.reading).performClick();
        // Reading shows the pay dialog at once on click, so the latest dialog is read without
        // waiting.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayVIPDialog2);
        runUntil(() -> texts().containsAll(List.of("月卡", "季卡", "年卡", "支付宝")));
        // look asks for the reward instead of paying; the unlock request for chapter d1 follows,
        // and the success toast comes last.
        dialog.findViewById(R.id.look).performClick();
        runUntil(() -> report("/comic/comic/userByComicChapter") != null);
        assertEquals("/comic/comic/userByComicChapter {chapterId=d1}", report("/comic/comic/userByComicChapter"));
        runUntil(() -> "已解锁".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aVipReadsTheComicWithoutInterstitialOrPayDialog() throws Exception {
        // A far-future expiry on the backend makes this user a VIP at the next user info fetch.
        backend.user(EquipmentInfo.getUUID()).addProperty("comicVipExpiry", "2099-01-01 00:00:00");
        MainActivity main = (MainActivity) top();
        // Opening the mine tab refreshes MyApp.userInfoBean, which the wait below checks for the
        // new expiry.
        main.findViewById(R.id.rb_mine).performClick();
        runUntil(() -> MyApp.userInfoBean.getData().getComicVipExpiry().startsWith("2099"));
        main.findViewById(R.id.rb_comic).performClick();
        tapFirst(main, R.id.comicRecyclerView);
        runUntil(() -> top() instanceof ComicDetailsActivity);
        // No interstitial is prepared for a VIP.
        assertNull(((ComicDetailsActivity) top()).insertAdsUtils);
        // Kept to show that reading opens no dialog: the latest dialog must stay the same object.
        Dialog before = ShadowDialog.getLatestDialog();
        top().findViewById(R.id.reading).performClick();
        assertEquals("开始阅读", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
