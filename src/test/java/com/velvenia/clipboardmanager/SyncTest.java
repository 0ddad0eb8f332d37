package com.velvenia.clipboardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvenia.clipboardmanager.adapters.HomeAdapter;
import com.velvenia.clipboardmanager.api.API;
import com.velvenia.clipboardmanager.core.ClipboardAccessibilityService;
import com.velvenia.clipboardmanager.core.SyncerService;
import com.velvenia.clipboardmanager.core.db.AppDatabase;
import com.velvenia.clipboardmanager.custom.Constants;
import com.velvenia.clipboardmanager.fragments.Home;
import com.velvenia.clipboardmanager.models.Clip;
import com.velvenia.clipboardmanager.models.User;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubserver.ReplacementServer;

/** Issues 8 and 9: capture, sync between a user's devices, pin and delete, on the main screen. */
public class SyncTest extends AppTestBase {

    private static final Random random = new Random();
    private ActivityController<BottomBar> screen;
    private BottomBar bar;

    @After
    public void endProcess() throws Exception {
        if (screen != null) screen.pause().stop().destroy();
    }

    @Test
    public void copiedTextIsListedUploadedAndPastedOnTheUsersOtherDevice() throws Exception {
        String email = newEmail("capture");
        String text = "copied on one device " + System.nanoTime();
        open(newDeviceId(), email, text);
        readClipboardOnResume();
        assertEquals(List.of(text), listed());

        startSyncer();
        waitUntil(() -> serverTexts(email).contains(text));
        assertEquals(List.of(text), serverTexts(email));

        secondInstall();
        open(newDeviceId(), email, null);
        syncNow();
        assertEquals(List.of(text), listed());
        assertEquals(text, clipboardText());
    }

    @Test
    public void syncedClipsAreNotSentBackToTheServer() throws Exception {
        String email = newEmail("once");
        String first = "from the first device " + System.nanoTime();
        open(newDeviceId(), email, first);
        readClipboardOnResume();
        startSyncer();
        waitUntil(() -> serverTexts(email).contains(first));

        secondInstall();
        String second = "from the second device " + System.nanoTime();
        open(newDeviceId(), email, second);
        startSyncer();
        syncNow();
        assertEquals(List.of(first), listed());
        readClipboardOnResume();
        waitUntil(() -> serverTexts(email).contains(second));
        runFor(Duration.ofMillis(2500)); // the uploader ticks every second

        assertEquals(List.of(first, second), serverTexts(email));
    }

    @Test
    public void clipDeletedOnAnotherDeviceLeavesTheOtherClipsListed() throws Exception {
        String email = newEmail("deleted");
        String gone = "deleted elsewhere " + System.nanoTime();
        String kept = "kept " + System.nanoTime();
        open(newDeviceId(), email, gone);
        readClipboardOnResume();
        copyInAnotherAppAndReturn(kept);
        startSyncer();
        waitUntil(() -> serverTexts(email).size() == 2 && allUploaded());
        syncNow();
        assertEquals(Set.of(gone, kept), Set.copyOf(listed()));

        // The user's other device deletes one clip: its row menu makes this call.
        Constants.api.deleteClip(serverClip(email, gone).id, app());
        waitUntil(() -> !serverTexts(email).contains(gone));
        syncNow();

        assertEquals(List.of(kept), listed());
    }

    @Test
    public void deletingOneUnsyncedClipLeavesTheOther() throws Exception {
        String email = newEmail("unsynced");
        String deleted = "deleted before upload " + System.nanoTime();
        String kept = "kept before upload " + System.nanoTime();
        // SyncerService is not created here, so both clips stay unsynced (server id -1).
        open(newDeviceId(), email, deleted);
        readClipboardOnResume();
        copyInAnotherAppAndReturn(kept);
        assertEquals(Set.of(deleted, kept), Set.copyOf(listed()));

        choose(deleted, R.id.deleteClip);
        waitUntil(() -> ShadowToast.showedToast("Clip Deleted"));
        assertEquals(List.of(kept), listed());
        syncNow(); // reloads the list from the local database

        assertEquals(List.of(kept), listed());
    }

    @Test
    public void pinnedClipShowsUnderPinnedViewAndLeavesItWhenUnpinned() throws Exception {
        String email = newEmail("pin");
        String text = "pinned " + System.nanoTime();
        long id = openWithUploadedClip(email, text);
        pin(text, id);
        assertTrue(serverClip(email, text).isFavourite);

        bar.findViewById(R.id.favouritesBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        syncNow();
        assertEquals("Favourites", ((TextView) bar.findViewById(R.id.clipsTitle)).getText().toString());
        assertEquals(List.of(text), listed());

        PopupMenu menu = openMenu(text);
        assertEquals("Unpin", menu.getMenu().findItem(R.id.markFav).getTitle().toString());
        click(menu, R.id.markFav);
        TextView placeHolder = bar.findViewById(R.id.placeHolder);
        waitUntil(() -> listed().isEmpty() && placeHolder.getVisibility() == View.VISIBLE);

        assertEquals(List.of(), listed());
        assertEquals("No pinned item", placeHolder.getText().toString());
        assertFalse(serverClip(email, text).isFavourite);
    }

    @Test
    public void unpinFromAllListKeepsAppRunningAndDropsThePin() throws Exception {
        String email = newEmail("unpin-all");
        String text = "unpinned from all " + System.nanoTime();
        long id = openWithUploadedClip(email, text);
        pin(text, id);

        PopupMenu menu = openMenu(text);
        assertEquals("Unpin", menu.getMenu().findItem(R.id.markFav).getTitle().toString());
        click(menu, R.id.markFav);
        waitUntil(() -> ShadowToast.showedToast("Unpinned") && !serverClip(email, text).isFavourite);

        assertFalse(bar.isFinishing());
        assertFalse(serverClip(email, text).isFavourite);
        assertEquals(List.of(text), listed());
        assertEquals("Pin", openMenu(text).getMenu().findItem(R.id.markFav).getTitle().toString());
    }

    // --- the device and the user ---

    /**
     * Installs the app on a device with this ANDROID_ID, signs the user in, and opens the main
     * screen while the clipboard holds the given text (null: empty). The accessibility service is
     * enabled, so Android runs it before the screen opens.
     */
    private void open(String androidId, String email, String clipboard) throws Exception {
        device(androidId);
        grantPermissionsAndAccessibility();
        if (server.user(email) == null) {
            signIn(email);
        } else {
            logIn(email);
        }
        if (clipboard == null) {
            clipboard().clearPrimaryClip();
        } else {
            clipboard().setPrimaryClip(ClipData.newPlainText("", clipboard));
        }
        Robolectric.buildService(ClipboardAccessibilityService.class, new Intent()).create();
        screen = Robolectric.buildActivity(BottomBar.class).setup();
        bar = screen.get();
    }

    /** Signs in an existing account as SignIn does, on a device not yet added. */
    private static void logIn(String email) throws InterruptedException {
        User[] result = new User[1];
        Constants.api.login(email, "secret1", (status, message, user) -> result[0] = user);
        waitFor(() -> result[0] != null);
        assertNotNull(result[0]);
        Constants.UserDefaultsHelper.saveUser(result[0]);
        Constants.api.token = result[0].token.access_token;
        Constants.appDelegate.addDevice();
        waitFor(() -> Constants.appDelegate.isDeviceAdded);
    }

    /** Creates SyncerService from the intent the main screen started it with, as Android would. */
    private void startSyncer() {
        Intent started;
        while ((started = shadowOf(app()).getNextStartedService()) != null) {
            if (SyncerService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(SyncerService.class, started).create().startCommand(0, 1);
                return;
            }
        }
        throw new AssertionError("the main screen did not start SyncerService");
    }

    /**
     * The user installs the app on another device of theirs: the first device's process is gone
     * (its screen and its sync timer), and the new one starts with no local data and an empty
     * clipboard.
     */
    private void secondInstall() throws Exception {
        screen.pause().stop().destroy();
        screen = null;
        AppDatabase.getInstance(app()).clearAllTables();
        Constants.UserDefaultsHelper.saveUser(null);
        Constants.appDelegate.isDeviceAdded = false;
        newProcess();
    }

    private static String newEmail(String what) {
        return "t3-" + what + "-" + System.nanoTime() + "@example.com";
    }

    private static String newDeviceId() {
        return String.format("%016x", random.nextLong());
    }

    // --- what the user does on the main screen ---

    /** Home reads the clipboard 1 s after it resumes. */
    private static void readClipboardOnResume() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** The user leaves the app, copies text elsewhere and comes back. */
    private void copyInAnotherAppAndReturn(String text) {
        screen.pause().stop();
        clipboard().setPrimaryClip(ClipData.newPlainText("", text));
        screen.restart().resume();
        readClipboardOnResume();
    }

    /** Taps Sync now and waits for the sync's answer to reload the list. */
    private void syncNow() throws InterruptedException {
        List<Clip> shown = HomeAdapter.clips;
        boolean hadRows = !shown.isEmpty();
        bar.findViewById(R.id.serverSync).performClick();
        waitUntil(() -> HomeAdapter.clips != shown || (hadRows && shown.isEmpty()));
    }

    /** Copies text on a fresh device, lets SyncerService upload it and syncs: the row has its server id. */
    private long openWithUploadedClip(String email, String text) throws Exception {
        open(newDeviceId(), email, text);
        readClipboardOnResume();
        startSyncer();
        waitUntil(() -> serverTexts(email).contains(text) && allUploaded());
        syncNow();
        assertEquals(List.of(text), listed());
        return serverClip(email, text).id;
    }

    /** Pins the clip from its row menu and waits for the refresh that follows. */
    private void pin(String text, long id) throws InterruptedException {
        PopupMenu menu = openMenu(text);
        assertEquals("Pin", menu.getMenu().findItem(R.id.markFav).getTitle().toString());
        click(menu, R.id.markFav);
        waitUntil(() -> ShadowToast.showedToast("Pinned") && API.favClips.contains(id));
    }

    private void choose(String text, int itemId) throws InterruptedException {
        click(openMenu(text), itemId);
    }

    /**
     * Taps the row's action button and returns the popup it shows. The screen first settles: the
     * menu's answers read the row's adapter position, which a pending redraw would invalidate.
     */
    private PopupMenu openMenu(String text) throws InterruptedException {
        runFor(Duration.ofMillis(500));
        RecyclerView list = bar.findViewById(R.id.homeTabRecyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(R.id.titleId)).getText().toString())) {
                row.findViewById(R.id.actionBtn).performClick();
                return ShadowPopupMenu.getLatestPopupMenu();
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static void click(PopupMenu menu, int itemId) {
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
    }

    // --- what the user and the server see ---

    /** The titles of the rows Home shows, top to bottom. */
    private List<String> listed() {
        layOut();
        RecyclerView list = bar.findViewById(R.id.homeTabRecyclerView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.titleId)).getText().toString());
        }
        return titles;
    }

    /** A frame: the list lays out its rows. */
    private void layOut() {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = bar.findViewById(R.id.homeTabRecyclerView);
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static String clipboardText() {
        ClipData clip = clipboard().getPrimaryClip();
        return clip == null ? null : String.valueOf(clip.getItemAt(0).getText());
    }

    /** The values of the user's clips on the server, oldest first. */
    private static List<String> serverTexts(String email) {
        List<String> texts = new ArrayList<>();
        synchronized (server) {
            for (ReplacementServer.Clip clip : server.user(email).clips) {
                texts.add(clip.value);
            }
        }
        return texts;
    }

    private static ReplacementServer.Clip serverClip(String email, String value) {
        synchronized (server) {
            for (ReplacementServer.Clip clip : server.user(email).clips) {
                if (clip.value.equals(value)) return clip;
            }
        }
        throw new AssertionError("the server holds no clip " + value);
    }

    /** No local clip waits for upload. */
    private static boolean allUploaded() {
        boolean[] waiting = new boolean[1];
        Constants.localDb.getUnSyncedClip(Constants.appDelegate.user.id, (found, error, clip) -> waiting[0] = found);
        return !waiting[0];
    }

    /** Runs the main looper and draws the list, as frames do, until the condition holds (at most 10 s). */
    private void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            layOut();
            Thread.sleep(20);
        }
        layOut();
    }

    /** Runs the main looper and draws the list for a stretch of real time. */
    private void runFor(Duration duration) throws InterruptedException {
        long end = System.currentTimeMillis() + duration.toMillis();
        while (System.currentTimeMillis() < end) {
            layOut();
            Thread.sleep(20);
        }
    }
}
