package com.velvenia.clipboardmanager;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import com.velvenia.clipboardmanager.adapters.HomeAdapter;
import com.velvenia.clipboardmanager.api.API;
import com.velvenia.clipboardmanager.core.ClipboardAccessibilityService;
import com.velvenia.clipboardmanager.core.ClipboardMonitor;
import com.velvenia.clipboardmanager.core.SyncerService;
import com.velvenia.clipboardmanager.custom.Constants;
import com.velvenia.clipboardmanager.fragments.Home;
import com.velvenia.clipboardmanager.models.Clip;
import com.velvenia.clipboardmanager.models.User;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import stubserver.ReplacementServer;

/** Plays the host's part for the app's tests: the replacement server, the device and its settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final ReplacementServer server = ReplacementServer.start(0);

    static {
        String url = "http://127.0.0.1:" + server.port();
        for (String host : new String[]{"baseUrl", "filesUrl", "imagesUrl", "backendUrl", "ourAppsUrl"}) {
            System.setProperty("clipsync." + host, url);
        }
    }

    /** API.shared reads its base address when AppDelegate first starts, before this class loads. */
    @Before
    public void pointApiAtServer() {
        Constants.api.BASE_URL = System.getProperty("clipsync.baseUrl");
    }

    /**
     * Statics a new process starts without: the sync timer, the free-user copy window, the view
     * mode and FileProvider's cache of roots (each test has its own storage folders).
     */
    @Before
    public void newProcess() throws Exception {
        stopSyncTimer();
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ClipboardMonitor.list.clear();
        Home.isFavourite = false;
        Constants.copiedText = null;
        API.favClips.clear();
        API.favouriteClips.clear();
    }

    /** SyncerService's timer is static: cancel the tasks an earlier test left on it. */
    @After
    public void stopSyncTimer() throws Exception {
        Field timer = SyncerService.class.getDeclaredField("timer");
        timer.setAccessible(true);
        ((Timer) timer.get(null)).cancel();
        timer.set(null, new Timer());
    }

    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Opens the main screen as the system would; the test's end closes it, so no late answer reaches the next test. */
    protected static ActivityController<BottomBar> launchBottomBar() {
        ActivityController<BottomBar> screen = Robolectric.buildActivity(BottomBar.class).setup();
        screens.add(screen);
        return screen;
    }

    protected static BottomBar openBottomBar() {
        return launchBottomBar().get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        }
        screens.clear();
        Constants.appDelegate.getRequestQueue().cancelAll(request -> true); // answers still on their way
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, for at most 10 s of real time. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** This device's ANDROID_ID, as the app reads it at start. */
    protected static void device(String androidId) {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        Constants.appDelegate.hardwareId = androidId;
    }

    protected static void grantPermissionsAndAccessibility() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS);
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app().getPackageName() + "/" + ClipboardAccessibilityService.class.getName());
    }

    /** Signs up (or in) through the app's API and stores the session as SignIn does. */
    protected static User signIn(String email) throws InterruptedException {
        User[] result = new User[1];
        Constants.api.register("User " + email, email, "secret1", (status, message, user) -> result[0] = user);
        waitFor(() -> result[0] != null);
        Constants.UserDefaultsHelper.saveUser(result[0]);
        Constants.api.token = result[0].token.access_token;
        Constants.appDelegate.addDevice();
        return result[0];
    }

    /** An address no other test (nor an earlier run against the same server) has signed up with. */
    protected static String uniqueEmail(String prefix) {
        return prefix + "-" + UUID.randomUUID() + "@example.com";
    }

    // --- the main screen ---

    protected static ClipboardManager clipboard() {
        return (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Android runs the enabled accessibility service, then the user opens the main screen while the
     * clipboard holds the text (null: empty).
     */
    protected static ActivityController<BottomBar> startMainScreen(String clipboardText) {
        if (clipboardText == null) clipboard().clearPrimaryClip();
        else clipboard().setPrimaryClip(ClipData.newPlainText("", clipboardText));
        Robolectric.buildService(ClipboardAccessibilityService.class, new Intent()).create();
        return launchBottomBar();
    }

    /** Home reads the clipboard 1 s after it resumes. */
    protected static void readClipboardOnResume() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** The user leaves the app, copies text elsewhere and comes back. */
    protected static void copyInAnotherAppAndReturn(ActivityController<BottomBar> screen, String text) {
        screen.pause().stop();
        clipboard().setPrimaryClip(ClipData.newPlainText("", text));
        screen.restart().resume();
        readClipboardOnResume();
    }

    /** Creates SyncerService from the intent the main screen started it with, as Android would. */
    protected static void startSyncer() {
        Intent started;
        while ((started = shadowOf(app()).getNextStartedService()) != null) {
            if (SyncerService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(SyncerService.class, started).create().startCommand(0, 1);
                return;
            }
        }
        throw new AssertionError("the main screen did not start SyncerService");
    }

    /** Taps Sync now and waits for the sync's answer to reload the list. */
    protected static void syncNow(BottomBar bar) throws InterruptedException {
        List<Clip> shown = HomeAdapter.clips;
        boolean hadRows = !shown.isEmpty();
        bar.findViewById(R.id.serverSync).performClick();
        waitUntil(bar, () -> HomeAdapter.clips != shown || (hadRows && shown.isEmpty()));
    }

    /** The titles of the rows Home shows, top to bottom. */
    protected static List<String> listed(BottomBar bar) {
        layOut(bar);
        RecyclerView list = bar.findViewById(R.id.homeTabRecyclerView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.titleId)).getText().toString());
        }
        return titles;
    }

    /** A frame: the main looper runs and the list lays out its rows. */
    protected static void layOut(BottomBar bar) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = bar.findViewById(R.id.homeTabRecyclerView);
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /**
     * Like waitFor, but each step also draws the main screen's list, as frames do, until the
     * condition holds (at most 10 s of real time).
     */
    protected static void waitUntil(BottomBar bar, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            layOut(bar);
            Thread.sleep(20);
        }
        layOut(bar);
    }

    // --- what the server and the local database hold ---

    /** The values of the user's clips on the server, oldest first. */
    protected static List<String> serverTexts(String email) {
        List<String> texts = new ArrayList<>();
        synchronized (server) {
            for (ReplacementServer.Clip clip : server.user(email).clips) {
                texts.add(clip.value);
            }
        }
        return texts;
    }

    /** No local clip waits for upload. */
    protected static boolean allUploaded() {
        boolean[] waiting = new boolean[1];
        Constants.localDb.getUnSyncedClip(Constants.appDelegate.user.id, (found, error, clip) -> waiting[0] = found);
        return !waiting[0];
    }
}
