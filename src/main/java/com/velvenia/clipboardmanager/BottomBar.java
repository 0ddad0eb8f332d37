/*
 * Main screen activity: it hosts one fragment at a time in the content container, swapped by
 * bottom-bar and drawer buttons, and reflects whether the clipboard accessibility service is
 * enabled. It also syncs subscription state from the server into Prefs, loads banner and
 * interstitial ads, and hides the ads for premium users. The file picker and the camera send their
 * results back to onActivityResult, which checks size and type before handing the file to the
 * clipboard monitor. onCameraAction and onActivityResult share photoFile and fileProvider, and the
 * buttons share the static Home.isFavourite flag. onCreate must assign the views before onResume
 * touches adsLayout and accessibilityPermission.
 */
package com.velvenia.clipboardmanager;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velvenia.clipboardmanager.api.ApiResponse;
import com.velvenia.clipboardmanager.core.ClipboardAccessibilityService;
import com.velvenia.clipboardmanager.custom.Constants;
import com.velvenia.clipboardmanager.dialogs.AccessibilitySettingsEnableDialog;
import com.velvenia.clipboardmanager.dialogs.ContactDeveloperDialog;
import com.velvenia.clipboardmanager.dialogs.CustomAlertDialog;
import com.velvenia.clipboardmanager.dialogs.FilePickerDialog;
import com.velvenia.clipboardmanager.dialogs.OurAppsDialog;
import com.velvenia.clipboardmanager.dialogs.PurchaseDialog;
import com.velvenia.clipboardmanager.dialogs.RateUsDialog;
import com.velvenia.clipboardmanager.dialogs.RateUsEnjoyingDialog;
import com.velvenia.clipboardmanager.dialogs.RateUsFeedbackDialog;
import com.velvenia.clipboardmanager.dialogs.RateUsNotEnjoyingDialog;
import com.velvenia.clipboardmanager.fragments.Home;
import com.velvenia.clipboardmanager.fragments.Profile;
import com.velvenia.clipboardmanager.fragments.Settings;
import com.velvenia.clipboardmanager.interfaces.OnAccessibilityServicePermissionActionListener;
import com.velvenia.clipboardmanager.interfaces.OnFileSendActionListener;
import com.velvenia.clipboardmanager.interfaces.OnPostNavActionListener;
import com.velvenia.clipboardmanager.models.Subscription;
import com.velvenia.clipboardmanager.premium.AppPurchase;
import com.velvenia.clipboardmanager.premium.PurchaseActivity;
import com.velvenia.clipboardmanager.utils.ExtKt;
import com.velvenia.clipboardmanager.utils.FileUtil;
import com.velvenia.clipboardmanager.utils.Prefs;
import com.velvenia.clipboardmanager.utils.UriUtils;
import com.velvenia.clipboardmanager.utils.adsmanager.ADUnitPlacements;
import com.velvenia.clipboardmanager.utils.adsmanager.BannerAdsManagerKt;
import com.velvenia.clipboardmanager.utils.adsmanager.BannerPlacements;
import com.velvenia.clipboardmanager.utils.adsmanager.InterAdPair;
import com.velvenia.clipboardmanager.utils.adsmanager.InterAdsManagerKt;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class BottomBar extends AppCompatActivity implements OnPostNavActionListener, OnFileSendActionListener, OnAccessibilityServicePermissionActionListener {
    /**
     * Spinner that the Profile and Settings drawer entries hide when they replace the content
     * fragment.
     */
    ProgressBar loading;
    /**
     * Used both as the log tag in getPhotoFileUri and as the name of the photo subfolder, so
     * changing it moves where camera shots are stored.
     */
    public final String APP_TAG = "CopyPaste";
    /**
     * Fixed name, so every capture writes to the same file and replaces the previous photo.
     */
    public String photoFileName = "Camera.png";
    /**
     * Set by onCameraAction and read in case 1 of onActivityResult, which sets it again when the
     * activity was recreated while the camera was in front.
     */
    File photoFile;
    /**
     * Banner container, filled in onCreate and emptied and hidden by handlePurchaseUI.
     */
    LinearLayout adsLayout;
    /**
     * Content URI for photoFile, handed to the camera as its output target and later to saveFile.
     * It is only valid while it matches photoFile.
     */
    Uri fileProvider;

    /**
     * Warning icon shown while the accessibility service is off. Tapping it reopens the enable
     * dialog.
     */
    ImageView accessibilityPermission;

    @Override
    public void onResume() {
        // handlePurchaseUI runs here because Prefs may have changed while another screen, such as
        // PurchaseActivity, was in front.
        super.onResume();
        handlePurchaseUI();
       try {
            // The check is repeated on every resume so the icon hides as soon as the user returns
            // from the settings screen that onAction opened.
            if (!ExtKt.isAccessibilityServiceEnabled(this, ClipboardAccessibilityService.class)) {


                accessibilityPermission.setVisibility(View.VISIBLE);

            }else {
                accessibilityPermission.setVisibility(View.GONE);
            }
        }catch (Exception e){
            // Any failure of the check is only logged, so the icon keeps its previous visibility.
            Log.e("l", "onCreate: "+ e.getMessage());
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below. Otherwise accessibilityPermission
        // and adsLayout stay null, and onResume, which runs after this method, would fail on them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_bar);

        // Assigned first because the accessibility check right below and onResume both use it.
        accessibilityPermission = findViewById(R.id.accesibilityPermission);

        try {
            if (!ExtKt.isAccessibilityServiceEnabled(this, ClipboardAccessibilityService.class)) {


                accessibilityPermission.setVisibility(View.VISIBLE);

                // The dialog gets this activity as its listener, so its action reaches onAction,
                // which opens the system accessibility settings. With setCancelable(false) the
                // dialog cannot be dismissed with Back.
                AccessibilitySettingsEnableDialog accessibilitySettingsEnableDialog = new AccessibilitySettingsEnableDialog(BottomBar.this, this);
                accessibilitySettingsEnableDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                accessibilitySettingsEnableDialog.setCancelable(false);
                accessibilitySettingsEnableDialog.show();

            }else {
                accessibilityPermission.setVisibility(View.GONE);
            }
        }catch (Exception e){
            Log.e("l", "onCreate: "+ e.getMessage());
        }


        // The server answer arrives asynchronously and finishes with handlePurchaseUI, so ads can
        // disappear after the screen is already shown.
        checkAlreadyPurchased();
        // The notification permission is requested only on API 33 and above, where posting
        // notifications needs a runtime grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ExtKt.getNotificationPermission(this);
        }

        // Home is the start fragment. The tag "Fragment Home" is the same one every later Home
        // replacement uses.
        Home home = new Home();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content, home, "Fragment Home");
        fragmentTransaction.commit();

        loading = findViewById(R.id.progress_bar);

        ImageView homeBtn = findViewById(R.id.homeBtn);

        ImageView browseBtn = findViewById(R.id.browseBtn);
        ImageView favouritesBtn = findViewById(R.id.favouritesBtn);
        ImageView serverSync = findViewById(R.id.serverSync);
        DrawerLayout drawerLayout = findViewById(R.id.drawerlayout);
        ImageView openMenu = findViewById(R.id.openMenu);
        ImageView appBarIcon = findViewById(R.id.app_bar_Icon);

        //Navdrawer Links
        LinearLayout rateUsNav = findViewById(R.id.rateUsNav);
        LinearLayout contactNav = findViewById(R.id.contactNav);
        LinearLayout ourAppsNav = findViewById(R.id.ourAppsNav);
        LinearLayout premiumBtn = findViewById(R.id.premiumBtn);
        LinearLayout profileNav = findViewById(R.id.profileNav);
        LinearLayout settingsNav = findViewById(R.id.settingsNav);
        LinearLayout qrLoginNav = findViewById(R.id.qrLoginNav);
        LinearLayout navLogout = findViewById(R.id.navLogout);

        // Repeats the check from onCreate on tap. If the service has been enabled in the meantime,
        // the icon simply hides and no dialog appears.
        accessibilityPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!ExtKt.isAccessibilityServiceEnabled(BottomBar.this, ClipboardAccessibilityService.class)) {


                        accessibilityPermission.setVisibility(View.VISIBLE);

                        AccessibilitySettingsEnableDialog accessibilitySettingsEnableDialog = new AccessibilitySettingsEnableDialog(BottomBar.this, BottomBar.this);
                        accessibilitySettingsEnableDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        accessibilitySettingsEnableDialog.setCancelable(false);
                        accessibilitySettingsEnableDialog.show();

                    }else {
                        accessibilityPermission.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    Log.e("l", "onCreate: "+ e.getMessage());
                }
            }
        });


        // Runs only when a user and a hardware id are both known. Otherwise the tap does nothing.
        navLogout.setOnClickListener(v -> {
            if(Constants.appDelegate.user != null && Constants.appDelegate.hardwareId != null){
                Constants.api.logout(Constants.appDelegate.hardwareId, (status, message, data) -> {
                    // Both outcomes clear the saved user and go to SignIn, so a failed server
                    // logout still signs the user out locally. finish() removes this screen, so
                    // Back cannot return to it.
                    if (status) {
                        Constants.UserDefaultsHelper.saveUser(null);
                        Constants.UserDefaultsHelper.logout(BottomBar.this);
                        startActivity(new Intent(BottomBar.this, SignIn.class));
                        finish();

                        Log.d("Removed", message);
                    }else{

                        Constants.UserDefaultsHelper.saveUser(null);
                        Constants.UserDefaultsHelper.logout(BottomBar.this);
                        startActivity(new Intent(BottomBar.this, SignIn.class));
                        finish();
                    }
                });
            }
        });

        // Looked up here, after the listeners, but still before handlePurchaseUI can first run in
        // onResume.
        adsLayout = findViewById(R.id.adLayout);
        
        // Each drawer entry closes the drawer before replacing the content, so the new fragment is
        // visible at once.
        profileNav.setOnClickListener(v -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            Profile profile = new Profile();
            FragmentManager fragmentManager1 = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
            fragmentTransaction1.replace(R.id.content, profile, "Fragment Profile");
            fragmentTransaction1.commit();
            // The sync button and the app bar icon belong to Home. They are hidden while Profile
            // or Settings is shown, and the Home buttons make them visible again.
            serverSync.setVisibility(View.INVISIBLE);
            appBarIcon.setVisibility(View.INVISIBLE);
            loading.setVisibility(View.GONE);

            // Leaving Home clears the shared pinned-only flag and resets the pin icon. Without
            // this, the next Home would be created with the flag still set while the icon looks
            // inactive.
            if(Home.isFavourite) {
                Home.isFavourite = false;
                favouritesBtn.setImageResource(R.drawable.ic_pin_inactive);
            }

        });

        // A fresh Home instance replaces whatever is shown, even if Home is already displayed.
        homeBtn.setOnClickListener(v -> {

                Home homeFragment = new Home();
                FragmentManager fragmentManager1 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                fragmentTransaction1.replace(R.id.content, homeFragment, "Fragment Home");
                fragmentTransaction1.commit();

                serverSync.setVisibility(View.VISIBLE);
                appBarIcon.setVisibility(View.VISIBLE);

            if(Home.isFavourite) {
                Home.isFavourite = false;
                favouritesBtn.setImageResource(R.drawable.ic_pin_inactive);
            }
        });

        settingsNav.setOnClickListener(v -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            Settings settings = new Settings();
            FragmentManager fragmentManager1 = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
            fragmentTransaction1.replace(R.id.content, settings, "Fragment Settings");
            fragmentTransaction1.commit();
            serverSync.setVisibility(View.INVISIBLE);
            appBarIcon.setVisibility(View.INVISIBLE);
            loading.setVisibility(View.GONE);

            if(Home.isFavourite) {
                Home.isFavourite = false;
                favouritesBtn.setImageResource(R.drawable.ic_pin_inactive);
            }

        });
        

        // Premium purchase runs in its own activity. Coming back triggers onResume, which calls
        // handlePurchaseUI again.
        premiumBtn.setOnClickListener(v -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            Intent intent = new Intent(BottomBar.this, PurchaseActivity.class);
            startActivity(intent);
        });

        ourAppsNav.setOnClickListener(v -> {
            drawerLayout.closeDrawer(GravityCompat.START);

            OurAppsDialog ourAppsDialog = new OurAppsDialog(BottomBar.this);
            ourAppsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ourAppsDialog.show();
        });

        contactNav.setOnClickListener(v -> {
            drawerLayout.closeDrawer(GravityCompat.START);

            ContactDeveloperDialog contactDeveloperDialog = new ContactDeveloperDialog(BottomBar.this, this);
            contactDeveloperDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            contactDeveloperDialog.show();
        });

        // The rating flow starts here. The dialog gets this activity as its second argument, and
        // the later steps (onEnjoying, onNotEnjoying, onRateYes, onFeedbackYes, onSubmitFeedback)
        // are methods of this class.
        rateUsNav.setOnClickListener(v -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            RateUsDialog rateUsDialog = new RateUsDialog(this, this);
            rateUsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            rateUsDialog.show();
        });

        qrLoginNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(GravityCompat.START);
                Intent mIntent = new Intent(BottomBar.this, QRScannerActivity.class);
                startActivity(mIntent);
            }
        });

        openMenu.setOnClickListener(v -> {
            drawerLayout.openDrawer(GravityCompat.START);
        });

        // Browse first shows a normal Home with the pin mode cleared, then opens the picker
        // dialog. Choosing an option in that dialog leads to onFileManagerAction or
        // onCameraAction.
        browseBtn.setOnClickListener(v -> {
                Home homeFragment = new Home();
                FragmentManager fragmentManager1 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                fragmentTransaction1.replace(R.id.content, homeFragment, "Fragment Home");
                fragmentTransaction1.commit();

            if(Home.isFavourite) {
                Home.isFavourite = false;
                favouritesBtn.setImageResource(R.drawable.ic_pin_inactive);
            }
                 appBarIcon.setVisibility(View.VISIBLE);
                serverSync.setVisibility(View.VISIBLE);
            FilePickerDialog filePickerDialog = new FilePickerDialog(BottomBar.this, "Choose file from file manager or capture using camera", this);
            filePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            filePickerDialog.show();

        });

        // Flips Home.isFavourite and the pin icon together, then builds a new Home after the flag
        // has changed. Both branches differ only in the flag value and the icon.
        favouritesBtn.setOnClickListener(v -> {

             if(!Home.isFavourite) {
                Home.isFavourite = true;
                favouritesBtn.setImageResource(R.drawable.ic_pin);
                Home homeFragment = new Home();
                FragmentManager fragmentManager1 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                fragmentTransaction1.replace(R.id.content, homeFragment, "Fragment Home");
                fragmentTransaction1.commit();
            }else{
                Home.isFavourite = false;
                favouritesBtn.setImageResource(R.drawable.ic_pin_inactive);

                Home homeFragment = new Home();
                FragmentManager fragmentManager1 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                fragmentTransaction1.replace(R.id.content, homeFragment, "Fragment Home");
                fragmentTransaction1.commit();
            }
            serverSync.setVisibility(View.VISIBLE);
            appBarIcon.setVisibility(View.VISIBLE);
        });

         // Started from onCreate, so it runs again each time this activity is created.
         Constants.syncer.start(this);

          // Old banner views are removed before loading, so a recreated activity does not stack
          // two banners.
          adsLayout.removeAllViews();
                // The callback ignores the loaded value, so the interstitial is requested whether
                // or not the banner loaded.
                BannerAdsManagerKt.loadBannerAd(adsLayout, BannerPlacements.BANNER_AD, loaded -> {

                        InterAdsManagerKt.loadInterstitialAd(BottomBar.this, ADUnitPlacements.INTER_AD, false, new Function1<InterAdPair, Unit>() {
                            @Override
                            public Unit invoke(InterAdPair interAdPair) {
                                // The interstitial is kept on the shared appDelegate so other
                                // screens can show it. The app-open ad is requested only after
                                // this load finishes.
                                Constants.appDelegate.interstitialAd = interAdPair;
                                Constants.appDelegate.loadAppOpenAd();
                                return null;
                            }
                        }, null, new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                // The second callback also requests the app-open ad, so it gets
                                // loaded whichever of the two callbacks is invoked.
                                Constants.appDelegate.loadAppOpenAd();
                                return null;
                            }
                        }, null);

                        return null;
                });

    }

    /**
     * Prefs key that holds a JSON array of Subscription. The code stores either a one-element
     * array or an empty one.
     */
    private static final String PURCHASES_KEY = "purchases";
    /**
     * Skipped entirely when no user is signed in, and in that case Prefs is left unchanged.
     */
    public void checkAlreadyPurchased(){

        if(Constants.appDelegate.user != null){

            Constants.api.getSubscription(Constants.appDelegate.user.token, new ApiResponse<Subscription>() {
                @Override
                public void onResponse(boolean status, String message, Subscription data) {

                    // When the request fails (status false), nothing is written or uploaded. Only
                    // handlePurchaseUI runs at the end.
                    if (status) {

                        if (data != null) {

                          // The subscription is accepted only if it belongs to the locally stored
                          // user.
                          if(data.user_Id.equals(Constants.UserDefaultsHelper.getUser().id)) {

                              // Each plan type has its own day limit: threemonths 91, sixmonths
                              // 182, twelvemonths 365. The plan counts as active while the whole
                              // days since purchasedDate stay within that limit.
                              if (data.subscriptionPlanType.equals("threemonths")) {
                                  try {
                                      // purchasedDate must match this pattern. A parse failure
                                      // throws, is caught below and only printed, and Prefs is not
                                      // touched.
                                      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
                                      Date date1 = new Date();
                                      Date date2 = dateFormat.parse(data.purchasedDate);
                                      Long millis = date1.getTime() - date2.getTime();
                                      // toDays truncates, so 91 days and 23 hours gives 91, which
                                      // still passes the 91-day limit. 92 full days would fail.
                                      Long days = TimeUnit.MILLISECONDS.toDays(millis);
                                      // An expired plan writes nothing, so an older value under
                                      // PURCHASES_KEY stays in Prefs.
                                      if (days <= 91) {

                                          List<Subscription> list = new ArrayList<>();

                                          list.add(data);
                                          // The single subscription is wrapped in a list so the
                                          // stored value is always a JSON array.
                                          String value = new Gson().toJson(list).toString();
                                          Prefs.putString(PURCHASES_KEY, value);
                                          Log.d("3 Months", String.valueOf(data.subscriptionPlanType));

                                      }

                                  } catch (Exception e) {
                                      e.printStackTrace();
                                  }

                         } else if (data.subscriptionPlanType.equals("sixmonths")) {
                                  try {
                                      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
                                      Date date1 = new Date();
                                      Date date2 = dateFormat.parse(data.purchasedDate);
                                      Long millis = date1.getTime() - date2.getTime();
                                      Long days = TimeUnit.MILLISECONDS.toDays(millis);
                                      if (days <= 182) {

                                          List<Subscription> list = new ArrayList<>();

                                          list.add(data);
                                          String value = new Gson().toJson(list).toString();
                                          Prefs.putString(PURCHASES_KEY, value);

                                          Log.d("6 Months", String.valueOf(data.subscriptionPlanType));

                                      }
                                  } catch (Exception e) {
                                      e.printStackTrace();
                                  }

                        }else if (data.subscriptionPlanType.equals("twelvemonths")) {
                                  try {
                                      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
                                      Date date1 = new Date();
                                      Date date2 = dateFormat.parse(data.purchasedDate);
                                      Long millis = date1.getTime() - date2.getTime();
                                      Long days = TimeUnit.MILLISECONDS.toDays(millis);
                                      if (days <= 365) {
                                          List<Subscription> list = new ArrayList<>();

                                          list.add(data);
                                          String value = new Gson().toJson(list).toString();
                                          Prefs.putString(PURCHASES_KEY, value);
                                          Log.d("12 Months", String.valueOf(data.subscriptionPlanType));

                                      }

                                  } catch (Exception e) {
                                      e.printStackTrace();
                                  }

                        } else {
                            // An unrecognised plan type stores an empty array, which replaces any
                            // purchases recorded earlier.
                            List<Subscription> list= new ArrayList<>();
                            Prefs.putString(PURCHASES_KEY, new Gson().toJson(list).toString());
                        }

                      }else {

                          // Reached when the returned subscription belongs to a different user id.
                          // Purchases known locally to AppPurchase are sent to the server, and the
                          // reply is ignored.
                          if (!AppPurchase.INSTANCE.getPurchases().isEmpty()) {


                              Constants.api.addPurchasedSubscriptionInfo(AppPurchase.INSTANCE.getPurchases(), new ApiResponse<Object>() {
                                  @Override
                                  public void onResponse(boolean status, String message, Object data) {


                                  }
                              });
                          }
                      }
                } else {

                        // Reached when the request succeeded but returned no subscription. Local
                        // purchases, if any, are uploaded so the server learns about them. The
                        // reply is not used.
                        if (!AppPurchase.INSTANCE.getPurchases().isEmpty()) {


                            Constants.api.addPurchasedSubscriptionInfo(AppPurchase.INSTANCE.getPurchases(), new ApiResponse<Object>() {
                                @Override
                                public void onResponse(boolean status, String message, Object data) {

                                }
                            });
                        }
                    }

                }
                    // The answer comes after onResume, so the banner is hidden here as well.
                    handlePurchaseUI();
                }
            });

        }

    }

    /**
     * This method only ever hides ads. When checkIsPremium is false it leaves the layout as it is.
     */
    private void handlePurchaseUI() {
        // Hide ad banners if the user has made a purchase
        if (ExtKt.checkIsPremium()) {
            adsLayout.removeAllViews();
            adsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNotEnjoying() {
        // Each rating dialog gets a transparent window background so only its own layout shape
        // shows. It gets this activity as its second argument.
        RateUsNotEnjoyingDialog notEnjoyingDialog = new RateUsNotEnjoyingDialog(this, this);
        notEnjoyingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        notEnjoyingDialog.show();
    }

    @Override
    public void onEnjoying() {
        RateUsEnjoyingDialog enjoyingDialog = new RateUsEnjoyingDialog(this, this);
        enjoyingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        enjoyingDialog.show();
    }

    @Override
    public void onRateYes() {
        // The market: scheme opens the store app on this package's page. The flags keep the store
        // out of this app's back stack (NO_HISTORY) and open it as a separate document task.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // If no app handles market: links, the store's web page for the same package opens in
            // a browser instead.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    @Override
    public void onFeedbackYes() {
        RateUsFeedbackDialog feedbackDialog = new RateUsFeedbackDialog(this, this);
        feedbackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        feedbackDialog.show();
    }

    @Override
    public void onSubmitFeedback(String feedback) {
        final FirebaseFirestore mRootRef = FirebaseFirestore.getInstance();
        DocumentReference documentReference = mRootRef.collection("Feedback").document();
        Map<String, Object> map = new HashMap<>();
        map.put("feedback", feedback);
        map.put("time", Calendar.getInstance().getTime());
        map.put("id",documentReference.getId());
        documentReference.set(map);
    }

    /**
     * Despite its name, the method returns a File, not a Uri. onCameraAction and case 1 of
     * onActivityResult wrap that File in a content URI.
     */
    public File getPhotoFileUri(String fileName) {
        // Get the app-specific storage directory for photos
        File mediaStorageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), APP_TAG);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            // A failed mkdirs is only logged. The File is still returned, and the camera write
            // would then fail in that missing folder.
            Log.d(APP_TAG, "failed to create directory");
        }

        // Return the file target for the photo based on filename
        return new File(mediaStorageDir.getPath() + File.separator + fileName);
    }

    @Override
    public void onSendEmail() {
        // ACTION_SENDTO with a mailto: URI limits the chooser to mail apps. Every part is passed
        // through Uri.encode, so spaces in the subject do not break the query. The body is left
        // empty.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        String subject = "Feedback for Copy Paste App Improvement";
        String to = "contact@mailbox.example";
        String body = "";
        emailIntent.setData(Uri.parse("mailto:" + Uri.encode(to) + "?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(body)));
        startActivity(Intent.createChooser(emailIntent, "Send Email Using"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are processed. Request code 0 comes from onFileManagerAction and
        // 1 from onCameraAction.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 0:

                    // An empty purchase list means a free user. Free users face two limits,
                    // kMaxClipSize scaled by 1E06 and MAX_FILE_SIZE. Premium users face only the
                    // first.
                    if (AppPurchase.INSTANCE.getPurchases().isEmpty()) {
                        Uri uri = data.getData();
                        // If the URI cannot be resolved to a path, FileUtil.from is asked for a
                        // File instead, and its absolute path is used.
                        String path = UriUtils.getPathFromUri(this, uri);
                        if (path == null) {
                            path = FileUtil.from(this,uri).getAbsolutePath();
                        }

                        if (path != null) {

                            File file = new File(path);

                            String fileName = file.getAbsolutePath();
                            // The type is the text after the last dot, so "/docs/report.pdf" gives
                            // "pdf". A path without any dot has lastIndexOf -1, so the whole path
                            // becomes the type and the supportedFileTypes check fails.
                            String type = fileName.substring(fileName.lastIndexOf(".") + 1);
                            Boolean fromCamera = false;


                            // The size in bytes is compared with a double. For example, if
                            // kMaxClipSize were 100, the limit would be 100,000,000 bytes.
                            if (file.length() <= Constants.kMaxClipSize * 1E06) {
                                if (file.length() <= Constants.MAX_FILE_SIZE){
                                if (Constants.supportedFileTypes.contains(type)) {
                                    // The original URI is passed along with the resolved File, and
                                    // fromCamera is false.
                                    Constants.clipboardMonitor.saveFile(uri, file, fromCamera, this);
                                } else {
                                    CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, "Only doc, csv, pdf, xls, ppt, png, jpg, tiff and mp4 files are allowed.");
                                    customAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    customAlertDialog.show();
                                }
                            }else {

                                    // A file under the overall limit but over MAX_FILE_SIZE leads
                                    // a free user to the upgrade dialog instead of the plain error
                                    // dialog.
                                    PurchaseDialog purchaseDialog = new PurchaseDialog(this, "Please upgrade to copy the file greater than 5 mb");
                                    purchaseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    purchaseDialog.show();
                                }
                            } else {
                                CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, "File size greater than 100MB");
                                customAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                customAlertDialog.show();
                            }

                        } else {
                            CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, "Invalid file path");
                            customAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            customAlertDialog.show();
                        }
                    } else {

                        // Premium path: same flow as the free path, but without the MAX_FILE_SIZE
                        // step, so only kMaxClipSize caps the size.
                        if (!AppPurchase.INSTANCE.getPurchases().isEmpty()) {

                            Uri uri = data.getData();
                            String path = UriUtils.getPathFromUri(this, uri);
                            if (path == null) {
                                path = FileUtil.from(this,uri).getAbsolutePath();
                            }

                            File file = new File(path);

                            String fileName = file.getAbsolutePath();
                            String type = fileName.substring(fileName.lastIndexOf(".") + 1);
                            Boolean fromCamera = false;


                            if (file.length() <= Constants.kMaxClipSize * 1E06) {
                                    if (Constants.supportedFileTypes.contains(type)) {
                                        Constants.clipboardMonitor.saveFile(uri, file, fromCamera, this);
                                    } else {
                                        CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, "Only doc, csv, pdf, xls, ppt, png, jpg, tiff and mp4 files are allowed.");
                                        customAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        customAlertDialog.show();
                                    }

                            } else {
                                CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, "File size greater than 100MB");
                                customAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                customAlertDialog.show();
                            }

                        }

                    }
                    break;

                case 1:
                    // photoFile is null if the activity was recreated while the camera was open.
                    // Rebuilding both fields from the same fixed name gives the same file and
                    // authority that onCameraAction used, so the captured image is still found.
                    if (photoFile == null) {
                        photoFile = getPhotoFileUri(photoFileName);
                        fileProvider = FileProvider.getUriForFile(this, "com.codepath.fileprovider", photoFile);
                    }

                    // The camera result data is never read, because the image was written straight
                    // to fileProvider through EXTRA_OUTPUT.
                    if (AppPurchase.INSTANCE.getPurchases().isEmpty()) {

                        String fileName2 = photoFile.getAbsolutePath();
                        // With the default name "Camera.png", the type is "png".
                        String type = fileName2.substring(fileName2.lastIndexOf(".") + 1);

                        if (photoFile.length() <= Constants.kMaxClipSize * 1E06) {

                            if (photoFile.length() <= Constants.MAX_FILE_SIZE){
                                        if (Constants.supportedFileTypes.contains(type)) {
                                            // Passes true as fromCamera, and the content URI
                                            // rather than a URI from the result intent.
                                            Constants.clipboardMonitor.saveFile(fileProvider, photoFile , true, this);

                                        } else {
                                            CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, "Invalid file type");
                                            customAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            customAlertDialog.show();
                                        }

                            }else {
                                // Same upgrade prompt as case 0: a free user's photo over
                                // MAX_FILE_SIZE is not saved.
                                PurchaseDialog purchaseDialog = new PurchaseDialog(this, "Please upgrade to copy the file greater than 5 mb");
                                purchaseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                purchaseDialog.show();
                            }


                        } else {
                            CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, "File size greater than 100MB");
                            customAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            customAlertDialog.show();
                        }

                    }else {


                        // Premium camera path: it skips MAX_FILE_SIZE and checks only the
                        // kMaxClipSize limit and the file type.
                        if (!AppPurchase.INSTANCE.getPurchases().isEmpty()) {

                            String fileName2 = photoFile.getAbsolutePath();
                            String type = fileName2.substring(fileName2.lastIndexOf(".") + 1);

                            if (photoFile.length() <= Constants.kMaxClipSize * 1E06) {


                                        if (Constants.supportedFileTypes.contains(type)) {
                                            Constants.clipboardMonitor.saveFile(fileProvider, photoFile , true, this);

                                        } else {
                                            CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, "Invalid file type");
                                            customAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            customAlertDialog.show();
                                        }


                                } else {
                                    CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, "File size greater than 100MB");
                                    customAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    customAlertDialog.show();
                                }

                        }

                    }
                    break;

            }
        } else if (requestCode == 0 || requestCode == 1) {
            // A cancelled file picker or camera shows this toast.
            Toast.makeText(this, "No Files Selected", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCameraAction() {
        // photoFile and fileProvider are set here, before the camera starts, because case 1 of
        // onActivityResult reads them when the result arrives.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Create a File reference for future access
        photoFile = getPhotoFileUri(photoFileName);

        // Wrap File object into a content provider
        fileProvider = FileProvider.getUriForFile(this, "com.codepath.fileprovider", photoFile);
        // EXTRA_OUTPUT makes the camera write the full-size image to this URI instead of returning
        // it in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileProvider);

        // Only start the camera if an app can handle the intent
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Start the image capture intent to take photo
            startActivityForResult(intent, 1);
        }

    }

    @Override
    public void onFileManagerAction() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, 0);
    }




    @Override
    public void onAction() {
        try {
            // Request code 100 has no case in onActivityResult, and it is not one of the codes
            // that show the toast there. The new service state is picked up by the check in
            // onResume instead.
            startActivityForResult(new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS), 100);
        }catch (ActivityNotFoundException e){
            Log.e("TAG", "onAction: " +  e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The app-open manager lives on the shared appDelegate. It is torn down and cleared when
        // this activity is destroyed, so a later load starts from null.
        if (Constants.appDelegate.appOpenManager != null) {
            Constants.appDelegate.appOpenManager.onDestroy();
            Constants.appDelegate.appOpenManager = null;
        }
    }

}
