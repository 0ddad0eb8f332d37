/*
 * Drives the drawer's Settings, Profile, Logout and Our Apps entries and checks both the views and
 * what the replacement server recorded. Most tests sign up a fresh address on a fresh device id
 * through signedInMainScreen, then tap an entry on BottomBar. Server answers arrive on other
 * threads, so every check is reached through waitFor or runClock, which idle the main looper
 * between short real sleeps. runClock also moves the looper's clock on, so that delayed posts run.
 * Addresses carry System.nanoTime() or a UUID, so tests never share a user on the shared server.
 */
package com.velvenia.clipboardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.velvenia.clipboardmanager.custom.Constants;
import com.velvenia.clipboardmanager.models.User;
import com.velvenia.clipboardmanager.services.PushMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** The drawer's Settings, Profile, Logout and Our Apps against the replacement server. */
public class AccountScreensTest extends AppTestBase {

    @Test
    public void settingsShowsLiveCountsAndStoresItemsLimit() throws Exception {
        String email = "settings-" + System.nanoTime() + "@t4.example";
        BottomBar main = signedInMainScreen(email, "t4-settings-device");
        // A second device of the user and three clips, as other devices would have sent them.
        boolean[] sent = new boolean[4];
        // Index 0 flags the second device's registration and indexes 1 to 3 flag one clip each;
        // the flags are array elements because a lambda can only capture effectively final locals.
        Constants.api.addDevice("push-other", "t4-settings-other", 3, (s, m, d) -> sent[0] = true);
        for (int i = 1; i <= 3; i++) {
            // The callback captures this copy, since the loop variable i changes.
            int n = i;
            Constants.api.sendText("push-other", "clip " + i, "text", "other_" + i, (s, m, d) -> sent[n] = true);
        }
        // All four answers are in before Settings opens, so the screen's fetch must see two
        // devices and three clips.
        waitFor(() -> sent[0] && sent[1] && sent[2] && sent[3]);

        main.findViewById(R.id.settingsNav).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView devices = main.findViewById(R.id.activeDevices);
        TextView clips = main.findViewById(R.id.totalItemsListed);
        Spinner spinner = main.findViewById(R.id.showItemsSpinner);
        TextView showMost = main.findViewById(R.id.showMostItemsText);
        // Position 4 is the entry "50 Items", as the assertion below confirms; 500 steps give up
        // to 50 s of looper time.
        runClock(() -> "2".contentEquals(devices.getText()) && "3".contentEquals(clips.getText())
                && spinner.getSelectedItemPosition() == 4, 500);
        assertEquals("2", devices.getText().toString());
        assertEquals("3", clips.getText().toString());
        assertEquals("50 Items", spinner.getSelectedItem());
        runClock(() -> false, 50); // lets the screen's second fetch and any echo settle
        assertEquals(0, server.user(email).settingsUpdates); // opening Settings sends nothing
        assertEquals(50, server.user(email).itemsLimit);

        // Delete all, answered No, leaves the clipboard and the clips.
        clipboard().setPrimaryClip(ClipData.newPlainText("", "kept on No"));
        main.findViewById(R.id.deleteAllClips).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        // Ten clock steps let any posted delete run before the checks that nothing changed.
        runClock(() -> false, 10);
        assertEquals("kept on No", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(3, server.user(email).clips.size());

        // Position 1 is the 10-item entry, which the server's itemsLimit of 10 and the text below
        // confirm.
        spinner.setSelection(1);
        runClock(() -> server.user(email).itemsLimit == 10, 500);
        // Twenty more steps would let a duplicate update reach the server, so a count of exactly
        // one proves only one was sent.
        runClock(() -> false, 20);
        assertEquals(10, server.user(email).itemsLimit);
        assertEquals(1, server.user(email).settingsUpdates);
        assertEquals("Show most 10 recent items", showMost.getText().toString());
    }

    @Test
    public void profileUpdatesTheName() throws Exception {
        String email = "profile-" + System.nanoTime() + "@t4.example";
        BottomBar main = signedInMainScreen(email, "t4-profile-device");

        main.findViewById(R.id.profileNav).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText name = main.findViewById(R.id.nameID);
        // signIn registered the name as "User " plus the address, which the field shows before the
        // edit.
        assertEquals("User " + email, name.getText().toString());
        name.setText("Renamed Person");
        ((EditText) main.findViewById(R.id.passwordID)).setText("secret2");
        main.findViewById(R.id.updateBtn).performClick();

        // Waits on the server rather than the toast, since the update goes over the network first.
        waitFor(() -> "Renamed Person".equals(server.user(email).name));
        assertEquals("Renamed Person", server.user(email).name);
        assertEquals("secret2", server.user(email).password);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Profile Updated Successfully!", ShadowToast.getTextOfLatestToast());
        // The profile header view shows the new name without reopening the screen.
        assertEquals("Renamed Person", ((TextView) main.findViewById(R.id.createOneID)).getText().toString());
    }

    @Test
    public void logoutClearsTheUserOpensSignInAndRemovesTheDevice() throws Exception {
        String email = "logout-" + System.nanoTime() + "@t4.example";
        BottomBar main = signedInMainScreen(email, "t4-logout-device");
        assertTrue(server.user(email).devices.containsKey("t4-logout-device"));
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // A non-empty clip lets the last check prove that logout replaces it with an empty string.
        clipboard.setPrimaryClip(ClipData.newPlainText("x", "left on the clipboard"));
        // Empties the queue of activities started so far, so the check below sees only what logout
        // started.
        drainStartedActivities(main);

        main.findViewById(R.id.navLogout).performClick();
        waitFor(main::isFinishing);

        assertTrue(main.isFinishing());
        assertNull(Constants.UserDefaultsHelper.getUser());
        assertNull(Constants.appDelegate.user);
        // The sign-in screen is among the activities logout started.
        assertTrue(drainStartedActivities(main).contains(SignIn.class.getName()));
        assertFalse(server.user(email).devices.containsKey("t4-logout-device"));
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Signing in again in the same run registers this device again.
        SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        ((EditText) signIn.findViewById(R.id.emailID)).setText(email);
        ((EditText) signIn.findViewById(R.id.passwordID)).setText("secret1");
        // Signs in with "secret1", the password that signIn registered this address with.
        signIn.findViewById(R.id.signupBtn).performClick();
        waitFor(() -> Constants.appDelegate.isDeviceAdded); // the answer, so no late one reaches the next test
        assertTrue(server.user(email).devices.containsKey("t4-logout-device"));
    }

    @Test
    public void registrationRefusedForAnExpiredSessionIsSentOnceAndNotRetriedAtOnce() throws Exception {
        // No signedInMainScreen here: the session is set up directly and no main screen is opened.
        device("t18-expired-device");
        User user = signIn(uniqueEmail("expired"));
        waitFor(() -> Constants.appDelegate.isDeviceAdded);
        // sent records the number of device registrations before the session expires.
        server.expire(user.token.access_token);
        int sent = server.requests("/Api/AddDevice");

        // A new push token registers the device again; the server answers 401.
        Robolectric.buildService(PushMessagingService.class).create().get().onNewToken("push-after-expiry");
        // A new push token makes the app register the device again.
        waitFor(() -> server.requests("/Api/AddDevice") > sent);
        // Ten clock steps would let a retry fire, and the count below would then exceed sent + 1.
        runClock(() -> false, 10);

        assertEquals(sent + 1, server.requests("/Api/AddDevice"));
        // The refused registration leaves the device marked as not added.
        assertFalse(Constants.appDelegate.isDeviceAdded);
    }

    @Test
    public void ourAppsListsTheServersAppsButThisOne() throws Exception {
        String email = "ourapps-" + System.nanoTime() + "@t4.example";
        BottomBar main = signedInMainScreen(email, "t4-ourapps-device");
        Set<String> expected = new HashSet<>();
        // Reads the stub list the server serves and collects each app's AndroidLink.
        for (JsonElement a : JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/our_apps.json"))))
                .getAsJsonObject().getAsJsonArray("apps")) {
            expected.add(a.getAsJsonObject().get("AndroidLink").getAsString());
        }
        // The app's own package is dropped, since the list should leave it out.
        expected.remove(app().getPackageName());
        drainStartedActivities(main);

        main.findViewById(R.id.ourAppsNav).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView recycler = dialog.findViewById(R.id.recycler);
        // Waits for laid-out rows as well as the adapter count, because the clicks below need
        // child views.
        waitFor(() -> recycler.getAdapter().getItemCount() == expected.size() && recycler.getChildCount() == expected.size());
        assertEquals(expected.size(), recycler.getChildCount());

        // Each row opens its app's store page.
        Set<String> opened = new HashSet<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            recycler.getChildAt(i).findViewById(R.id.imageView).performClick();
            // Each row click starts one store activity; the id query parameter of its data names
            // the app opened.
            Intent store = shadowOf(main).getNextStartedActivity();
            opened.add(store.getData().getQueryParameter("id"));
        }
        // Comparing sets ignores the order of the rows.
        assertEquals(expected, opened);
    }

    /** Signs in on this device, waits until the server lists the device, and opens the main screen. */
    private static BottomBar signedInMainScreen(String email, String androidId) throws Exception {
        // The device id is set before signIn so that addDevice registers under androidId, which
        // the wait below looks for.
        device(androidId);
        grantPermissionsAndAccessibility();
        signIn(email);
        waitFor(() -> server.user(email).devices.containsKey(androidId));
        BottomBar main = openBottomBar();
        // Runs the work the main screen posted while it was created.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Lets the main looper's clock run on in 100 ms steps, with real time for the network, until the condition holds. */
    private static void runClock(BooleanSupplier condition, int steps) throws InterruptedException {
        // Stops as soon as the condition holds, or after steps rounds; 500 steps come to 50 s of
        // looper time but only about 10 s of real sleep.
        for (int i = 0; i < steps && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Returns the class names of all activities main has started since the last call and empties
     * that queue; an intent without a component, such as an implicit store link, is dropped.
     */
    private static Set<String> drainStartedActivities(BottomBar main) {
        Set<String> started = new HashSet<>();
        for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
            if (i.getComponent() != null) started.add(i.getComponent().getClassName());
        }
        return started;
    }
}
