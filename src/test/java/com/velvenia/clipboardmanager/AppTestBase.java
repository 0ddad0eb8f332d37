package com.velvenia.clipboardmanager;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.velvenia.clipboardmanager.api.API;
import com.velvenia.clipboardmanager.core.ClipboardAccessibilityService;
import com.velvenia.clipboardmanager.core.ClipboardMonitor;
import com.velvenia.clipboardmanager.core.SyncerService;
import com.velvenia.clipboardmanager.custom.Constants;
import com.velvenia.clipboardmanager.fragments.Home;
import com.velvenia.clipboardmanager.models.User;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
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
        Constants.isCopied = null;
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
}
