/*
 * Drives a picked file and a camera photo through the app under Robolectric. A PNG is written
 * under the app's pictures folder, exposed through the FileProvider and served by the content
 * resolver. In the first test it comes back as the document picker's result, and SyncerService
 * must upload it to the test server. The API first points at a closed port so that attempt fails,
 * then at the server so a later tick sends the clip. The second test hands a camera result to a
 * freshly opened BottomBar and checks the photo appears in its list.
 */
package com.velvenia.clipboardmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.velvenia.clipboardmanager.core.SyncerService;
import com.velvenia.clipboardmanager.custom.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import stubserver.ReplacementServer;

/** A file picked on the main screen is saved, uploaded by SyncerService and held by the server. */
public class FileUploadTest extends AppTestBase {

    @Test
    public void pickedFileIsUploadedUnderTheClipsId() throws Exception {
        // The nanoTime suffix gives each run its own user, so the clips read at the end cannot
        // come from another run.
        String email = "upload-" + System.nanoTime() + "@t4.example";
        device("t4-upload-device");
        grantPermissionsAndAccessibility();
        signIn(email);
        // Device registration must finish before the screen opens, because the upload path below
        // needs a registered device.
        waitFor(() -> Constants.appDelegate.isDeviceAdded);

        // The document the picker hands back: a small PNG whose name and size the app's
        // FileProvider reports; its content is served fresh on every open (Robolectric's
        // ParcelFileDescriptor close needs java.io opened to it on this JDK).
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        File dir = new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "CopyPaste");
        dir.mkdirs();
        File picked = new File(dir, "picked.png");
        Files.write(picked.toPath(), png.toByteArray());
        Uri document = FileProvider.getUriForFile(app(), "com.codepath.fileprovider", picked);
        shadowOf(app().getContentResolver()).registerInputStreamSupplier(document, () -> new ByteArrayInputStream(png.toByteArray()));

        BottomBar main = openBottomBar();
        Intent started = shadowOf(app()).getNextStartedService();
        // Drains Robolectric's queue of started services, skipping any others BottomBar starts,
        // until SyncerService's intent is found; if the queue runs out, started is null and the
        // assert fails.
        while (started != null && !started.getComponent().equals(new ComponentName(app(), SyncerService.class))) {
            started = shadowOf(app()).getNextStartedService();
        }
        assertNotNull("BottomBar starts SyncerService", started);
        // Robolectric records startService without running it, so the service is created here from
        // the captured intent.
        Robolectric.buildService(SyncerService.class, started).create();

        try (ServerSocket down = new ServerSocket(0)) { // the first upload finds the server down
            // Port 0 binds a free port, and closing the socket at the end of the try leaves
            // nothing listening there, so the first upload's connection is refused.
            Constants.api.BASE_URL = "http://127.0.0.1:" + down.getLocalPort();
        }
        main.findViewById(R.id.browseBtn).performClick();
        // Idling runs the click's posted work so the picker dialog exists before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.chooseFile).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        // Delivers the FileProvider Uri as the picker's result, as if the user had chosen the PNG.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, new Intent().setData(document));
        // Waiting first for a non-empty list proves the pick was queued; waiting for empty alone
        // could pass before anything was queued.
        waitFor(() -> !Constants.UserDefaultsHelper.getUploadsList().isEmpty());
        waitFor(() -> Constants.UserDefaultsHelper.getUploadsList().isEmpty()); // the failure is reported
        pointApiAtServer(); // and a later tick uploads it

        waitFor(() -> !server.user(email).clips.isEmpty());
        // Repeats the wait's condition with a message, so a wait that ended without a clip fails
        // readably.
        assertFalse("the server got no clip from the picked file", server.user(email).clips.isEmpty());
        ReplacementServer.Clip clip = server.user(email).clips.get(0);
        assertEquals(5, clip.type);
        assertEquals("picked.png", clip.title);
        // The stored value is the clip's id under Files/ with the picked file's extension; for id
        // 42 it would be "Files/42.png".
        assertEquals("Files/" + clip.id + ".png", clip.value);
        // The server's copy must match the served PNG byte for byte.
        assertArrayEquals(png.toByteArray(), server.file(clip.value));
    }

    @Test
    public void photoTakenWhileTheScreenWasRecreatedIsListed() throws Exception {
        device("t4-camera-device");
        grantPermissionsAndAccessibility();
        signIn("camera-" + System.nanoTime() + "@t4.example");
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        File dir = new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "CopyPaste");
        dir.mkdirs();
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, photo);
        File taken = new File(dir, "Camera.png");
        Files.write(taken.toPath(), photo.toByteArray()); // the camera app's write
        // Without this supplier the resolver could not open the photo's FileProvider Uri.
        shadowOf(app().getContentResolver()).registerInputStreamSupplier(FileProvider.getUriForFile(app(), "com.codepath.fileprovider", taken),
                () -> new ByteArrayInputStream(photo.toByteArray()));

        BottomBar recreated = openBottomBar(); // the instance that started the camera is gone
        // Calls onActivityResult directly on the new instance, with request code 1 and no data
        // Intent, as a camera result reaching a recreated screen.
        recreated.onActivityResult(1, Activity.RESULT_OK, null);

        waitUntil(recreated, () -> listed(recreated).contains("Capture.png"));
        // The photo must be listed exactly once, with no other entries.
        assertEquals(List.of("Capture.png"), listed(recreated));
    }
}
