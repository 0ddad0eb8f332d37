/*
 * Settings screen showing device, clip and favourite counts and the "recent items" limit, with a
 * button that deletes all clips. getData fetches the user on creation and on every resume and
 * moves the spinner to the server's limit. onItemSelected sends a user's pick after a one-second
 * delay. The shownLimit field, written by both, lets the listener tell a user's pick from
 * getData's own setSelection. The delete dialog empties the system clipboard, asks the api to
 * delete clips, clears the local database and then refreshes the counts.
 */
package com.velvenia.clipboardmanager.fragments;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velvenia.clipboardmanager.R;
import com.velvenia.clipboardmanager.api.ApiResponse;
import com.velvenia.clipboardmanager.custom.Constants;
import com.velvenia.clipboardmanager.models.db.DbOnResult;

import java.io.IOException;

public class Settings extends Fragment implements AdapterView.OnItemSelectedListener {
    TextView activeDevices;
    TextView deleteAllClips;
    /**
     * Each entry starts with the number onItemSelected parses. The order matches the positions
     * getData selects, 5→0, 10→1, 20→2, 40→3 and 50→4.
     */
    String[] recentItems = {"5 Items","10 Items","20 Items","40 Items","50 Items"};
    TextView totalItemsListed;
    TextView showMostItemsText;
    String selectedItem ="";
    Spinner itemsSpinner;
    // The limit the server holds (the first entry until it answers); selecting it sends nothing.
    int shownLimit = 5;
    int totalClips;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings, container,false);
        TextView totalFavItems = v.findViewById(R.id.totalFavItems);
        totalItemsListed= v.findViewById(R.id.totalItemsListed);

        itemsSpinner = v.findViewById(R.id.showItemsSpinner);
        showMostItemsText = v.findViewById(R.id.showMostItemsText);
        activeDevices = v.findViewById(R.id.activeDevices);
        deleteAllClips = v.findViewById(R.id.deleteAllClips);

        deleteAllClips.setOnClickListener(view -> {
            deleteDialog();
        });

        ArrayAdapter<String> listItemsSpinnerAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, recentItems);
        listItemsSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        itemsSpinner.setAdapter(listItemsSpinnerAdapter );

        // The favourite count is read once from api.favClips when the view is created; getData
        // does not refresh it.
        totalFavItems.setText(String.valueOf(Constants.api.favClips.size()));
        itemsSpinner.setOnItemSelectedListener(this);
        // Also called from onResume, so the first display requests the user twice.
        getData();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    public void getData() {
        if (Constants.appDelegate.user != null) {
            Constants.api.getData(Constants.appDelegate.user.token, (status, message, user) -> {
                if (status) {
                    activeDevices.setText(String.valueOf(user.devicesCount));
                    totalItemsListed.setText(String.valueOf(user.totalClips));

                    // shownLimit is written before setSelection, so the listener fired by that
                    // selection sees an equal value and sends nothing. A limit outside the five
                    // entries still updates shownLimit, but the spinner and its text stay as they
                    // were.
                    shownLimit = user.itemsLimit;
                    if(user.itemsLimit == 5) {
                        itemsSpinner.setSelection(0);
                        showMostItemsText.setText("Show most "+user.itemsLimit +" recent items");
                    }else if (user.itemsLimit == 10){
                        itemsSpinner.setSelection(1);
                        showMostItemsText.setText("Show most "+user.itemsLimit +" recent items");
                    }else if (user.itemsLimit == 20){
                        itemsSpinner.setSelection(2);
                        showMostItemsText.setText("Show most "+user.itemsLimit +" recent items");
                    }else if (user.itemsLimit == 40){
                        itemsSpinner.setSelection(3);
                        showMostItemsText.setText("Show most "+user.itemsLimit +" recent items");
                    }else if (user.itemsLimit == 50){
                        itemsSpinner.setSelection(4);
                        showMostItemsText.setText("Show most "+user.itemsLimit +" recent items");
                    }

                }
            });
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        selectedItem = adapterView.getAdapter().getItem(position).toString();
        // Entries look like "20 Items"; the leading number is the limit
        int items = Integer.parseInt(selectedItem.split("\\s")[0]);
        // The first layout and getData's own setSelection report the server's limit; only a
        // user's pick differs from it.
        if (items == shownLimit) return;
        shownLimit = items;

        // Sends the selection after 1 s. Each selection posts its own delayed task,
        // so rapid changes send one request each.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The label changes only when the delayed task runs, just before the request is
                // sent.
                showMostItemsText.setText("Show most "+items +" recent items");
                Constants.api.updateSettings(items, new ApiResponse<Object>() {
                    @Override
                    public void onResponse(boolean status, String message, Object data) {
                        // Not saved: the screen shows the server's limit again.
                        if (!status) getData();
                    }
                });

                }
        }, 1000);
    }

    /**
     * An empty selection needs no action; the limit stays as it was.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

        return;
    }

    /**
     * Builds a confirmation dialog from a custom layout with yes and no views. The transparent
     * window background lets the layout's own background show instead of the default frame.
     */
    private void deleteDialog () {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        View dialogView = View.inflate(requireContext(), R.layout.dialog_exit_app, null);
        builder.setView(dialogView);
        final AlertDialog finalDialog = builder.create();
        finalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogView.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes replaces the system clipboard with an empty plain-text clip.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ClipboardManager clipboardManager = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("", "");
                        clipboardManager.setPrimaryClip(clip);
                    }
                });

                // The server-side delete is requested with null as its first argument and no
                // callback. The local table is cleared independently of it.
                Constants.api.deleteClip(null,requireContext());

                Constants.localDb.deleteAllClips(new DbOnResult<Object>() {
                    @Override
                    public void onReturn(Boolean status, String error, Object data) throws IOException {
                        // The dialog closes only when the local delete succeeds and stays open on
                        // failure. The counts are re-fetched from the server 500 ms later.
                        if(status) {

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getData();
                                }
                            }, 500);
                            finalDialog.dismiss();
                        }
                    }
                });

            }
        });
        dialogView.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without touching the clipboard, the server or the local
                // database.
                finalDialog.dismiss();
            }
        });
        finalDialog.show();
    }
}
