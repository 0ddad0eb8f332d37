/*
 * Stand-in for com.budiyev.android.codescanner.CodeScanner of the budiyev code-scanner library
 * (com.budiyev.android:code-scanner), which is not served here; there is no camera here either.
 * Plain stand-in: while the preview runs, a decoder thread takes the CodeScannerView's frame
 * (an image file named by a setting) every FRAME_INTERVAL_MS and decodes it with zxing-core's
 * MultiFormatReader, limited to the formats set; a code found goes to the decode callback, and a
 * missing frame to the error callback (which stops the preview). As the real one in SINGLE mode,
 * the preview stops after a decode and a new startPreview scans again. Camera, focus and flash
 * settings are kept but have no camera to act on.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class CodeScanner {

    /** Time between two frames taken while the preview runs. */
    private static final long FRAME_INTERVAL_MS = 300;

    public static final int CAMERA_BACK = -1;
    public static final int CAMERA_FRONT = -2;

    public static final List<BarcodeFormat> ALL_FORMATS =
            Collections.unmodifiableList(Arrays.asList(BarcodeFormat.values()));

    private final CodeScannerView scannerView;

    private volatile int camera = CAMERA_BACK;
    private volatile List<BarcodeFormat> formats = ALL_FORMATS;
    private volatile AutoFocusMode autoFocusMode = AutoFocusMode.SAFE;
    private volatile ScanMode scanMode = ScanMode.SINGLE;
    private volatile boolean autoFocusEnabled = true;
    private volatile boolean flashEnabled = false;
    private volatile DecodeCallback decodeCallback;
    private volatile ErrorCallback errorCallback;

    private final Object lock = new Object();
    private boolean previewActive = false;
    /** Counts previews, so a decode still running for a released preview reports nothing. */
    private int previewNumber = 0;

    public CodeScanner(Context context, CodeScannerView view) {
        this.scannerView = view;
    }

    public int getCamera() {
        return camera;
    }

    public void setCamera(int cameraId) {
        this.camera = cameraId;
    }

    public List<BarcodeFormat> getFormats() {
        return formats;
    }

    public void setFormats(List<BarcodeFormat> formats) {
        this.formats = formats;
    }

    public AutoFocusMode getAutoFocusMode() {
        return autoFocusMode;
    }

    public void setAutoFocusMode(AutoFocusMode autoFocusMode) {
        this.autoFocusMode = autoFocusMode;
    }

    public ScanMode getScanMode() {
        return scanMode;
    }

    public void setScanMode(ScanMode scanMode) {
        this.scanMode = scanMode;
    }

    public boolean isAutoFocusEnabled() {
        return autoFocusEnabled;
    }

    public void setAutoFocusEnabled(boolean autoFocusEnabled) {
        this.autoFocusEnabled = autoFocusEnabled;
    }

    public boolean isFlashEnabled() {
        return flashEnabled;
    }

    public void setFlashEnabled(boolean flashEnabled) {
        this.flashEnabled = flashEnabled;
    }

    public DecodeCallback getDecodeCallback() {
        return decodeCallback;
    }

    public void setDecodeCallback(DecodeCallback decodeCallback) {
        this.decodeCallback = decodeCallback;
    }

    public ErrorCallback getErrorCallback() {
        return errorCallback;
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * Starts the preview unless it is already running; the frame is read and decoded on a
     * decoder thread.
     */
    public void startPreview() {
        final int number;
        synchronized (lock) {
            if (previewActive) {
                return;
            }
            previewActive = true;
            number = ++previewNumber;
        }
        Thread decoder = new Thread(() -> scan(number), "cs-decoder");
        decoder.setDaemon(true);
        decoder.start();
    }

    public void stopPreview() {
        synchronized (lock) {
            previewActive = false;
        }
    }

    public void releaseResources() {
        stopPreview();
    }

    private boolean isCurrent(int number) {
        synchronized (lock) {
            return previewActive && previewNumber == number;
        }
    }

    /**
     * Takes frames, as a camera would, until the preview stops: each one is decoded, and in SINGLE
     * mode the first code found stops the preview.
     */
    private void scan(int number) {
        while (isCurrent(number)) {
            Bitmap frame;
            try {
                frame = scannerView.readFrame();
            } catch (Exception e) {
                if (isCurrent(number)) {
                    stopPreview();
                    ErrorCallback callback = errorCallback;
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
                return;
            }
            Result result = scanMode == ScanMode.PREVIEW ? null : decode(frame);
            if (result != null && isCurrent(number)) {
                if (scanMode == ScanMode.SINGLE) {
                    stopPreview();
                }
                DecodeCallback callback = decodeCallback;
                if (callback != null) {
                    callback.onDecoded(result);
                }
            }
            try {
                Thread.sleep(FRAME_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private Result decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (NotFoundException e) {
            return null;
        }
    }
}
