/*
 * Shows the signed-in user's clips in a RecyclerView and keeps that list in step with the server
 * and the clipboard. onCreateView installs lambdas into static callback fields of services and
 * HomeAdapter, so pushes, uploads, downloads and adapter actions call syncServerClips. That method
 * takes the last local clip, asks the API for clips using its id, stores the answer locally and
 * reloads through getClips; getData then trims the list to the account's item limit. The static
 * isFavourite flag swaps the list for API.favouriteClips built from pinned ids. onActivityResult
 * runs picked or captured files through size and type checks before saving them.
 */
package com.velvenia.clipboardmanager.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.velvenia.clipboardmanager.R;
import com.velvenia.clipboardmanager.adapters.HomeAdapter;
import com.velvenia.clipboardmanager.api.API;
import com.velvenia.clipboardmanager.api.ApiResponse;
import com.velvenia.clipboardmanager.api.AppDelegate;
import com.velvenia.clipboardmanager.core.ClipboardAccessibilityService;
import com.velvenia.clipboardmanager.core.ClipboardMonitor;
import com.velvenia.clipboardmanager.core.ClipboardMonitorService;
import com.velvenia.clipboardmanager.core.SyncerService;
import com.velvenia.clipboardmanager.core.events.NewClipsAvailableEvent;
import com.velvenia.clipboardmanager.core.events.SaveThenSync;
import com.velvenia.clipboardmanager.custom.Constants;
import com.velvenia.clipboardmanager.dialogs.CustomAlertDialog;
import com.velvenia.clipboardmanager.dialogs.PurchaseDialog;
import com.velvenia.clipboardmanager.interfaces.OnDownloadProgress;
import com.velvenia.clipboardmanager.interfaces.OnFileSendActionListener;
import com.velvenia.clipboardmanager.models.Clip;
import com.velvenia.clipboardmanager.models.User;
import com.velvenia.clipboardmanager.models.db.DbOnResult;
import com.velvenia.clipboardmanager.premium.AppPurchase;
import com.velvenia.clipboardmanager.services.PushMessagingService;
import com.velvenia.clipboardmanager.utils.FileUtil;
import com.velvenia.clipboardmanager.utils.UriUtils;
import com.potyvideo.library.AndExoPlayerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives camera and file-manager actions through OnFileSendActionListener and answers them in
 * onActivityResult, with request code 0 for a picked document and 1 for a camera photo. Much of
 * the state the callbacks touch lives in static fields here, in HomeAdapter, in API and in
 * Constants, so it is shared by every instance.
 */
public class Home extends Fragment implements OnFileSendActionListener {
    /**
     * clipTitle reads "Favourites" or "All Copied" after each refresh; placeHolder is shown when
     * the shown list is empty, with "No pinned item" set in favourites mode.
     */
    TextView placeHolder, clipTitle;
    /**
     * Hidden when a sync answers, when getClips finishes and after a picker or camera result;
     * shown by showLoading from onResume.
     */
    ProgressBar loading;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Its clips list is the static HomeAdapter.clips, so every assignment to homeAdapter.clips
     * below replaces the list for all adapters, not just this one.
     */
    HomeAdapter homeAdapter;
    private RecyclerView recyclerView;
    Uri fileProvider;
    /**
     * Set to this in onCreateView; the callback lambdas call syncServerClips through it.
     */
    private Home self;
    /** The Home whose view last set the static callbacks that onCreateView sets. */
    private static Home wired;
    /**
     * Primary clip read by onResume; kept static so the delayed save can still pass it to
     * saveThenSync after onResume's runnable has ended.
     */
    public static ClipData data;
    /**
     * A separate instance built when the class loads; its view fields stay null until onCreateView
     * runs on it.
     */
    public static Home sharedHome = new Home();
    ToggleButton tb;
    ProgressBar simpleProgressBar;
    /**
     * Set before the local query in syncServerClips and cleared when the API answers; while it is
     * true, further syncServerClips calls on this instance return at once without running their
     * completion.
     */
    private boolean isRunningDownloader = false;
    /**
     * Start date passed to the local database query; getClips reloads it from
     * Constants.calanderStartDate before each query, which overwrites the value taken from the
     * newest result.
     */
    private Date currentDate;
    private ProgressDialog progressDialog;
    /**
     * Always null, so the user != nil checks in syncServerClips test for a signed-in user.
     */
    private Object nil = null;
    /**
     * Set outside this class; when non-null, onResume hands it the clipboard data one second later
     * so the clip gets saved.
     */
    public static SaveThenSync saveThenSync = null;
    /**
     * Chooses what the refresh callbacks show: true builds the pinned list from API.favClips,
     * false reloads all clips from the local database. Static, so it holds across instances and
     * recreations.
     */
    public static Boolean isFavourite = false;


    /**
     * Builds the list view and installs every static callback the services and adapter use to
     * reach this fragment. Callbacks set here replace those of any earlier Home, and wired records
     * this instance so onDestroyView clears them only while it still owns them. Several callbacks
     * read views of this instance, so they must not run after its view is gone.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_home, container, false);
        // Used only by the sync button, for a 100 ms pulse.
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        simpleProgressBar=v.findViewById(R.id.progress);
        loading = v.findViewById(R.id.progress_bar);
        currentDate = Constants.calanderStartDate();
        self = this;
        wired = this;
        recyclerView = v.findViewById(R.id.homeTabRecyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Starts empty; HomeAdapter.clips is replaced by getClips or by the favourites list once a
        // refresh runs.
        homeAdapter = new HomeAdapter(new ArrayList<>());
        recyclerView.setAdapter(homeAdapter);
        placeHolder = v.findViewById(R.id.placeHolder);
        clipTitle = v.findViewById(R.id.clipsTitle);
        tb = v.findViewById(R.id.heartImgID);

        // Looked up in the activity's layout rather than this fragment's, so the activity's view
        // must already contain it when this view is created.
        ImageView serverSync = getActivity().findViewById(R.id.serverSync);

        // Manual sync: vibrate, sync, then redraw in the current mode and trim to the item limit.
        serverSync.setOnClickListener(view -> {
            vibrator.vibrate(100);
            // The completion can come from a database or network callback thread, so the redraw
            // goes through runOnUiThread and is dropped when the fragment has no activity.
            self.syncServerClips(() -> {
                if(getActivity() != null)
                getActivity().runOnUiThread(() -> {
                    if (isFavourite) {
                        tb.setBackgroundResource(R.drawable.ic_pin);
                        clipTitle.setText("Favourites");
                        // Adds each pinned clip found in the shown list to API.favouriteClips
                        // unless one with the same id is already there. Example: favClips [3, 7],
                        // shown ids [7, 5, 3] and favouriteClips holding 7 gives favouriteClips
                        // [7, 3]. A pinned id absent from the shown list adds nothing, and when
                        // several shown clips share an id the last one wins.
                        for (Long pinId : API.favClips) {
                            Clip pinnedClip = null;
                            for (Clip clip : HomeAdapter.clips) {
                                if (clip.id == pinId) {
                                    pinnedClip = clip;
                                }
                            }
                            if (pinnedClip != null) {
                                Boolean isInFav = false;
                                for (Clip c : API.favouriteClips) {
                                    if (c.id == pinId) {
                                        isInFav = true;
                                    }
                                }
                                if (!isInFav) {
                                    API.favouriteClips.add(pinnedClip);
                                }
                            }

                        }
                            // With no pinned ids the whole favourites list is emptied, so the
                            // placeholder below shows.
                            if(API.favClips.isEmpty()){
                                API.favouriteClips.clear();
                            }
                        // From here the adapter shows the API.favouriteClips object itself, so
                        // later changes to either list show in the other.
                        HomeAdapter.clips = API.favouriteClips;
                            if(HomeAdapter.clips.isEmpty()){
                                placeHolder.setText("No pinned item");
                                placeHolder.setVisibility(View.VISIBLE);
                            } else{
                                placeHolder.setVisibility(View.GONE);
                            }

                    } else {
                        // Already on the main thread, so posting defers this block until after the
                        // current runnable, and the getData call below runs before getClips;
                        // getClips calls getData again after it reloads.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                tb.setBackgroundResource(R.drawable.heart);
                                clipTitle.setText("All Copied");
                                getClips(null);
                            }
                        });
                    }
                    // Runs in both modes to fetch the item limit and trim or redraw the list.
                    getData();
                });


            });
        });

        // Sync with no completion; syncServerClips still reloads the list through getClips when
        // the API answers.
        ClipboardAccessibilityService.syncServerClips = () -> {
            self.syncServerClips(null);
        };

        PushMessagingService.syncServerClips = () -> {
            // Installed on each push-triggered sync, before the sync starts, so download progress
            // reaches this view's progress bar.
            ClipboardMonitor.onDownloadProgress =new OnDownloadProgress() {
                @Override
                public void showProgress(long downloadSize) {
                    // With a maximum of 100 the value is read as a percent; ProgressBar clamps
                    // larger values to a full bar.
                    simpleProgressBar.setMax(100);
                    simpleProgressBar.setProgress((int) downloadSize);

                }
            };

            self.syncServerClips(() -> {
                if(getActivity()!= null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(isFavourite){
                                tb.setBackgroundResource(R.drawable.ic_pin);
                                clipTitle.setText("Favourites");
                                for (Long pinId : API.favClips) {
                                    Clip pinnedClip = null;
                                    for (Clip clip : HomeAdapter.clips) {
                                        if (clip.id == pinId) {
                                            pinnedClip = clip;
                                        }
                                    }
                                        if(pinnedClip != null){
                                            Boolean isInFav = false;
                                            for(Clip c: API.favouriteClips){
                                                if(c.id == pinId){
                                                    isInFav= true;
                                                }
                                            }
                                            if(!isInFav){
                                                API.favouriteClips.add(pinnedClip);
                                            }
                                        }

                                }
                                if(API.favClips.isEmpty()){
                                    API.favouriteClips.clear();
                                }

                                // Both names refer to the one static field, so this is in effect a
                                // single assignment.
                                homeAdapter.clips =HomeAdapter.clips = API.favouriteClips;

                                if(HomeAdapter.clips.isEmpty()){
                                    placeHolder.setText("No pinned item");
                                    placeHolder.setVisibility(View.VISIBLE);
                                } else{
                                    placeHolder.setVisibility(View.GONE);
                                }

                        } else{
             new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        tb.setBackgroundResource(R.drawable.heart);
                                        clipTitle.setText("All Copied");
                                        getClips(null);
                                    }
                                });
                        }
                        getData();
                    }
                });
                });

        };

        // Posting delays these two assignments until after onCreateView has returned; until then
        // the earlier values of these fields stay in place.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // After an upload: redraw at once, then sync and trim to the item limit without
                // the mode-specific redraw the other callbacks do.
                SyncerService.notifyUploadRecycler = () ->{
                    homeAdapter.notifyDataSetChanged();
                    self.syncServerClips(() -> {
                        Home.this.getData();
                    });
                };

                // Only redraws; the list itself is not reloaded here.
                ClipboardMonitor.notifyDownloadRecycler = () -> {
                            homeAdapter.notifyDataSetChanged();
                };
            }
        });

        // Run through ClipboardMonitorService's static field: shows the upgrade dialog, then
        // replaces the primary clip with an empty plain-text clip on the main looper. Both steps
        // use getActivity and getContext, so the fragment must be attached when it runs.
        ClipboardMonitorService.alertCallBack = () -> {
            PurchaseDialog purchaseDialog = new PurchaseDialog(getActivity(), "Text characters length greater than 400 you need to upgrade");
            Window window = purchaseDialog.getWindow();
            // A transparent window background leaves only the dialog layout's own drawing visible;
            // each dialog in this file does the same.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            purchaseDialog.show();

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clipboard = (ClipboardManager)  getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Overwriting with an empty clip takes the long text off the clipboard.
                    ClipData clip = ClipData.newPlainText("", "");
                    clipboard.setPrimaryClip(clip);
                }
            });
        };

        // Same flow as the monitor service callback, with the accessibility service's message.
        ClipboardAccessibilityService.alertCallBack = () -> {
            PurchaseDialog purchaseDialog = new PurchaseDialog(getActivity(), "Please upgrade to copy text greater than 400 characters.");
            Window window = purchaseDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            purchaseDialog.show();

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("", "");
                    clipboard.setPrimaryClip(clip);
                }
            });
        };

        // Adapter-requested refresh: same path as the sync button, without vibration.
        HomeAdapter.refreshApiCall = () -> {
            self.syncServerClips(() -> {
                if(getActivity() != null)
                getActivity().runOnUiThread(() -> {
                    if (isFavourite) {
                        tb.setBackgroundResource(R.drawable.ic_pin);
                        clipTitle.setText("Favourites");
                        for (Long pinId : API.favClips) {
                            Clip pinnedClip = null;
                            for (Clip clip : HomeAdapter.clips) {
                                if (clip.id == pinId) {
                                    pinnedClip = clip;
                                }
                            }
                            if (pinnedClip != null) {
                                Boolean isInFav = false;
                                for (Clip c : API.favouriteClips) {
                                    if (c.id == pinId) {
                                        isInFav = true;
                                    }
                                }
                                if (!isInFav) {
                                    API.favouriteClips.add(pinnedClip);
                                }
                            }
                        }

                        if(API.favClips.isEmpty()){
                            API.favouriteClips.clear();
                        }
                        HomeAdapter.clips = API.favouriteClips;

                        if(HomeAdapter.clips.isEmpty()){
                            placeHolder.setText("No pinned item");
                            placeHolder.setVisibility(View.VISIBLE);
                        } else{
                            placeHolder.setVisibility(View.GONE);
                        }
                    } else{
          new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        tb.setBackgroundResource(R.drawable.heart);
                                        clipTitle.setText("All Copied");
                getClips(null);
                                    }
                                });
                    }
                    getData();
                });
            });
        };

        // Builds a new preview dialog for the tapped clip from dialog_preview; only the view that
        // suits the clip's type is made visible, and cancel hides them again before dismissing.
        HomeAdapter.previewDataCall = new HomeAdapter.PreviewDataCall() {
            @Override
            public void onPreview(Clip clip) {


                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                View view = View.inflate(getContext(), R.layout.dialog_preview, null);
                final TextView textPreview;
                final TextView fileName;
                final TextView fileAddedTime;
                final ImageView imagePreview;
                final AndExoPlayerView fileVideoPlayer;
                final ProgressBar progressBar;

                textPreview = view.findViewById(R.id.textPreview);
                fileName = view.findViewById(R.id.fileName);
                fileAddedTime = view.findViewById(R.id.fileAddedTime);
                imagePreview = view.findViewById(R.id.imagePreview);
                fileVideoPlayer = view.findViewById(R.id.videoPlayerView);
                progressBar= view.findViewById(R.id.progress);


                // type 0 is a text clip, type 5 a file clip
                if (clip.type == Clip.TYPE_TEXT) {

                    textPreview.setVisibility(View.VISIBLE);
                    // Text clips show their stored value as it is, labelled "Text".
                    textPreview.setText(clip.value);
                    fileName.setText("Text");
                    fileAddedTime.setText(clip.getDate());


                }else if (clip.type == Clip.TYPE_FILE) {

                    // The extension is everything after the last dot, e.g. "/x/photo.jpg" gives
                    // "jpg". With no dot, lastIndexOf gives -1 and the whole path is used as the
                    // type. A clip from another device not yet downloaded has no localPath, so
                    // its server name is used.
                    String path = clip.localPath != null ? clip.localPath : clip.value;
                    String fileType = path.substring(path.lastIndexOf(".") + 1);
                    // Lookup is by the exact extension string, so "JPG" and "jpg" match only if
                    // each appears in the set.
                    if (Constants.supportedImageTypes.contains(fileType)) {
                        imagePreview.setVisibility(View.VISIBLE);
                        // value is the name appended to the files base URL; without it a
                        // placeholder drawable is shown.
                        if(clip.value != null) {
                            progressBar.setVisibility(View.VISIBLE);

                            // The URL is the clipsync.filesUrl system property, or the default
                            // given, plus "/" plus the clip's value; e.g. value "u1/photo.jpg"
                            // loads "<base>/u1/photo.jpg". The spinner stays until Glide reports
                            // either outcome.
                            Glide.with(getContext())
                                    .load(System.getProperty("clipsync.filesUrl", "https://files.example") + "/" + clip.value)
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            progressBar.setVisibility(View.GONE);
                                            textPreview.setVisibility(View.VISIBLE);
                                            textPreview.setText("File Preview is not available wait until upload completes");
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            progressBar.setVisibility(View.GONE);
                                            return false;
                                        }
                                    })
                                    .into(imagePreview);
                        }
                        else{

                            Glide.with(getContext())
                                    .load(R.drawable.ic_no_user)
                                    .into(imagePreview);
                        }
                    } else if(Constants.supportedVideoTypes.contains(fileType)){
                        // Videos stream from the same URL form as images, with no spinner or
                        // failure message.
                        fileVideoPlayer.setVisibility(View.VISIBLE);
                        fileVideoPlayer.setSource(System.getProperty("clipsync.filesUrl", "https://files.example") + "/" + clip.value);
                    } else{
                        // Extensions in neither set get a notice instead of a preview.
                        textPreview.setVisibility(View.VISIBLE);
                        textPreview.setText("File preview is not available");
                    }
                    // File clips are labelled by title rather than by path.
                    fileName.setText(clip.title);
                    fileAddedTime.setText(clip.getDate());




                }
                builder.setView(view);
                AlertDialog dialog = builder.create();

                Window window = dialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // Hides the preview views before dismissing; the dialog and its views are built
                // anew for each preview.
                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        textPreview.setVisibility(View.GONE);
                        imagePreview.setVisibility(View.GONE);
                        fileVideoPlayer.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                });



                dialog.show();

            }

        };


        return v;

    }

    /**
     * Each resume reads the clipboard, saves a new clip when it differs from the last known copy,
     * then syncs a second later and redraws in the current mode. The work is posted to the main
     * looper, so it runs after onResume returns.
     */
    @Override
    public void onResume() {
        super.onResume();
            new Handler(Looper.getMainLooper()).post(() -> {
                Home.data = ((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();

                // Only item 0 is checked; a clip with no text skips the matching loop.
                if(Home.data != null && Home.data.getItemAt(0).getText() != null) {
                    // When the clipboard text matches a listed clip, it is recorded in
                    // Constants.copiedText so it is not saved again.
                    for (int i = 0; i < HomeAdapter.clips.size(); i++) {
                        if(Home.data.getItemAt(0).getText().toString().equals(HomeAdapter.clips.get(i).value)) {
                            Constants.copiedText = Home.data.getItemAt(0).getText().toString();
                        }
                    }
                }

                // With a known copiedText value, the clipboard is saved only when its text differs
                // from it. With none, it is saved whenever a saveThenSync callback is set. Either
                // way the save waits 1000 ms.
                if(Constants.copiedText != null && Home.data != null ) {
                    // String.valueOf turns null text into "null", so a clip with no text counts as
                    // different. Example: with copiedText "hello", clipboard "hello" saves
                    // nothing, while clipboard "world" saves after one second.
                    if (Home.saveThenSync != null && !Constants.copiedText.equals(String.valueOf(Home.data.getItemAt(0).getText()))) {
                        // A Handler made without a Looper binds to the current thread's, which is
                        // the main thread inside this posted runnable.
                        new Handler().postDelayed(() -> {
                            Home.saveThenSync.saveFirstCallBack(Home.data, getContext());
                        }, 1000);
                    }
                }
                else if(Home.saveThenSync != null) {
                    new Handler().postDelayed(() -> {
                        Home.saveThenSync.saveFirstCallBack(Home.data, getContext());
                    }, 1000);
                }
                // Shown until the sync below answers; syncServerClips hides it.
                showLoading();

               // Posted after any save with the same one-second delay, so on the same looper the
               // save callback starts first.
               new Handler().postDelayed(() -> self.syncServerClips(()-> {
                   if(getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                // Same favourites merge as the other refresh callbacks; this path
                                // leaves the pin toggle's background as it is and sorts the result
                                // afterwards.
                                if(isFavourite){
                                    clipTitle.setText("Favourites");
                                        for (Long pinId : API.favClips) {
                                            Clip pinnedClip = null;
                                            for (Clip clip : HomeAdapter.clips) {
                                                if (clip.id == pinId) {
                                                    pinnedClip = clip;
                                                }
                                            }
                                            if (pinnedClip != null) {
                                                Boolean isInFav = false;
                                                for(Clip c: API.favouriteClips){
                                                    if(c.id == pinId){
                                                        isInFav= true;
                                                    }
                                                }
                                                if(!isInFav){
                                                    API.favouriteClips.add(pinnedClip);
                                                }
                                            }
                                        }

                                        if(API.favClips.isEmpty()){
                                            API.favouriteClips.clear();
                                        }
                                        homeAdapter.clips =HomeAdapter.clips = API.favouriteClips;
                                        if(HomeAdapter.clips.isEmpty()){
                                            placeHolder.setText("No pinned item");
                                            placeHolder.setVisibility(View.VISIBLE);
                                        } else{
                                            placeHolder.setVisibility(View.GONE);
                                        }

                                    // Sorts in Clip's natural order; the list is
                                    // API.favouriteClips itself, so that list is reordered too.
                                    Collections.sort(homeAdapter.clips);

                                }else{
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            clipTitle.setText("All Copied");
getClips(null);
                                        }
                                    });
                                }
                                getData();
                        }
                    });

               }), 1000);

            });
    }

    /**
     * Fetches the account's item limit and trims the shown list to it. Nothing is requested
     * without a user (a sync's answer may arrive after logout) or without a token.
     */
    public int getData() {
        // A one-element array lets the response callback write the limit. The method returns
        // value[0] as it stands on return, which is 0 unless the API answered before getData
        // returned.
        final int[] value = {0};
        if(Constants.appDelegate.user != null && Constants.appDelegate.user.token != null) {
                    Constants.api.getData(Constants.appDelegate.user.token, new ApiResponse<User>() {
                        @Override
                        public void onResponse(boolean status, String message, final User data) {
                            if (status) {
                                    value[0] = data.itemsLimit;
if(getActivity() != null)
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Example: a limit of 50 with 80 shown clips keeps
                                            // indices 0 to 49; with 50 or fewer clips only a
                                            // redraw happens. subList is a view on the previous
                                            // list, so the shown list stays backed by it.
                                            if (data.itemsLimit < homeAdapter.clips.size()) {
                                                homeAdapter.clips = homeAdapter.clips.subList(0, data.itemsLimit);
                                                homeAdapter.notifyDataSetChanged();

                                            } else {
                                                homeAdapter.notifyDataSetChanged();

                                            }
                                        }

                                    });
                                }
                        }
                    });

                    }

        return value[0];
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A Home that replaces this one sets its own callbacks before this view goes; else this
        // view's callbacks go with it, so none reaches a dead fragment.
        if (wired == this) {
            ClipboardAccessibilityService.syncServerClips = null;
            PushMessagingService.syncServerClips = null;
            SyncerService.notifyUploadRecycler = null;
            ClipboardMonitor.notifyDownloadRecycler = null;
            ClipboardMonitorService.alertCallBack = null;
            ClipboardAccessibilityService.alertCallBack = null;
            HomeAdapter.refreshApiCall = null;
            HomeAdapter.previewDataCall = null;
        }
    }

        /**
         * Registration lasts from start to stop, so onNewClipsAvailableEvent reaches this fragment
         * only while it is started.
         */
        @Override
        public void onStart() {
            super.onStart();
            EventBus.getDefault().register(this);
        }

        @Override
        public void onStop() {
            super.onStop();
            EventBus.getDefault().unregister(this);
        }

    /**
     * Completion callback; every method here that takes one accepts null for none.
     */
    public interface OnComplete {
        void complete();
    }

    /**
     * Reloads the list from the local database for the signed-in user, starting from
     * Constants.calanderStartDate. When the newest clip came from another device it pastes that
     * clip, then redraws, sets the placeholder and trims with getData. Without a user nothing runs
     * and onC is never called; onC is also skipped when the fragment has no activity.
     */
    public void getClips(OnComplete onC) {

        currentDate = Constants.calanderStartDate();

        if(Constants.appDelegate.user != null) {

            Constants.localDb.getClips(currentDate, Constants.appDelegate.user.id, new DbOnResult<List<Clip>>() {
                @Override
                public void onReturn(Boolean status, String error, List<Clip> clips) {
                    // The returned list becomes HomeAdapter.clips directly.
                    if(clips.size() > 0) {
                            homeAdapter.clips = clips;
                            for (int i = clips.size() - 1; i > -1; i--) {
                                Clip currentClip = clips.get(i);
                                Boolean clipExists = false;

                                for (Clip homeClip: homeAdapter.clips) {
                                    if (homeClip.localDbId.equals(currentClip.localDbId)) {
                                        clipExists = true;
                                        break;
                                    }
                                }

                                if (clipExists == false) {
                                    homeAdapter.clips.add(0, currentClip);
                                }
                            }

                            // Recorded from the first clip; the next getClips call replaces it
                            // with Constants.calanderStartDate before querying.
                            self.currentDate = clips.get(0).dateTime;

                            // Finds the newest clip by dateTime; after is strict, so ties keep the
                            // earliest index. Example: times 10:00, 10:05, 10:05 pick index 1.
                            Date currentLatest = clips.get(0).dateTime;
                            int currentLatestIndex = 0;
                            for (int i = 0; i < clips.size(); i++) {
                                if (clips.get(i).dateTime.after(currentLatest)) {
                                    currentLatest = clips.get(i).dateTime;
                                    currentLatestIndex = i;
                                }
                            }

                            final Clip latestClip = clips.get(currentLatestIndex);
                            final String hardwareId = AppDelegate.shared().hardwareId;
                            // paste the newest clip when it came from another device
                            if (hardwareId != null && latestClip.fromServer == true && !latestClip.localDbId.contains(hardwareId) && latestClip.localPath == null) {
                                // Text from another device is pasted through the clipboard monitor
                                // on the UI thread.
                                if (latestClip.type == Clip.TYPE_TEXT) {
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Constants.clipboardMonitor.pasteText(latestClip);
                                            }
                                        });
                                    }
                                } else if (latestClip.type == Clip.TYPE_FILE) {
                                    // File clips first have the clipboard emptied, then the
                                    // clipboard monitor pastes the file, both on the UI thread.
                                    if (getActivity() != null) {
                                        {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                                    ClipData clip = ClipData.newPlainText("", "");
                                                    clipboard.setPrimaryClip(clip);
                                                    Constants.clipboardMonitor.pasteFile(latestClip);
                                                }
                                            });
                                        }

                                    }
                                }
                            }
                    } else homeAdapter.clips = clips;
                    // onC is called right after runOnUiThread is requested; when this callback is
                    // not on the UI thread, onC can run before the redraw.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!homeAdapter.clips.isEmpty()) {
                                    placeHolder.setVisibility(View.GONE);
                                } else {
                                    placeHolder.setVisibility(View.VISIBLE);
                                }
                                loading.setVisibility(View.GONE);
                                homeAdapter.notifyDataSetChanged();
                                    // Trims to the account limit after each reload.
                                    getData();
                            }
                        });

                        if (onC != null)
                            onC.complete();
                    }
                }
            });
        }
    }



    /**
     * Opens the system document picker for any openable file; request code 0 routes the result to
     * the picker branch of onActivityResult.
     */
    private void select_Image_Video(){

        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, 0);

    }

    /**
     * Fixed name, so each capture writes over the previous photo file.
     */
    public String photoFileName = "Camera.png";
    File photoFile;

    public final String APP_TAG = "CopyPaste";

    /**
     * Hands the camera a FileProvider uri as EXTRA_OUTPUT so the full image is written to
     * photoFile; request code 1 routes the result. Nothing starts when no app can take the intent.
     */
    private void capture_Image() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        photoFile = getPhotoFileUri(photoFileName);

        // The authority string must match a provider declared in the app manifest, or
        // getUriForFile throws IllegalArgumentException.
        fileProvider = FileProvider.getUriForFile(getContext(), "com.codepath.fileprovider", photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileProvider);

        if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Returns the file in a CopyPaste folder under the app's external Pictures directory, e.g.
     * .../Pictures/CopyPaste/Camera.png. A failed mkdirs is only logged; the File is returned
     * anyway.
     */
    public File getPhotoFileUri(String fileName) {
        File mediaStorageDir = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), APP_TAG);

        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.d(APP_TAG, "failed to create directory");
        }
        return new File(mediaStorageDir.getPath() + File.separator + fileName);
    }

    /**
     * On success, picked (code 0) and captured (code 1) files are checked and saved through the
     * clipboard monitor, then the clipboard is emptied; on cancel a toast shows. Without purchases
     * a file must pass both Constants.kMaxClipSize in megabytes and MAX_FILE_SIZE in bytes; with
     * purchases only the first applies. The extension must then be in supportedFileTypes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {

            File file;
            String fileType, path;
            Boolean isCopyAndPaste = false;
            Uri uri;

            if (requestCode == 0) {
                // An empty purchase list means the free tier.
                if (AppPurchase.INSTANCE.getPurchases().isEmpty()) {
                    uri = data.getData();

                    path = UriUtils.getPathFromUri(getContext(), uri);

                    if (path == null) {
                        // When no path can be read from the uri, the path of the File that
                        // FileUtil.from gives for it is used.
                        path = FileUtil.from(getContext(), uri).getAbsolutePath();
                    }
                    if (path != null) {
                        file = new File(path);

                        // Extension after the last dot, e.g. "report.pdf" gives "pdf".
                        fileType = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(".") + 1);

                        // kMaxClipSize is in megabytes, scaled by 1e6 to bytes, and compared as a
                        // double; e.g. a value of 100 allows up to 100,000,000 bytes.
                        if (file.length() <= Constants.kMaxClipSize * 1e6) {


                            // Free-tier byte limit; files past it get the upgrade dialog instead
                            // of an error.
                            if (file.length() <= Constants.MAX_FILE_SIZE) {

                                if (Constants.supportedFileTypes.contains(fileType)) {
                                    // Picked files are saved with isCopyAndPaste false; camera
                                    // photos pass true.
                                    Constants.clipboardMonitor.saveFile(uri, file, isCopyAndPaste, getActivity());
                                } else {
                                    CustomAlertDialog customAlertDialog= new CustomAlertDialog(getActivity(), "Invalid file type");
                                    Window window = customAlertDialog.getWindow();
                                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    customAlertDialog.show();
                                }

                            } else {
                                PurchaseDialog purchaseDialog = new PurchaseDialog(getActivity(), "Please upgrade to copy the file greater than 5 mb");
                                Window window = purchaseDialog.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                purchaseDialog.show();
                            }
                        } else {
                            CustomAlertDialog customAlertDialog= new CustomAlertDialog(getActivity(), "File size greater than 100MB");
                            Window window = customAlertDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            customAlertDialog.show();

                        }
                    } else {
                        CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity(), "Invalid file path");
                        Window window = customAlertDialog.getWindow();
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        customAlertDialog.show();
                    }
                } else if (!AppPurchase.INSTANCE.getPurchases().isEmpty()){
                    uri = data.getData();

                    path = UriUtils.getPathFromUri(getContext(), uri);

                    if (path == null) {
                        path = FileUtil.from(getContext(), uri).getAbsolutePath();
                    }

                    file = new File(path);

                    fileType = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(".") + 1);

                    if (file.length() <= Constants.kMaxClipSize * 1e6) {

                        if (Constants.supportedFileTypes.contains(fileType)) {
                            Constants.clipboardMonitor.saveFile(uri, file, isCopyAndPaste, getActivity());
                        } else {
                            CustomAlertDialog customAlertDialog= new CustomAlertDialog(getActivity(), "Invalid file type");
                            Window window = customAlertDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            customAlertDialog.show();
                        }

                    } else {
                        CustomAlertDialog customAlertDialog= new CustomAlertDialog(getActivity(), "File size greater than 100MB");
                        Window window = customAlertDialog.getWindow();
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        customAlertDialog.show();
                    }
                }
            }
            else if (requestCode == 1) {
                // photoFile is the field set by capture_Image; a fragment recreated while the
                // camera was in front sets it again to the same file.
                if (photoFile == null) {
                    // Same file and provider uri that capture_Image builds, since the name is
                    // fixed.
                    photoFile = getPhotoFileUri(photoFileName);
                    fileProvider = FileProvider.getUriForFile(getContext(), "com.codepath.fileprovider", photoFile);
                }
                if(AppPurchase.INSTANCE.getPurchases().isEmpty())
                {
                    fileType = photoFile.getAbsolutePath().substring(photoFile.getAbsolutePath().lastIndexOf(".") + 1);

                    if (photoFile.length() <= Constants.kMaxClipSize * 1e6) {

                        if (photoFile.length() <= Constants.MAX_FILE_SIZE) {

                            if (Constants.supportedFileTypes.contains(fileType)) {
                                // The FileProvider uri made for the camera is saved together with
                                // photoFile.
                                Constants.clipboardMonitor.saveFile(fileProvider, photoFile, true, getActivity());
                            } else {
                                CustomAlertDialog customAlertDialog= new CustomAlertDialog(getActivity(), "Invalid file type");
                                Window window = customAlertDialog.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                customAlertDialog.show();
                            }

                        } else {
                            PurchaseDialog purchaseDialog = new PurchaseDialog(getActivity(), "Please upgrade to copy the file greater than 5 mb");
                            Window window = purchaseDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            purchaseDialog.show();
                        }

                    } else {
                        CustomAlertDialog customAlertDialog= new CustomAlertDialog(getActivity(), "File size greater than 100MB");
                        Window window = customAlertDialog.getWindow();
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        customAlertDialog.show();
                    }
                } else if (!AppPurchase.INSTANCE.getPurchases().isEmpty()){
                    fileType = photoFile.getAbsolutePath().substring(photoFile.getAbsolutePath().lastIndexOf(".") + 1);

                    if (photoFile.length() <= Constants.kMaxClipSize * 1e6) {

                        if (Constants.supportedFileTypes.contains(fileType)) {
                            Constants.clipboardMonitor.saveFile(fileProvider, photoFile, true, getActivity());
                        } else {
                            CustomAlertDialog customAlertDialog= new CustomAlertDialog(getActivity(), "Invalid file type");
                            Window window = customAlertDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            customAlertDialog.show();
                        }

                    } else {
                        CustomAlertDialog customAlertDialog= new CustomAlertDialog(getActivity(), "File size greater than 100MB");
                        Window window = customAlertDialog.getWindow();
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        customAlertDialog.show();
                    }
                }
            }

            // After any successful result, the clipboard is emptied on the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clipboard = (ClipboardManager)  getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("", "");
                    clipboard.setPrimaryClip(clip);
                }
            });
        }
        else {
            Toast.makeText(getContext(), "No Files Selected", Toast.LENGTH_SHORT).show();
        }

        // Runs for success and cancel alike.
        loading.setVisibility(View.GONE);
    }

    /**
     * Fetches new server clips into the local database, then reloads the list. The last local
     * clip's id goes to the API; when the local query reports no success, the request uses 0. On
     * success addItemsToLocalDb stores the answer and getClips reloads; on failure it only
     * reloads. Either way the flag is cleared and the spinner hidden once the API answers. Without
     * a user nothing happens.
     */
    public void syncServerClips(OnComplete onC) {

        Constants.log.info("");


        // A call made while another sync is running returns here, and its onC is not run.
        if(!isRunningDownloader) {
            if(Constants.appDelegate.user != nil){
                // Set before the query so a call that arrives meanwhile is turned away.
                isRunningDownloader = true;
            Constants.localDb.getLastClip(Constants.appDelegate.user.id, new DbOnResult<Clip>() {
                @Override
                public void onReturn(Boolean status, String error, Clip clip) {
                    if (status) {
                        Constants.api.getClips(clip.id, true, new ApiResponse<Clip[]>() {
                            @Override
                            public void onResponse(boolean status, String message, final Clip[] data) {



                                // The user is checked again on answer, since it may have changed
                                // while the request ran.
                                if (status && Constants.appDelegate.user != nil) {
                                    addItemsToLocalDb(data, onC);
                                    getClips(onC);
                                }else{
                                    Constants.log.error("Syncer.syncServerClips no clips found from API");
                                    getClips(onC);

                                }
                                    if (onC != null) {
                                        onC.complete();
                                    }
                                    Home.this.isRunningDownloader = false;
                                loading.setVisibility(View.GONE);

                            }
                        });
                    } else {
                        // Without a last local clip the request starts from id 0, and onC goes
                        // only to the direct call below.
                        Constants.api.getClips(0, true, new ApiResponse<Clip[]>() {
                            @Override
                            public void onResponse(boolean status, String message, final Clip[] data) {
                                if (status && Constants.appDelegate.user != nil) {
                                        addItemsToLocalDb(data, null);
                                        getClips(null);
                                }else{
                                    Constants.log.error("Syncer.syncServerClips no clips found from API");
                                    getClips(null);

                                }
                                    if (onC != null) {
                                        onC.complete();
                                    }

                                Home.this.isRunningDownloader = false;
                                loading.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            });
        }
    }
    }

    /**
     * Hides the spinner on the UI thread; nothing happens when the fragment has no activity.
     */
    private void hideLoading() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                loading.setVisibility(View.GONE);
            });
        }
    }

    /**
     * Shows the spinner on the UI thread when an activity is attached.
     */
    private void showLoading() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                loading.setVisibility(View.VISIBLE);
            });
        }
    }

    /**
     * Stores the API's clips for the current user through the local database's batch add, then
     * runs onC. The user id is read here, which is why callers check for a user just before.
     */
    private void addItemsToLocalDb(final Clip[] items, OnComplete onC) {

        Constants.localDb.addItemsUmair(items, Constants.appDelegate.user.id);

        if (onC != null)
            onC.complete();
    }

    /**
     * Camera action from the send-file listener: starts capture_Image.
     */
    @Override
    public void onCameraAction() {
        capture_Image();
    }

    /**
     * File-manager action: opens the document picker.
     */
    @Override
    public void onFileManagerAction() {
        select_Image_Video();
    }


    /**
     * Delivered on the main thread while registered, between onStart and onStop; reloads from the
     * local database without a server sync.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewClipsAvailableEvent(final NewClipsAvailableEvent newClipsAvailableEvent) {
        getClips(null);
    }
}
