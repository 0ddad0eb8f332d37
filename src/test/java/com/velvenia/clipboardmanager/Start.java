/*
 * Sets the app's five clipsync.* host properties to one local server's url and has JUnitCore run
 * the nested Device class under Robolectric. Device follows the launcher intent through each
 * screen that finishes and starts another, and stops at the first screen that stays. It prints
 * that screen's visible texts and writes its drawing to a PNG. The properties and the Robolectric
 * flag are set before runClasses, because the runner and the app start inside it; the server stops
 * only after the run returns.
 */
package com.velvenia.clipboardmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.ReplacementServer;

/**
 * Starts the program: the replacement server on 127.0.0.1, then the app in Robolectric, its host,
 * opened from the manifest's launcher entry as a user opens it. Prints the screen it reaches and
 * saves a screenshot of it as target/start-screen.png. Not a test: it only plays the host's part.
 */
public class Start {
    public static void main(String[] args) {
        ReplacementServer server = ReplacementServer.start(0);
        // The port is read back from the server rather than taken from the 0 passed to start.
        String url = "http://127.0.0.1:" + server.port();
        for (String host : new String[]{"baseUrl", "filesUrl", "imagesUrl", "backendUrl", "ourAppsUrl"}) {
            System.setProperty("clipsync." + host, url);
        }
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.out.println("Replacement server on " + url);
        // Failures are printed as traces, not thrown, so the server still stops and the JVM still
        // exits when open() fails.
        JUnitCore.runClasses(Device.class).getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        // Exits with status 0 whatever the outcome, ending the JVM even if threads the app started
        // are still alive.
        System.exit(0);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Device {
        @org.junit.Test
        public void open() throws Exception {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity screen = null;
            // Follows each screen the app opens until one stays, as the system would.
            while (intent != null) {
                Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(next, intent).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
                // A finishing screen hands over the intent it started. For example, a screen that
                // finishes after starting another sends the loop round once more, while a screen
                // still open yields null and ends the loop.
                intent = screen.isFinishing() ? shadowOf(screen).getNextStartedActivity() : null;
            }
            View root = screen.getWindow().getDecorView();
            System.out.println("Screen: " + screen.getClass().getName());
            printTexts(root);
            // The bitmap takes the decor view's laid-out size, and createBitmap throws if either
            // side is 0.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and FileOutputStream throws if the
            // target folder does not exist.
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        }

        private static void printTexts(View view) {
            // A view with no visible area is skipped together with all its children; texts print
            // depth first, in child order.
            if (!view.getGlobalVisibleRect(new Rect())) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
