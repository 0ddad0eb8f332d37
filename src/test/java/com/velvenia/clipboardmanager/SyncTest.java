package com.velvenia.clipboardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.velvenia.clipboardmanager.api.API;
import com.velvenia.clipboardmanager.core.SyncerService;
import com.velvenia.clipboardmanager.core.db.AppDatabase;
import com.velvenia.clipboardmanager.custom.Constants;
import com.velvenia.clipboardmanager.fragments.Home;
import com.velvenia.clipboardmanager.models.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.Set;

import stubserver.ReplacementServer;

/** Capture, sync between a user's devices, pin and delete, on the main screen. */
public class SyncTest extends AppTestBase {

    private static final Random random = new Random();
    private ActivityController<BottomBar> screen;
    private BottomBar bar;


    @Test
    public void copiedTextIsListedUploadedAndPastedOnTheUsersOtherDevice() throws Exception {
        String email = uniqueEmail("t3-capture");
        String text = "copied on one device " + System.nanoTime();
        open(newDeviceId(), email, text);
        readClipboardOnResume();
        assertEquals(List.of(text), listed(bar));

        startSyncer();
        waitUntil(bar, () -> serverTexts(email).contains(text));
        assertEquals(List.of(text), serverTexts(email));

        secondInstall();
        open(newDeviceId(), email, null);
        syncNow(bar);
        assertEquals(List.of(text), listed(bar));
        assertEquals(text, clipboardText());
    }

    @Test
    public void syncedClipsAreNotSentBackToTheServer() throws Exception {
        String email = uniqueEmail("t3-once");
        String first = "from the first device " + System.nanoTime();
        open(newDeviceId(), email, first);
        readClipboardOnResume();
        startSyncer();
        waitUntil(bar, () -> serverTexts(email).contains(first));

        secondInstall();
        String second = "from the second device " + System.nanoTime();
        open(newDeviceId(), email, second);
        startSyncer();
        syncNow(bar);
        assertEquals(List.of(first), listed(bar));
        readClipboardOnResume();
        waitUntil(bar, () -> serverTexts(email).contains(second));
        runFor(Duration.ofMillis(2500)); // the uploader ticks every second

        assertEquals(List.of(first, second), serverTexts(email));
    }

    @Test
    public void syncerStoppedAndStartedAgainUploadsACopyOnce() throws Exception {
        String email = uniqueEmail("t3-restart");
        String text = "copied after a restart " + System.nanoTime();
        open(newDeviceId(), email, text);
        Robolectric.buildService(SyncerService.class).create().destroy();
        startSyncer();
        readClipboardOnResume();
        waitUntil(bar, () -> serverTexts(email).contains(text));
        runFor(Duration.ofMillis(2500));

        assertEquals(List.of(text), serverTexts(email));
    }

    @Test
    public void clipDeletedOnAnotherDeviceLeavesTheOtherClipsListed() throws Exception {
        String email = uniqueEmail("t3-deleted");
        String gone = "deleted elsewhere " + System.nanoTime();
        String kept = "kept " + System.nanoTime();
        open(newDeviceId(), email, gone);
        readClipboardOnResume();
        copyInAnotherAppAndReturn(screen, kept);
        startSyncer();
        waitUntil(bar, () -> serverTexts(email).size() == 2 && allUploaded());
        syncNow(bar);
        assertEquals(Set.of(gone, kept), Set.copyOf(listed(bar)));

        // The user's other device deletes one clip: its row menu makes this call.
        long dispatchers = volleyThreads();
        Constants.api.deleteClip(serverClip(email, gone).id, app());
        waitUntil(bar, () -> !serverTexts(email).contains(gone));
        assertEquals("the delete starts no Volley threads of its own", dispatchers, volleyThreads());
        syncNow(bar);

        assertEquals(List.of(kept), listed(bar));
    }

    @Test
    public void deletingOneUnsyncedClipLeavesTheOther() throws Exception {
        String email = uniqueEmail("t3-unsynced");
        String deleted = "deleted before upload " + System.nanoTime();
        String kept = "kept " + System.nanoTime();
        open(newDeviceId(), email, kept);
        readClipboardOnResume();
        startSyncer();
        waitUntil(bar, () -> serverTexts(email).contains(kept) && allUploaded());
        try (ServerSocket down = new ServerSocket(0)) { // the server goes down: nothing answers
            Constants.api.BASE_URL = "http://127.0.0.1:" + down.getLocalPort();
        }
        copyInAnotherAppAndReturn(screen, deleted);
        // Listed at once, unsynced (server id -1) ahead of the uploaded clip.
        assertEquals(List.of(deleted, kept), listed(bar));

        choose(deleted, R.id.deleteClip);
        waitUntil(bar, () -> ShadowToast.showedToast("Clip Deleted"));
        assertEquals(List.of(kept), listed(bar));
        pointApiAtServer();
        syncNow(bar); // reloads the list from the local database

        assertEquals(List.of(kept), listed(bar));
        assertEquals(List.of(kept), serverTexts(email));
    }

    @Test
    public void pinnedClipShowsUnderPinnedViewAndLeavesItWhenUnpinned() throws Exception {
        String email = uniqueEmail("t3-pin");
        String text = "pinned " + System.nanoTime();
        long id = openWithUploadedClip(email, text);
        pin(text, id);
        assertTrue(serverClip(email, text).isFavourite);

        bar.findViewById(R.id.favouritesBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        syncNow(bar);
        assertEquals("Favourites", ((TextView) bar.findViewById(R.id.clipsTitle)).getText().toString());
        assertEquals(List.of(text), listed(bar));

        PopupMenu menu = openMenu(text);
        assertEquals("Unpin", menu.getMenu().findItem(R.id.markFav).getTitle().toString());
        click(menu, R.id.markFav);
        TextView placeHolder = bar.findViewById(R.id.placeHolder);
        waitUntil(bar, () -> listed(bar).isEmpty() && placeHolder.getVisibility() == View.VISIBLE);

        assertEquals(List.of(), listed(bar));
        assertEquals("No pinned item", placeHolder.getText().toString());
        assertFalse(serverClip(email, text).isFavourite);
    }

    @Test
    public void unpinFromAllListKeepsAppRunningAndDropsThePin() throws Exception {
        String email = uniqueEmail("t3-unpin-all");
        String text = "unpinned from all " + System.nanoTime();
        long id = openWithUploadedClip(email, text);
        pin(text, id);

        PopupMenu menu = openMenu(text);
        assertEquals("Unpin", menu.getMenu().findItem(R.id.markFav).getTitle().toString());
        click(menu, R.id.markFav);
        waitUntil(bar, () -> ShadowToast.showedToast("Unpinned") && !serverClip(email, text).isFavourite);

        assertFalse(bar.isFinishing());
        assertFalse(serverClip(email, text).isFavourite);
        assertEquals(List.of(text), listed(bar));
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
        screen = startMainScreen(clipboard);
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

    private static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    private static String newDeviceId() {
        return String.format("%016x", random.nextLong());
    }

    // --- what the user does on the main screen ---

    /** Copies text on a fresh device, lets SyncerService upload it and syncs: the row has its server id. */
    private long openWithUploadedClip(String email, String text) throws Exception {
        open(newDeviceId(), email, text);
        readClipboardOnResume();
        startSyncer();
        waitUntil(bar, () -> serverTexts(email).contains(text) && allUploaded());
        syncNow(bar);
        assertEquals(List.of(text), listed(bar));
        return serverClip(email, text).id;
    }

    /** Pins the clip from its row menu and waits for the refresh that follows. */
    private void pin(String text, long id) throws InterruptedException {
        PopupMenu menu = openMenu(text);
        assertEquals("Pin", menu.getMenu().findItem(R.id.markFav).getTitle().toString());
        click(menu, R.id.markFav);
        waitUntil(bar, () -> ShadowToast.showedToast("Pinned") && API.favClips.contains(id));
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

    private static String clipboardText() {
        ClipData clip = clipboard().getPrimaryClip();
        return clip == null ? null : String.valueOf(clip.getItemAt(0).getText());
    }

    private static ReplacementServer.Clip serverClip(String email, String value) {
        synchronized (server) {
            for (ReplacementServer.Clip clip : server.user(email).clips) {
                if (clip.value.equals(value)) return clip;
            }
        }
        throw new AssertionError("the server holds no clip " + value);
    }

    /** Runs the main looper and draws the list for a stretch of real time. */
    private void runFor(Duration duration) throws InterruptedException {
        long end = System.currentTimeMillis() + duration.toMillis();
        while (System.currentTimeMillis() < end) {
            layOut(bar);
            Thread.sleep(20);
        }
    }
}
