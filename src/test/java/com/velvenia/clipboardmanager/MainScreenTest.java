/*
 * Exercises the main screen, BottomBar, by clicking its views and running the main looper between
 * steps. The tests cover the drawer's fragment swaps, the rate-us chain of dialogs ending in
 * stored feedback, the file picker's document intent, and the purchase dialog raised by a long
 * copied text. One test runs onboarding from first page to its routing on. The helpers sign in,
 * grant permissions, launch the screen, and check which fragment or dialog is currently shown.
 */
package com.velvenia.clipboardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.firestore.FirebaseFirestore;
import com.velvenia.clipboardmanager.core.ClipboardAccessibilityService;
import com.velvenia.clipboardmanager.custom.Constants;
import com.velvenia.clipboardmanager.dialogs.FilePickerDialog;
import com.velvenia.clipboardmanager.dialogs.PurchaseDialog;
import com.velvenia.clipboardmanager.dialogs.RateUsDialog;
import com.velvenia.clipboardmanager.dialogs.RateUsFeedbackDialog;
import com.velvenia.clipboardmanager.dialogs.RateUsNotEnjoyingDialog;
import com.velvenia.clipboardmanager.fragments.Home;
import com.velvenia.clipboardmanager.fragments.Profile;
import com.velvenia.clipboardmanager.fragments.Settings;
import com.velvenia.clipboardmanager.onBoard.OnBoardActivity;
import com.velvenia.clipboardmanager.premium.PurchaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/** The main screen (BottomBar) with its drawer and dialogs, and onboarding. */
public class MainScreenTest extends AppTestBase {


    /**
     * Controller of the BottomBar under test, set by openMainScreen or by the purchase test before
     * the screen is used.
     */
    private ActivityController<BottomBar> screen;

    /** Closes the main screen, so answers still in flight find its fragments detached. */

    @Test
    public void mainScreenShowsHomeAndDrawerSwapsInSettingsAndProfile() throws Exception {
        BottomBar bar = openMainScreen("t1-nav");
        assertShownInContent(bar, Home.class);

        // Each drawer click swaps the fragment in R.id.content; idle runs the posted transaction
        // before the check.
        bar.findViewById(R.id.settingsNav).performClick();
        idle();
        assertShownInContent(bar, Settings.class);

        bar.findViewById(R.id.profileNav).performClick();
        idle();
        assertShownInContent(bar, Profile.class);
    }

    @Test
    public void rateUsNotReallyThenFeedbackStoresTypedFeedback() throws Exception {
        BottomBar bar = openMainScreen("t1-rate");

        bar.findViewById(R.id.rateUsNav).performClick();
        Dialog rateUs = shownDialog(RateUsDialog.class);
        // Each button closes its dialog and opens the next; shownDialog checks the latest dialog's
        // exact class, so a skipped step fails.
        rateUs.findViewById(R.id.btn_not_really).performClick();
        idle();
        assertFalse(rateUs.isShowing());

        Dialog notEnjoying = shownDialog(RateUsNotEnjoyingDialog.class);
        notEnjoying.findViewById(R.id.btn_feedback_yes).performClick();
        idle();
        assertFalse(notEnjoying.isShowing());

        Dialog feedback = shownDialog(RateUsFeedbackDialog.class);
        // The nanoTime suffix lets the search below match only this run's document, even if
        // Feedback already holds others.
        String text = "t1 feedback " + System.nanoTime();
        ((EditText) feedback.findViewById(R.id.et_feedback_text)).setText(text);
        feedback.findViewById(R.id.btn_feedback_yes).performClick();
        idle();
        assertFalse(feedback.isShowing());

        Map<String, Object> stored = null;
        // Scans every document stored under Feedback for the typed text; the match must carry its
        // own document key as its id field.
        for (Map.Entry<String, Map<String, Object>> doc : FirebaseFirestore.getStoredDocuments("Feedback").entrySet()) {
            if (text.equals(doc.getValue().get("feedback"))) {
                stored = doc.getValue();
                assertEquals(doc.getKey(), stored.get("id"));
            }
        }
        assertNotNull("typed feedback is stored in Feedback", stored);
        // The stored feedback must also carry a time field.
        assertNotNull(stored.get("time"));
    }

    @Test
    public void filePickerChooseFileStartsDocumentPicker() throws Exception {
        BottomBar bar = openMainScreen("t1-file");

        bar.findViewById(R.id.browseBtn).performClick();
        idle();
        Dialog picker = shownDialog(FilePickerDialog.class);
        picker.findViewById(R.id.chooseFile).performClick();
        idle();

        assertFalse(picker.isShowing());
        ShadowActivity.IntentForResult started = shadowOf(bar).getNextStartedActivityForResult();
        assertNotNull("something was started for result", started);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, started.intent.getAction());
        assertTrue(started.intent.hasCategory(Intent.CATEGORY_OPENABLE));
        // The picker must start with request code 0 and an openable-document intent.
        assertEquals(0, started.requestCode);
    }

    @Test
    public void longCopiedTextShowsPurchaseDialogWhoseSubscribeOpensPremium() throws Exception {
        signIn("t1-premium-" + System.nanoTime() + "@example.com");
        grantPermissionsAndAccessibility();
        // Creating the accessibility service lets the copied text be picked up by the app.
        Robolectric.buildService(ClipboardAccessibilityService.class, new Intent()).create();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // 401 characters plus the nanoTime digits puts the text above the 400-character limit the
        // dialog heading names.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "x".repeat(401) + System.nanoTime()));

        screen = launchBottomBar();
        BottomBar bar = screen.get();
        // Advances the main looper's clock two seconds so delayed tasks, such as the clipboard
        // read, run; plain idle would run only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idle();

        Dialog purchase = shownDialog(PurchaseDialog.class);
        assertTrue(((TextView) purchase.findViewById(R.id.txt_upgrade_heading)).getText().toString().contains("400"));
        purchase.findViewById(R.id.subscribe).performClick();
        idle();

        assertFalse(purchase.isShowing());
        Intent next = shadowOf(bar).getNextStartedActivity();
        assertNotNull("subscribe started an activity", next);
        // Subscribe must close the dialog and start PurchaseActivity.
        assertEquals(PurchaseActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void onboardingPagesToDoneThenRoutesToPermissionsAndIsNotShownAgain() throws Exception {
        // setup runs the activity through create, start and resume.
        OnBoardActivity onBoard = Robolectric.buildActivity(OnBoardActivity.class).setup().get();
        ViewPager pager = onBoard.findViewById(R.id.viewPager);
        Button next = onBoard.findViewById(R.id.nextButton);
        assertTrue(OnBoardActivity.Companion.showOnBoard());

        // Five clicks move the pager from page 0 to pages 1 through 5, with the activity still
        // open each time.
        for (int page = 1; page <= 5; page++) {
            next.performClick();
            idle();
            assertEquals(page, pager.getCurrentItem());
            assertFalse(onBoard.isFinishing());
        }
        assertEquals("DONE", next.getText().toString());

        // On the last page the DONE click finishes onboarding, routes to PermissionActivity and
        // clears the flag showOnBoard reads.
        next.performClick();
        idle();

        assertTrue(onBoard.isFinishing());
        Intent routed = shadowOf(onBoard).getNextStartedActivity();
        assertNotNull("onboarding routed on", routed);
        assertEquals(PermissionActivity.class.getName(), routed.getComponent().getClassName());
        assertFalse(OnBoardActivity.Companion.showOnBoard());
    }

    /**
     * Signs in a unique user and grants permissions before launching, so BottomBar opens as for a
     * ready user.
     */
    private BottomBar openMainScreen(String who) throws InterruptedException {
        signIn(who + "-" + System.nanoTime() + "@example.com");
        grantPermissionsAndAccessibility();
        screen = launchBottomBar();
        idle();
        return screen.get();
    }

    private static void idle() {
        // Runs only tasks already due on the main looper; delayed tasks need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Passes only for the exact fragment class, not a subclass, and only when its view is a direct
     * child of the content container.
     */
    private static void assertShownInContent(BottomBar bar, Class<? extends Fragment> expected) {
        Fragment shown = bar.getSupportFragmentManager().findFragmentById(R.id.content);
        assertNotNull(shown);
        assertEquals(expected, shown.getClass());
        assertSame(bar.findViewById(R.id.content), shown.requireView().getParent());
    }

    /**
     * Checks the most recently created dialog by exact class and requires it to be showing.
     */
    private static Dialog shownDialog(Class<? extends Dialog> expected) {
        Dialog latest = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog was shown", latest);
        assertEquals(expected, latest.getClass());
        assertTrue(latest.isShowing());
        return latest;
    }
}
