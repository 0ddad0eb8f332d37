/*
 * Runs the purchase screen and the QR scanner screen against the test server and checks their
 * visible and stored results. The scanner reads its camera frame from a PNG path set in a system
 * property; qrFrame draws a QR code for a token into such a file, and the property is cleared
 * after each test. The purchase test lists both plans and checks that a cancelled attempt leaves
 * the user free.
 */
package com.velvenia.clipboardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velvenia.clipboardmanager.custom.Constants;
import com.velvenia.clipboardmanager.premium.PurchaseActivity;
import com.velvenia.clipboardmanager.utils.ExtKt;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

/** Jobs that run through the stand-ins for Play Billing and the code scanner. */
public class OutsideServicesTest extends AppTestBase {

    /**
     * System property holding the path of the frame image the code scanner reads; the tests set it
     * before opening QRScannerActivity.
     */
    private static final String FRAME_PROPERTY = "codescanner.frame";


    @After
    public void clearFrame() {
        // Clearing after each test stops a later test from scanning a leftover frame.
        System.clearProperty(FRAME_PROPERTY);
    }

    /** A PNG of a QR code holding the text, as the camera would see it. */
    private static File qrFrame(String text) throws Exception {
        // Encodes at 300 by 300, then paints each set module black and every other pixel white.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("qr-frame", ".png");
        // The temporary frame is removed when the JVM exits.
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file;
    }

    @Test
    public void purchaseScreenListsBothPlansAndAPurchaseAttemptLeavesUserUnpaid() throws Exception {
        signIn(uniqueEmail("purchase"));
        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        ViewGroup rows = activity.findViewById(R.id.purchaseItemsLayout);
        // Plan rows arrive asynchronously, so the test waits for both before reading them.
        waitFor(() -> rows.getChildCount() == 2);

        assertEquals(2, rows.getChildCount());
        assertEquals("sixmonths", ((TextView) rows.getChildAt(0).findViewById(R.id.skuId)).getText().toString());
        assertEquals("twelvemonths", ((TextView) rows.getChildAt(1).findViewById(R.id.skuId)).getText().toString());

        // Clicks the first row, the six-month plan; the attempt ends in a cancelled toast and no
        // premium status.
        rows.getChildAt(0).findViewById(R.id.purchaseButton).performClick();
        waitFor(() -> "Purchase Cancelled".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Purchase Cancelled", ShadowToast.getTextOfLatestToast());
        assertFalse(ExtKt.checkIsPremium());
    }

    @Test
    public void scannedQrFrameRecordsTokenForSignedInUser() throws Exception {
        String email = uniqueEmail("qr");
        signIn(email);
        // A random token per run makes the list equality below exact.
        String token = "qr-login-" + UUID.randomUUID();
        System.setProperty(FRAME_PROPERTY, qrFrame(token).getAbsolutePath());

        QRScannerActivity activity = Robolectric.buildActivity(QRScannerActivity.class).setup().get();
        // The server record and the toast arrive separately, so the wait requires both.
        waitFor(() -> !server.user(email).scannedTokens.isEmpty()
                && "Login Successfully".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(List.of(token), server.user(email).scannedTokens);
        assertTrue(activity.isFinishing());
        assertEquals("Login Successfully", ShadowToast.getTextOfLatestToast());

        // A token the server no longer accepts: it answers false and records nothing.
        Constants.appDelegate.user.token.access_token = "expired-" + token;
        Robolectric.buildActivity(QRScannerActivity.class).setup();
        waitFor(() -> "Login Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Login Failed", ShadowToast.getTextOfLatestToast());
        // The token list must still hold only the first scan's token.
        assertEquals(List.of(token), server.user(email).scannedTokens);
    }
}
