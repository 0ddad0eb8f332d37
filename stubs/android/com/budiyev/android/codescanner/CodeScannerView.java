/*
 * Stand-in for com.budiyev.android.codescanner.CodeScannerView of the budiyev code-scanner library
 * (com.budiyev.android:code-scanner), which is not served here; there is no camera here either.
 * Plain stand-in: a FrameLayout (usable from XML) standing for the camera preview. Its
 * frame is the image file (PNG or JPEG) whose path the Java system property "codescanner.frame"
 * names; it is read afresh each time a frame is asked for, and shown in the view.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class CodeScannerView extends FrameLayout {

    /**
     * The setting (Java system property) naming the frame image file.
     */
    public static final String FRAME_PROPERTY = "codescanner.frame";

    private final ImageView frameView;

    public CodeScannerView(Context context) {
        this(context, null);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeScannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        frameView = new ImageView(context);
        frameView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Reads the current frame; throws when the setting is missing or names no readable image.
     * May be called off the main thread: the frame is shown through post.
     */
    Bitmap readFrame() throws IOException {
        String path = System.getProperty(FRAME_PROPERTY);
        if (path == null || path.isEmpty()) {
            throw new FileNotFoundException("No camera frame: the setting " + FRAME_PROPERTY + " names no image file");
        }
        if (!new File(path).isFile()) {
            throw new FileNotFoundException("No camera frame: " + path + " does not exist");
        }
        final Bitmap frame;
        try (InputStream in = new FileInputStream(path)) {
            frame = BitmapFactory.decodeStream(in);
        }
        if (frame == null) {
            throw new FileNotFoundException("No camera frame: " + path + " is not a readable image");
        }
        post(() -> frameView.setImageBitmap(frame));
        return frame;
    }
}
