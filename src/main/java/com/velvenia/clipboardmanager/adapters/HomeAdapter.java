/*
 * Binds a list of clips to a RecyclerView, using a text row layout for text clips and a file row
 * layout for every other type. File rows show size, date, transfer state and a PDF or generic
 * icon. A long press on a row hands its clip to a static preview listener. The row's action button
 * opens a popup that pins or unpins the clip through the API, deletes it on the server and in the
 * local database, or copies its text to the system clipboard. The clip list and both listeners are
 * static, so every holder reads whichever list the most recently constructed adapter stored, and a
 * successful pin change also notifies the static refresh listener.
 */
package com.velvenia.clipboardmanager.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.velvenia.clipboardmanager.R;
import com.velvenia.clipboardmanager.api.API;
import com.velvenia.clipboardmanager.api.ApiResponse;
import com.velvenia.clipboardmanager.custom.Constants;
import com.velvenia.clipboardmanager.fragments.Home;
import com.velvenia.clipboardmanager.models.Clip;
import com.velvenia.clipboardmanager.models.db.DbOnResult;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.RecyclerViewHolder> {
    
    /**
     * Static, so each new adapter replaces it for all instances; holders and callbacks read it at
     * the moment they run, and a delete removes entries from it directly.
     */
    public static List<Clip> clips;
    
    /**
     * Set from outside the adapter; while it is null, long presses do nothing.
     */
    public static PreviewDataCall previewDataCall;
    
    
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder only checks for equality
     * with TYPE_TEXT, and everything else falls through to the file layout.
     */
    private final int TYPE_TEXT = 0;
    private final int TYPE_FILE = 5;

    /**
     * Notified after a pin or unpin succeeds; it may be null, in which case nothing is notified.
     */
    public static RefreshApiCall refreshApiCall;
    public HomeAdapter(List<Clip> items) {
        this.clips = items;
    }
    
    @Override
    public int getItemViewType(int position) {
        // Any type other than text, not only files, gets the file layout.
        if (clips.get(position).type != Clip.TYPE_TEXT){
            return TYPE_FILE;
        }

        return TYPE_TEXT;
    }
    
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType){

        if (viewType == TYPE_TEXT) {
            return new RecyclerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_text_clip, viewGroup, false));
        } else {

            return new RecyclerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_file_clip, viewGroup, false));
        }
        
    }
    
    @Override
    public void onBindViewHolder(RecyclerViewHolder cellView, int position){
        
        Clip data = clips.get(position);
        
        if (data.type == Clip.TYPE_TEXT){
            cellView.itemTitle.setText(data.value);
            cellView.sizeAndDate.setText(data.getDate());
        }else{


            String contentSize;

            // Sizes strictly between 0 and 10000 are shown in KB and all others in MB, dividing by
            // powers of ten: 5000 gives "5.00 KB", 25000 gives "0.03 MB", and 0 gives "0.00 MB".
            // String.format uses the default locale, so the decimal separator can be a comma.
            if (data.size > 0 && data.size  < 10000){
                contentSize = String.format("%.2f", (double)data.size /  1000) + " KB";
            }else{
                contentSize = String.format("%.2f", (double)data.size /  1000000) + " MB";
            }

            cellView.sizeAndDate.setText(contentSize + " " +data.getDate());


            // Transfer state comes from the stored download and upload lists of local ids, which
            // AppDelegate empties at every startup; a clip that is in both lists is shown as
            // downloading.
            if(Constants.UserDefaultsHelper.getDownloadsList().contains(data.localDbId)){
                cellView.itemTitle.setText("(Downloading) " + data.title);
            }else if(Constants.UserDefaultsHelper.getUploadsList().contains(data.localDbId)){
                cellView.itemTitle.setText("(Uploading) " + data.title);
            }else{
                cellView.itemTitle.setText(data.title);
            }

            // Takes the text after the last dot; with no dot, lastIndexOf gives -1, so ext becomes
            // the whole title. Only "pdf" and "PDF" match, so "a.PDF" gets the PDF icon but
            // "a.Pdf" does not.
            String ext = data.title.substring(data.title.lastIndexOf(".") + 1);
            if (ext.equals("pdf") || ext.equals("PDF")){
                cellView.fileIcon.setImageResource(R.drawable.pdf_file);
                cellView.fileIcon.setPadding(8,8,8,8);
            }else {
                cellView.fileIcon.setImageResource(R.drawable.icon_file);
            }

        }
    }
    
    @Override
    public int getItemCount(){
        
        return clips.size();
    }
    
    public class RecyclerViewHolder extends RecyclerView.ViewHolder{
        
        public TextView itemTitle;
        public TextView sizeAndDate;
        public ImageView fileIcon;

        /**
         * Looks up the row views and attaches the listeners once per holder; each listener
         * resolves its clip through getAdapterPosition when it fires, so a recycled holder acts on
         * the clip it currently shows.
         */
        public RecyclerViewHolder(final View view){
            super(view);
            itemTitle = itemView.findViewById(R.id.titleId);
            sizeAndDate = itemView.findViewById(R.id.dateTimeId);
            // findViewById returns null if a layout lacks this id, which is harmless for text rows
            // because onBindViewHolder only touches fileIcon for non-text clips.
            fileIcon = itemView.findViewById(R.id.musicImgID);
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (previewDataCall!= null){
                        previewDataCall.onPreview(clips.get(getAdapterPosition()));
                    }
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });
            itemView.findViewById(R.id.actionBtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                       final PopupMenu popup = new PopupMenu(v.getContext(), itemView.findViewById(R.id.actionBtn));

                       // Text clips get the menu with a copy action and file clips the one without
                       // it; the code treats index 0 of either menu as the pin item.
                       if(clips.get(getAdapterPosition()).type == Clip.TYPE_TEXT){
                           popup.getMenuInflater().inflate(R.menu.clip_options, popup.getMenu());
                       }else if (clips.get(getAdapterPosition()).type == Clip.TYPE_FILE){
                           popup.getMenuInflater().inflate(R.menu.clip_options_without_copy, popup.getMenu());
                       }

                       final Menu menuOpts = popup.getMenu();
                       String pinTitle = "Pin";
                       // The label becomes Unpin when the clip's id is found in API.favClips; the
                       // click handler later re-reads this label to choose between pinning and
                       // unpinning.
                       for ( Long fav : API.favClips ) {
                            if (fav == clips.get(getAdapterPosition()).id) {
                                pinTitle = "Unpin";
                            }
                       }
                       menuOpts.getItem(0).setTitle(pinTitle);
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                                @Override
                                public boolean onMenuItemClick(final MenuItem item) {
                                    if (item.getItemId() == R.id.markFav) {

                                        if (menuOpts.getItem(0).getTitle().equals("Pin")) {
                                            // Pinning sends one id together with a parallel status
                                            // list holding true, so both lists have the same
                                            // length.
                                            ArrayList<Long> clipIds = new ArrayList<>();
                                            clipIds.add(clips.get(getAdapterPosition()).id);


                                            ArrayList<Boolean> statuses = new ArrayList<>();
                                            statuses.add(true);


                                            Constants.api.addFavourites(clipIds, statuses, new ApiResponse() {
                                                @Override
                                                public void onResponse(boolean status, String message, Object data) {
                                                    if (status == true && Constants.appDelegate.user != null) {

                                                        Toast.makeText(v.getContext(), "Pinned", Toast.LENGTH_SHORT).show();
                                                        clipIds.clear();
                                                        statuses.clear();
                                                        // On success the cached favourites are cleared and
                                                        // the adapter is redrawn, and then the refresh
                                                        // listener, if one is set, is notified.
                                                        Constants.api.favouriteClips.clear();
                                                        notifyDataSetChanged();
                                                        if (refreshApiCall != null){
                                                            refreshApiCall.onRefresh();
                                                        }
                                                    }
                                                }
                                            });

                                        }else if (menuOpts.getItem(0).getTitle().equals("Unpin")){

                                            ArrayList<Long> clipIds = new ArrayList<>();
                                            clipIds.add(clips.get(getAdapterPosition()).id);


                                            ArrayList<Boolean> statuses = new ArrayList<>();
                                            // Unpinning sends the same id with status false.
                                            statuses.add(false);


                                            Constants.api.addFavourites(clipIds, statuses, new ApiResponse() {
                                                @Override
                                                public void onResponse(boolean status, String message, Object data) {
                                                    if (status == true && Constants.appDelegate.user != null) {

                                                        Toast.makeText(v.getContext(), "Unpinned", Toast.LENGTH_SHORT).show();

                                                        Constants.api.favouriteClips.remove(clips.get(getAdapterPosition()));

                                                        // Dropping the id from favClips makes the next popup
                                                        // for this clip show Pin again.
                                                        Constants.api.favClips.remove(clipIds.get(0));
                                                        clipIds.clear();
                                                        statuses.clear();
                                                        Constants.api.favouriteClips.clear();

                                                        notifyDataSetChanged();
                                                        if (refreshApiCall != null){
                                                            refreshApiCall.onRefresh();
                                                        }
                                                    }
                                                }
                                            });

                                        }
                                    }else if (item.getItemId() == R.id.deleteClip){


                                        // When this is the only clip left, the system clipboard is
                                        // overwritten with an empty plain-text clip on the main
                                        // thread; any exception there is only logged.
                                        if (clips.size() == 1) {
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {

                                                    try {

                                                        android.content.ClipboardManager    clipboard = (android.content.ClipboardManager) Constants.appDelegate.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                                        ClipData clip = ClipData.newPlainText("", "");
                                                        clipboard.setPrimaryClip(clip);

                                                    } catch (Exception e) {
                                                        Constants.log.error("ClipboardMonitor.copyTextToClipboard error: " + e.getLocalizedMessage());
                                                    }
                                                }
                                            });

                                        }


                                        // The clip is deleted on the server and locally. The row
                                        // leaves the list only after the local delete reports
                                        // success, which comes later on a background thread, so
                                        // the clip is taken before the list can be redrawn.
                                        if (!clips.isEmpty()){
                                            final Clip deleted = clips.get(getAdapterPosition());
                                            Constants.api.deleteClip(deleted.id, v.getContext());
                                            Constants.localDb.deleteClipByLocalId(deleted.localDbId, Constants.appDelegate.user.id, new DbOnResult<Object>() {
                                                @Override
                                                public void onReturn(Boolean success, String error, Object object) {
                                                    // v.post moves the list change onto the UI thread;
                                                    // if the local delete fails, no toast is shown and
                                                    // the row stays.
                                                    if (success) v.post(() -> {

                                                        Toast.makeText(v.getContext(), "Clip Deleted", Toast.LENGTH_SHORT).show();
                                                        clips.remove(deleted);
                                                        // Outside the favourites view, the cached favourites
                                                        // are also cleared after a delete.
                                                        if (Home.isFavourite == false){
                                                            Constants.api.favouriteClips.clear();
                                                        }
                                                        notifyDataSetChanged();

                                                    });
                                                }
                                            });
                                        }
                                    }else if (item.getItemId() == R.id.copyClip){

                                        // Copies the clip's value as plain text, labelled with the
                                        // clip_label string, on the main thread; any exception is
                                        // only logged.
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {

                                                try {

                                                    android.content.ClipboardManager    clipboard = (android.content.ClipboardManager) Constants.appDelegate.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                                    ClipData clip = ClipData.newPlainText(Constants.appDelegate.getApplicationContext().getResources().getString(R.string.clip_label), clips.get(getAdapterPosition()).value);
                                                    clipboard.setPrimaryClip(clip);

                                                } catch (Exception e) {
                                                    Constants.log.error("ClipboardMonitor.copyTextToClipboard error: " + e.getLocalizedMessage());
                                                }
                                            }
                                        });

                                    }
                                    // Every item counts as handled, including ids not matched
                                    // above.
                                    return true;
                                }
                            });

                            popup.show();
                    }
                });

        }

    }

    /**
     * Implemented outside the adapter and stored in previewDataCall.
     */
    public interface PreviewDataCall{
        void onPreview(Clip clip);
    }

    public interface RefreshApiCall{
        void onRefresh();
    }
}
