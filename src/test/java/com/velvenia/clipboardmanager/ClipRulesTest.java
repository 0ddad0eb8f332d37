/*
 * Checks through the real main screen what a signed-in free user can add. Picked files are refused
 * by type, by size just over Constants.MAX_FILE_SIZE, or by size over kMaxClipSize million bytes.
 * The same copied text is not stored twice, a fourth quick copy brings the upgrade dialog, and a
 * copied image becomes a file clip. Each test calls open first; it sets screen and bar, which
 * pick, listed and copyInAnotherAppAndReturn then drive. Large files are made with setLength, so
 * the size checks run without writing their bytes.
 */
package com.velvenia.clipboardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.velvenia.clipboardmanager.core.SyncerService;
import com.velvenia.clipboardmanager.custom.Constants;
import com.velvenia.clipboardmanager.dialogs.CustomAlertDialog;
import com.velvenia.clipboardmanager.dialogs.PurchaseDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

/** The rules on what a free user may add: the picked-file checks and the text-capture limits. */
public class ClipRulesTest extends AppTestBase {

    /**
     * Set by openMainScreen and replaced when a test reopens the app.
     */
    private ActivityController<BottomBar> screen;
    private BottomBar bar;


    @Test
    public void pickedFilesAreCheckedForTypeAndSizeBeforeTheyAreSaved() throws Exception {
        open("files", null);

        // A 10-byte .txt file is refused for its type, whatever its size.
        assertShows(CustomAlertDialog.class, "Only doc, csv, pdf, xls, ppt, png, jpg, tiff and mp4 files are allowed.",
                pick(Uri.fromFile(sparseFile("notes.txt", 10))));
        // One byte over the free limit brings the upgrade dialog instead of the plain alert.
        assertShows(PurchaseDialog.class, "Please upgrade to copy the file greater than 5 mb",
                pick(Uri.fromFile(sparseFile("over5mb.pdf", Constants.MAX_FILE_SIZE + 1))));
        // The long literal keeps kMaxClipSize times a million from overflowing int; one byte more
        // crosses the limit.
        assertShows(CustomAlertDialog.class, "File size greater than 100MB",
                pick(Uri.fromFile(sparseFile("over100mb.mp4", Constants.kMaxClipSize * 1_000_000L + 1))));
        // None of the refused files was listed.
        assertEquals(List.of(), listed(bar));

        // Exactly MAX_FILE_SIZE is still allowed: picked through the system picker, it is listed.
        Uri document = FileProvider.getUriForFile(app(), "com.codepath.fileprovider", sparseFile("at5mb.pdf", Constants.MAX_FILE_SIZE));
        // The resolver hands back exactly MAX_FILE_SIZE zero bytes for this uri.
        shadowOf(app().getContentResolver()).registerInputStreamSupplier(document,
                () -> new ByteArrayInputStream(new byte[(int) Constants.MAX_FILE_SIZE]));
        // pick returns null when no dialog other than the picker is shown.
        assertNull("a file of exactly MAX_FILE_SIZE is refused", pick(document));
        assertEquals(1, listed(bar).size());
        assertTrue(listed(bar).get(0), listed(bar).get(0).contains("at5mb.pdf"));
    }

    @Test
    public void theSameTextIsNotSavedTwiceOnReturnNorOnReopening() throws Exception {
        String text = "copied once " + System.nanoTime();
        String email = open("same", text);
        // Advances the looper past Home's one-second delay, so the clipboard is read.
        readClipboardOnResume();
        assertEquals(List.of(text), listed(bar));

        // Back to the app with the text still listed.
        copyInAnotherAppAndReturn(screen, text);
        assertEquals(List.of(text), listed(bar));

        // Back with a uri, which has no text, on the clipboard.
        screen.pause().stop();
        // A raw uri carries no text, so nothing may be added.
        clipboard().setPrimaryClip(ClipData.newRawUri("", Uri.parse("content://elsewhere/doc")));
        screen.restart().resume();
        readClipboardOnResume();
        assertEquals(List.of(text), listed(bar));

        // Uploaded, then the app is opened anew (new process, new service) with the same clipboard.
        // The main screen started SyncerService; Android creates it.
        Robolectric.buildService(SyncerService.class, new Intent(app(), SyncerService.class)).create().startCommand(0, 1);
        // Done once the local database has no clip left to upload.
        waitFor(() -> allUploaded());
        screen.pause().stop().destroy();
        // Resets the statics that held the last copied text, so in-memory state cannot pass the
        // check that follows.
        newProcess();
        openMainScreen(text);
        readClipboardOnResume();
        // The list loads asynchronously after reopening.
        waitFor(() -> !listed(bar).isEmpty());

        assertEquals(List.of(text), listed(bar));
        // The server also holds the text only once.
        assertEquals(1, server.user(email).clips.size());
    }

    @Test
    public void freeUsersFourthCopyWithinAMinuteIsRefusedWithUpgradeDialog() throws Exception {
        long n = System.nanoTime();
        // The nanoTime suffix keeps the texts unique across runs.
        String[] texts = {"copy 0 " + n, "copy 1 " + n, "copy 2 " + n, "copy 3 " + n};
        open("window", texts[0]);
        readClipboardOnResume();
        copyInAnotherAppAndReturn(screen, texts[1]);
        copyInAnotherAppAndReturn(screen, texts[2]);
        // The first three copies are accepted.
        assertEquals(3, listed(bar).size());

        copyInAnotherAppAndReturn(screen, texts[3]);

        assertShows(PurchaseDialog.class, "Please upgrade to copy more than three times in a one minute", ShadowDialog.getLatestDialog());
        // The fourth copy is not listed.
        assertEquals(List.of(texts[0], texts[1], texts[2]), listed(bar));
    }

    @Test
    public void copiedImageIsSavedAsAFileClipWithItsSize() throws Exception {
        open("image", null);
        readClipboardOnResume();
        // 2500 bytes, which the list should show as 2.50 KB.
        Uri image = FileProvider.getUriForFile(app(), "com.codepath.fileprovider", sparseFile("copied.png", 2500));
        shadowOf(app().getContentResolver()).registerInputStreamSupplier(image, () -> new ByteArrayInputStream(new byte[2500]));
        screen.pause().stop();
        // newUri reads the uri's type from the resolver, so the clip is treated as an image.
        clipboard().setPrimaryClip(ClipData.newUri(app().getContentResolver(), "", image));
        screen.restart().resume();
        readClipboardOnResume();
        waitUntil(bar, () -> !listed(bar).isEmpty());

        // The row's title is "image.png", not the picked file's name.
        assertEquals(List.of("image.png"), listed(bar));
        RecyclerView list = bar.findViewById(R.id.homeTabRecyclerView);
        String sizeAndDate = ((TextView) list.getChildAt(0).findViewById(R.id.dateTimeId)).getText().toString();
        // 2500 bytes divided by 1000 gives 2.50; String.format uses the default locale, as the
        // app's own formatting would.
        assertTrue(sizeAndDate, sizeAndDate.startsWith(String.format("%.2f", 2.5) + " KB"));
    }

    /** A signed-in free user on a new device opens the main screen while the clipboard holds the text (null: empty). */
    private String open(String who, String clipboard) throws Exception {
        String email = "r1-" + who + "-" + System.nanoTime() + "@example.com";
        // A new device id per call, so each test registers its own device.
        device("r1-" + who + "-" + System.nanoTime());
        grantPermissionsAndAccessibility();
        signIn(email);
        // Waits for the registration answer, so that it cannot arrive during a later step.
        waitFor(() -> Constants.appDelegate.isDeviceAdded);
        openMainScreen(clipboard);
        return email;
    }

    /** Android runs the enabled accessibility service, then the user opens the main screen. */
    private void openMainScreen(String clipboard) {
        screen = startMainScreen(clipboard);
        bar = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Browse, "choose file", and the system picker hands back this document: the dialog then shown, if any. */
    private Dialog pick(Uri document) {
        bar.findViewById(R.id.browseBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.chooseFile).performClick();
        // Takes the intent the chooser started, then answers it as the picker would, with
        // RESULT_OK and the document's uri.
        Intent open = shadowOf(bar).getNextStartedActivityForResult().intent;
        shadowOf(bar).receiveResult(open, Activity.RESULT_OK, new Intent().setData(document));
        shadowOf(Looper.getMainLooper()).idle();
        // Still the picker means the pick raised no dialog of its own.
        return ShadowDialog.getLatestDialog() == picker ? null : ShadowDialog.getLatestDialog();
    }

    /** A file of this length that takes no room on disk, where the app's FileProvider serves files. */
    private static File sparseFile(String name, long length) throws Exception {
        // Under the Pictures folder's CopyPaste directory, which the FileProvider uris above use.
        File file = new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "CopyPaste/" + name);
        file.getParentFile().mkdirs();
        // setLength sets the length without writing any bytes.
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) { raf.setLength(length); }
        return file;
    }

    private static void assertShows(Class<? extends Dialog> kind, String message, Dialog shown) {
        assertNotNull("no dialog shown", shown);
        // The exact class is required, so a subclass of the dialog would fail.
        assertEquals(kind, shown.getClass());
        assertTrue(shown.isShowing());
        // Both dialog kinds carry their message in the same heading view.
        assertEquals(message, ((TextView) shown.findViewById(R.id.txt_upgrade_heading)).getText().toString());
        shown.dismiss();
    }
}
