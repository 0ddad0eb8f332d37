/*
 * Checks how a subscription held by the server decides premium status on the main screen. Each
 * test posts a purchase straight to the server's HTTP API with a chosen age, opens BottomBar, and
 * waits until the screen's subscription look-up has finished before asserting. A purchase 175 days
 * old on the six-month plan counts, hiding ads and keeping a clipboard text over the length limit;
 * one 400 days old on the twelve-month plan does not, leaving the ad banner shown.
 */
package com.velvenia.clipboardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.velvenia.clipboardmanager.adapters.HomeAdapter;
import com.velvenia.clipboardmanager.core.ClipboardAccessibilityService;
import com.velvenia.clipboardmanager.custom.Constants;
import com.velvenia.clipboardmanager.dialogs.PurchaseDialog;
import com.velvenia.clipboardmanager.models.Clip;
import com.velvenia.clipboardmanager.models.User;
import com.velvenia.clipboardmanager.utils.ExtKt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Who is premium: a subscription the server holds for the user (bought on another device) counts
 * while it is inside its plan's window, and only then are ads hidden and long texts kept.
 */
public class PremiumRulesTest extends AppTestBase {

    /**
     * Controller of the BottomBar opened by openMainScreenAndAwaitSubscriptionAnswer.
     */
    private ActivityController<BottomBar> screen;


    @Test
    public void subscriptionInsideItsWindowMakesUserPremiumOnMainScreenAndKeepsLongText() throws Exception {
        User user = signIn(uniqueEmail("r3-premium"));
        grantPermissionsAndAccessibility();
        // 175 days is under six months, so the purchase falls inside the plan's window.
        buyOnAnotherDevice(user, "sixmonths", 175);
        Robolectric.buildService(ClipboardAccessibilityService.class, new Intent()).create();
        // One character over MAX_CHARACTER_SIZE plus the nanoTime digits exceeds the limit, so
        // only a premium user keeps it.
        String longText = "p".repeat(Constants.MAX_CHARACTER_SIZE + 1) + System.nanoTime();
        clipboard().setPrimaryClip(ClipData.newPlainText("", longText));

        BottomBar bar = openMainScreenAndAwaitSubscriptionAnswer();

        assertTrue(ExtKt.checkIsPremium());
        assertEquals(View.GONE, bar.findViewById(R.id.adLayout).getVisibility());

        // The clipboard is read a second after Home resumes: a premium user's long text is kept.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> listed(longText));
        assertTrue("the long text is listed", listed(longText));
        // A free user's long text would raise PurchaseDialog; none may be showing here.
        assertFalse(ShadowDialog.getLatestDialog() instanceof PurchaseDialog);
    }

    @Test
    public void subscriptionPastItsWindowLeavesUserFreeWithAds() throws Exception {
        User user = signIn(uniqueEmail("r3-expired"));
        grantPermissionsAndAccessibility();
        // 400 days is past twelve months, so the purchase has expired.
        buyOnAnotherDevice(user, "twelvemonths", 400);

        BottomBar bar = openMainScreenAndAwaitSubscriptionAnswer();

        assertFalse(ExtKt.checkIsPremium());
        ViewGroup ads = bar.findViewById(R.id.adLayout);
        assertEquals(View.VISIBLE, ads.getVisibility());
        // A single child in the ad layout means the banner was added.
        assertEquals("the banner is in place", 1, ads.getChildCount());
    }

    /** Another device's purchase, as the app sends it: POST /api/AddPurchasedSubscriptionInfo. */
    private static void buyOnAnotherDevice(User user, String plan, int daysAgo) throws Exception {
        // Back-dates the purchase by the given days, so the server judges it against the plan's
        // window.
        Date bought = new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo));
        String body = "{\"SubscriptionPlanType\":\"" + plan + "\",\"PurchasedToken\":\"token-" + UUID.randomUUID()
                + "\",\"PurchasedDate\":\"" + new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS").format(bought) + "\"}";
        // The base URL comes from the clipsync.baseUrl system property, and the request bypasses
        // the app entirely, as another device would send it.
        HttpURLConnection post = (HttpURLConnection) new URL(System.getProperty("clipsync.baseUrl")
                + "/api/AddPurchasedSubscriptionInfo").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        // The user's bearer token files the purchase under this user.
        post.setRequestProperty("Authorization", "Bearer " + user.token.access_token);
        try (OutputStream out = post.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and waits for the server's answer.
        assertEquals(200, post.getResponseCode());
        post.disconnect();
    }

    /** Opens the main screen and runs the main looper until its subscription look-up has answered. */
    private BottomBar openMainScreenAndAwaitSubscriptionAnswer() throws InterruptedException {
        // Events can come from threads other than the test's, hence the concurrent set and atomic
        // counter.
        Set<Request<?>> asked = ConcurrentHashMap.newKeySet();
        AtomicInteger answered = new AtomicInteger();
        RequestQueue queue = Constants.appDelegate.getRequestQueue();
        RequestQueue.RequestEventListener listener = (Request<?> request, int event) -> {
            // Only the subscription look-up is tracked.
            if (!request.getUrl().endsWith("/api/GetPurchasedSubscriptionInfo")) return;
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) asked.add(request);
            // A finish counts only for a request seen being queued, so requests queued before the
            // listener was added are ignored.
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && asked.contains(request)) answered.incrementAndGet();
        };
        queue.addRequestEventListener(listener);
        screen = launchBottomBar();
        waitFor(() -> answered.get() > 0);
        // Removed so the listener does not stay on the app's shared request queue.
        queue.removeRequestEventListener(listener);
        assertTrue("the main screen looked up the subscription", answered.get() > 0);
        return screen.get();
    }

    private static boolean listed(String text) {
        // Matches a clip in HomeAdapter's static list by exact value.
        for (Clip clip : HomeAdapter.clips) {
            if (text.equals(clip.value)) return true;
        }
        return false;
    }
}
