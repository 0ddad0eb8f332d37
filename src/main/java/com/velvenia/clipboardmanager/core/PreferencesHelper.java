/*
 * Stores the signed-in user, device push token, sync counters, limits and the upload and download
 * lists in TinyDB, a SharedPreferences wrapper, under fixed keys. Each call builds a fresh TinyDB
 * from the application context on Constants.appDelegate, so that must exist before any method
 * except logout, which takes its own context. The user is kept as JSON written and read by one
 * Gson instance that serializes nulls and uses a second-precision date format.
 */
package com.velvenia.clipboardmanager.core;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velvenia.clipboardmanager.custom.Constants;
import com.velvenia.clipboardmanager.models.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mukesh.tinydb.TinyDB;

import java.util.ArrayList;

public class PreferencesHelper {

    /**
     * Single shared instance; the private constructor makes it the only one, so every caller uses
     * the same Gson setup.
     */
    public static PreferencesHelper shared = new PreferencesHelper();

    private String userKey = "user";
    private String usernameKey = "username";
    private String passwordKey = "password";
    private String pushTokenKey = "pushToken";

    private String changeCountKey = "changeCount";
    private String daysLimitKey = "daysLimit";
    private String itemsLimitKey = "itemsLimit";
    private String favouritesDateKey = "favouritesDate";

    private String uploadList = "uploadList";
    private String downloadList = "downloadList";

    private Gson userGson;

    private PreferencesHelper() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // The pattern has no zone or milliseconds, so a stored Date comes back without its
        // sub-second part.
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        gsonBuilder.serializeNulls();
        userGson = gsonBuilder.create();
    }

    /**
     * Sets the in-memory user on appDelegate before persisting, so readers of appDelegate.user see
     * it at once.
     */
    public void saveUser(User user) {
        Constants.appDelegate.user = user;
        TinyDB tinydb = new TinyDB(Constants.appDelegate.getApplicationContext());
        tinydb.putObject(userKey, user, userGson);
    }

    /**
     * Read or parse failures are swallowed and give null, the same result as no stored user.
     */
    public User getUser() {
        TinyDB tinydb = new TinyDB(Constants.appDelegate.getApplicationContext());

        try {
            User user = (User) tinydb.getObject(userKey, User.class, userGson);
            if (user != null) {
                return user;
            }

        } catch (Exception e) {
        }

        return null;
    }

    /**
     * The clipboard reset is posted to the main thread, so it may run after the preferences are
     * already wiped. clear() removes every key this helper writes, including the push token, the
     * limits and the upload and download lists, so the next sign-in registers the device again.
     */
    public void logout(Context context) {
        Constants.appDelegate.isDeviceAdded = false;
        // clear previous Content

        new Handler (Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // An empty plain-text clip replaces whatever the user last copied.
                ClipData clip = ClipData.newPlainText("", "");
                clipboard.setPrimaryClip(clip);
            }
        });

        TinyDB tinydb = new TinyDB(context);
        tinydb.clear();
    }

    public void saveAddedDeviceToken(String pushToken) {
        TinyDB tinydb = new TinyDB(Constants.appDelegate.getApplicationContext());
        tinydb.putString(pushTokenKey, pushToken);
    }

    public String getAddedDeviceToken() {
        TinyDB tinydb = new TinyDB(Constants.appDelegate.getApplicationContext());
        String pushToken = tinydb.getString(pushTokenKey);
        return pushToken;
    }


    public void saveChangeCount(long changeCount) {
        TinyDB tinydb = new TinyDB(Constants.appDelegate.getApplicationContext());
        tinydb.putLong(changeCountKey, changeCount);
    }

    /**
     * Returns 0 both when nothing is stored and when reading fails.
     */
    public long getChangeCount() {
        try {
            TinyDB tinydb = new TinyDB(Constants.appDelegate.getApplicationContext());
            long changeCount = tinydb.getLong(changeCountKey, 0L);

            return changeCount;
        } catch (Exception e) {

        }

        return 0;
    }

    public void saveDaysLimit(int daysLimit, boolean callApi) {
        TinyDB tinydb = new TinyDB(Constants.appDelegate.getApplicationContext());
        // The int is widened and stored with putLong, so it must be read back with getLong, as
        // getDaysLimit does.
        tinydb.putLong(daysLimitKey, daysLimit);
    }

    public long getDaysLimit() {
        try {
            TinyDB tinydb = new TinyDB(Constants.appDelegate.getApplicationContext());
            long daysLimit = tinydb.getLong(daysLimitKey, 0L);

            return daysLimit;
        } catch (Exception e) {

        }

        return 0;
    }

    public void saveItemsLimit(int itemsLimit, boolean callApi) {
        TinyDB tinydb = new TinyDB(Constants.appDelegate.getApplicationContext());
        tinydb.putLong(itemsLimitKey, itemsLimit);
    }

    /**
     * A missing key reads as 0; only an exception during the read gives 100.
     */
    public long getItemsLimit() {
        try {
            TinyDB tinydb = new TinyDB(Constants.appDelegate.getApplicationContext());
            long itemsLimit = tinydb.getLong(itemsLimitKey, 0L);

            return itemsLimit;
        } catch (Exception e) {

        }

        return 100;
    }

    public void saveFavouritesDate(long favouritesDate) {
        TinyDB tinydb = new TinyDB(Constants.appDelegate.getApplicationContext());
        tinydb.putLong(favouritesDateKey, favouritesDate);
    }

    public long getFavouritesDate() {
        try {
            TinyDB tinydb = new TinyDB(Constants.appDelegate.getApplicationContext());
            long favDate = tinydb.getLong(favouritesDateKey, 0L);

            return favDate;
        } catch (Exception e) {

        }

        return 0;
    }

    /**
     * Replaces the whole stored list rather than appending to it.
     */
    public void setUploads(ArrayList<String> list)    {

        TinyDB tinyDB= new TinyDB(Constants.appDelegate.getApplicationContext());
        tinyDB.putListString(uploadList, list);
    }

    public ArrayList<String> getUploadsList()    {

        TinyDB tinyDB= new TinyDB(Constants.appDelegate.getApplicationContext());
        return tinyDB.getListString(uploadList);
    }

    public void setDownloads(ArrayList<String> list)    {

        TinyDB tinyDB= new TinyDB(Constants.appDelegate.getApplicationContext());
        tinyDB.putListString(downloadList, list);
    }

    public ArrayList<String> getDownloadsList()    {

        TinyDB tinyDB= new TinyDB(Constants.appDelegate.getApplicationContext());
        return tinyDB.getListString(downloadList);
    }

}
