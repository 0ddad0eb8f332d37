/*
 * Each test signs a new device in under a new email. A second device id then pushes texts or files
 * through Constants.api, and the main screen is opened and synced with the Sync now button.
 * Assertions read the rows the list shows, the server's clips, the clipboard and the activities
 * started. A sync counts as done only after syncNowAndAwaitLimit lets 500 ms of real time pass.
 * One test points Constants.api.BASE_URL at a local HttpServer for a single sync.
 */
package com.velvenia.clipboardmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.velvenia.clipboardmanager.custom.Constants;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The rules a sync rests on: the items limit, unsent copies, received files and a bad answer. */
public class SyncRulesTest extends AppTestBase {

    /**
     * Fixed id of the user's other device: it goes into the push token and every local database id
     * the uploads carry, so all pushes come from one device.
     */
    private static final String OTHER_DEVICE = "r2otherdevice0001";
    /**
     * Set by open(); the helpers that touch the list use bar, so open must run first.
     */
    private ActivityController<BottomBar> screen;
    private BottomBar bar;


    @Test
    public void syncOverTheLimitKeepsTheNewestClipsAndTheCopyNotYetSent() throws Exception {
        String email = "r2-limit-" + System.nanoTime() + "@example.com";
        signUp(email);
        // One-slot array lets the lambda hand its result out; waitFor polls until the slot is set.
        Object[] saved = new Object[1];
        Constants.api.updateSettings(5, (ok, message, data) -> saved[0] = ok); // as Settings' spinner does
        waitFor(() -> saved[0] != null);
        List<String> sent = new ArrayList<>();
        // Six clips against a limit of five, so the oldest drop from the list once the copied clip
        // is added.
        for (int i = 1; i <= 6; i++) sent.add(sendFromOtherDevice("limit clip " + i + " " + System.nanoTime()));

        // This device copies text while its uploader is not running yet (e.g. busy with a file).
        String copied = "copied here " + System.nanoTime();
        open(copied);
        readClipboardOnResume(); // Home saves it, then syncs
        // This sync runs before the syncer starts, so the copied clip is still only local and must
        // survive the reload.
        syncNowAndAwaitLimit();
        startSyncer();
        waitUntil(bar, () -> serverTexts(email).contains(copied));
        // A second sync after the upload builds the list from what the server now holds.
        syncNowAndAwaitLimit();

        List<String> expectedOnServer = new ArrayList<>(sent);
        expectedOnServer.add(copied);
        assertEquals(expectedOnServer, serverTexts(email));
        // The server holds seven clips, six sent plus the copy. With the limit at five, only the
        // newest five show, oldest first: sent clips 3 to 6 and the copy.
        assertEquals(List.of(sent.get(2), sent.get(3), sent.get(4), sent.get(5), copied), listed(bar));
    }

    @Test
    public void fileFromAnotherDeviceIsDownloadedIntoTheClipsFolderAndPutOnTheClipboard() throws Exception {
        signUp("r2-file-" + System.nanoTime() + "@example.com");
        // nanoTime makes the bytes differ on each run, so the byte comparison proves this very
        // file arrived.
        byte[] content = ("%PDF-1.4 r2 " + System.nanoTime()).getBytes(StandardCharsets.UTF_8);
        String title = "notes-" + System.nanoTime() + ".pdf";
        File onOtherDevice = File.createTempFile("r2-upload", ".pdf");
        Files.write(onOtherDevice.toPath(), content);
        onOtherDevice.deleteOnExit();
        Long[] id = new Long[1]; // the other device's SyncerService uploads a picked file with this call
        Constants.api.sendFile("push-" + OTHER_DEVICE, title, "pdf", otherDevicesLocalDbId(), onOtherDevice.getPath(), (ok, message, serverId) -> id[0] = serverId);
        waitFor(() -> id[0] != null);

        open(null);
        syncNowAndAwaitLimit();
        // Waits for the clipboard to hold a uri; a text clip yields a null uri, so a pasted text
        // is not mistaken for the file.
        waitUntil(bar, () -> clipboardUri() != null);

        assertEquals(List.of(title), listed(bar));
        assertArrayEquals(content, Files.readAllBytes(new File(Constants.fileHandler.getFilePath(title)).toPath()));
        // Querying the uri checks that it resolves to the downloaded file: its display name is the
        // title and its size matches the bytes written.
        try (Cursor pasted = app().getContentResolver().query(clipboardUri(), null, null, null, null)) {
            assertTrue(pasted.moveToFirst()); // the uri names the downloaded file
            assertEquals(title, pasted.getString(pasted.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(content.length, pasted.getLong(pasted.getColumnIndex(OpenableColumns.SIZE)));
        }
        Intent shared = null; // the share chooser opens on the same uri
        // Drains every activity the app started and keeps the last chooser's inner intent; with no
        // chooser, shared stays null and the final assertion fails.
        for (Intent i = shadowOf(app()).getNextStartedActivity(); i != null; i = shadowOf(app()).getNextStartedActivity()) {
            // A chooser carries the share intent in EXTRA_INTENT, and the stream uri is read from
            // that inner intent.
            if (Intent.ACTION_CHOOSER.equals(i.getAction())) shared = i.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(clipboardUri(), shared.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void fileNotYetDownloadedPreviewsUnderItsName() throws Exception {
        signUp("r2-preview-" + System.nanoTime() + "@example.com");
        File onOtherDevice = File.createTempFile("r2-preview", ".pdf");
        onOtherDevice.deleteOnExit();
        String title = "report-" + System.nanoTime() + ".pdf";
        Long[] id = new Long[1];
        Constants.api.sendFile("push-" + OTHER_DEVICE, title, "pdf", otherDevicesLocalDbId(), onOtherDevice.getPath(), (ok, message, serverId) -> id[0] = serverId);
        waitFor(() -> id[0] != null);
        String newer = sendFromOtherDevice("newer than the file " + System.nanoTime()); // so only the text is pasted
        open(null);
        syncNowAndAwaitLimit();

        RecyclerView list = bar.findViewById(R.id.homeTabRecyclerView);
        // Picks the row by its index in listed(bar), which relies on the RecyclerView children
        // being laid out in that same order.
        list.getChildAt(listed(bar).indexOf(title)).performLongClick();
        // The long click opens the preview dialog, which must name the file even though it was
        // never downloaded.
        Dialog preview = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) preview.findViewById(R.id.fileName)).getText().toString());
        // The file was sent before the text, so it is listed first.
        assertEquals(List.of(title, newer), listed(bar));
    }

    @Test
    public void fileWhoseDownloadFailsIsNoLongerShownAsDownloading() throws Exception {
        signUp("r2-nofile-" + System.nanoTime() + "@example.com");
        String title = "gone-" + System.nanoTime() + ".pdf";
        File onOtherDevice = File.createTempFile("r2-upload", ".pdf");
        onOtherDevice.deleteOnExit();
        Long[] id = new Long[1];
        Constants.api.sendFile("push-" + OTHER_DEVICE, title, "pdf", otherDevicesLocalDbId(), onOtherDevice.getPath(), (ok, message, serverId) -> id[0] = serverId);
        waitFor(() -> id[0] != null);

        String files = System.getProperty("clipsync.filesUrl");
        System.setProperty("clipsync.filesUrl", files + "/missing"); // the files host answers 404
        // The finally restores the real files host even when a wait throws, so later tests
        // download normally.
        try {
            open(null);
            syncNowAndAwaitLimit();
            // An empty downloads list shows the failed download was dropped from it, while the row
            // itself stays.
            waitUntil(bar, () -> Constants.UserDefaultsHelper.getDownloadsList().isEmpty());
        } finally {
            System.setProperty("clipsync.filesUrl", files);
        }
        assertEquals(List.of(title), listed(bar));
    }

    @Test
    public void answerWithoutItsArraysLeavesTheListAndTheNextSyncStillRuns() throws Exception {
        signUp("r2-bad-" + System.nanoTime() + "@example.com");
        String first = sendFromOtherDevice("before the bad answer " + System.nanoTime());
        open(null);
        syncNowAndAwaitLimit();
        assertEquals(List.of(first), listed(bar));

        // A server that answers GetClips without deletedClipIDs: the app reports "Invalid Response Data".
        HttpServer old = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One handler serves every path. GetClips gets 200 with clips and favouriteClips but no
        // deletedClipIDs, and any other path gets 404.
        old.createContext("/", ex -> {
            boolean clips = ex.getRequestURI().getPath().equals("/Api/GetClips");
            byte[] body = (clips ? "{\"clips\":[],\"favouriteClips\":[]}" : "{\"message\":\"gone\"}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(clips ? 200 : 404, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        old.start();
        // Only this one sync reaches the local server: BASE_URL is reset from clipsync.baseUrl
        // right after, and the server stops with no delay.
        Constants.api.BASE_URL = "http://127.0.0.1:" + old.getAddress().getPort();
        syncNowAndAwaitLimit();
        Constants.api.BASE_URL = System.getProperty("clipsync.baseUrl");
        old.stop(0);
        assertEquals(List.of(first), listed(bar));

        String second = sendFromOtherDevice("after the bad answer " + System.nanoTime());
        syncNowAndAwaitLimit();
        // The next sync against the real server lists the new clip after the old one.
        assertEquals(List.of(first, second), listed(bar));
    }

    private void signUp(String email) throws InterruptedException {
        // A new hex device id on each call makes every test a fresh device.
        device("r2thisdevice" + Long.toHexString(System.nanoTime()));
        grantPermissionsAndAccessibility();
        signIn(email);
        waitFor(() -> Constants.appDelegate.isDeviceAdded);
    }

    private String otherDevicesLocalDbId() {
        // For example, user id 7 at millisecond 1000 gives "7_r2otherdevice0001_1000"; two calls
        // in the same millisecond give the same id.
        return Constants.appDelegate.user.id + "_" + OTHER_DEVICE + "_" + System.currentTimeMillis();
    }

    /** The user's other device uploads a copied text with the call its SyncerService makes. */
    private String sendFromOtherDevice(String text) throws InterruptedException {
        Long[] id = new Long[1];
        Constants.api.sendText("push-" + OTHER_DEVICE, text, "plain", otherDevicesLocalDbId(), (ok, message, serverId) -> id[0] = serverId);
        waitFor(() -> id[0] != null);
        // The message names the text when no server id came back.
        assertNotNull("the server took " + text, id[0]);
        return text;
    }

    /** Opens the main screen with the clipboard holding the text (null: empty), the accessibility service on. */
    private void open(String clipboardText) {
        screen = startMainScreen(clipboardText);
        bar = screen.get();
    }

    /** Taps Sync now, waits for the list to be reloaded, then for the reload's ask for the items limit. */
    private void syncNowAndAwaitLimit() throws InterruptedException {
        syncNow(bar);
        long end = System.currentTimeMillis() + 500; // the reload then asks GetData for the items limit
        // Keeps the screen running through waitUntil until 500 ms of wall time pass, so the
        // items-limit answer can arrive and be applied.
        waitUntil(bar, () -> System.currentTimeMillis() > end);
    }

    /** The uri the clipboard holds, or null when it holds none. */
    private static Uri clipboardUri() {
        ClipData clip = clipboard().getPrimaryClip();
        // Only the first item is read; a text item has no uri and yields null.
        return clip == null ? null : clip.getItemAt(0).getUri();
    }
}
