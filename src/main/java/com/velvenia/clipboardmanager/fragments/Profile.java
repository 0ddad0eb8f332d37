/*
 * Shows the signed-in user's profile and lets them change their name, password and photo, or log
 * out. onCreateView fills the fields from the in-memory and saved user, loads the avatar with
 * Glide and wires the buttons. onResume then re-fetches the user from the server. A picked photo
 * comes back through onActivityResult, where it is read into bytes and uploaded. One lazily
 * created progress dialog is shared by the avatar load, the profile update and the photo upload.
 */
package com.velvenia.clipboardmanager.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.velvenia.clipboardmanager.R;
import com.velvenia.clipboardmanager.SignIn;
import com.velvenia.clipboardmanager.api.ApiResponse;
import com.velvenia.clipboardmanager.custom.Constants;
import com.velvenia.clipboardmanager.models.User;
import com.velvenia.clipboardmanager.utils.FileUtil;
import com.velvenia.clipboardmanager.utils.UriUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Profile extends Fragment {
    private static final int FILE_REQUEST_CODE = 100;
    private EditText name, email,password;
    LinearLayout password_Layout;
    private LinearLayout logoutLinearLayout;
    TextView createOneID;
    ImageView userImg;
    /**
     * Created on the first showProgressDialog call and reused afterwards, so every show and
     * dismiss acts on the same dialog.
     */
    private ProgressDialog progressDialog;


    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment becomes visible. A successful response replaces the saved
        // user and sets the password row's visibility. A failed response leaves both as they were.
        Constants.api.getData(Constants.appDelegate.user.token, new ApiResponse<User>() {
            @Override
            public void onResponse(boolean status, String message, User user) {
                if (status) {
                    Constants.UserDefaultsHelper.saveUser(user);
                    // Hides the password row for external-login accounts and shows it otherwise,
                    // the same rule the update button uses to decide whether a password is
                    // required.
                    if (user.isExternallogin) {
                        password_Layout.setVisibility(View.GONE);
                    }else {
                        password_Layout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        password_Layout = view.findViewById(R.id.password_Field_Layout);
        name = view.findViewById(R.id.nameID);

        email = view.findViewById(R.id.emailID);
        password = view.findViewById(R.id.passwordID);
        logoutLinearLayout = view.findViewById(R.id.logoutLinearLayoutID);
        logoutLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        createOneID = view.findViewById(R.id.createOneID);
        // Without a saved user the fields stay empty and the password row keeps its layout
        // default. Name and email come from appDelegate.user, while the external-login flag comes
        // from the saved copy.
        if (Constants.UserDefaultsHelper.getUser() != null) {
            createOneID.setText(Constants.appDelegate.user.name);
            name.setText(Constants.appDelegate.user.name);
            email.setText(Constants.appDelegate.user.email);
            if (Constants.UserDefaultsHelper.getUser().isExternallogin){
                password_Layout.setVisibility(View.GONE);
            }else {
                password_Layout.setVisibility(View.VISIBLE);

            }
        }
        userImg = view.findViewById(R.id.userImg);
        // The image URL is the clipsync.imagesUrl system property (or its default) plus "/" plus
        // profileImage, so a profileImage of "a/b.png" loads "<base>/a/b.png". The progress dialog
        // opened here is closed by whichever of the two listener callbacks fires.
        if (Constants.appDelegate.user.profileImage != null) {
            showProgressDialog();

            Glide.with(this)
                    .load(System.getProperty("clipsync.imagesUrl", "https://app-backend.example") + "/" + Constants.appDelegate.user.profileImage)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            dismissProgressDialog();

                            // Returning false lets Glide go on with its own failure handling for
                            // the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            dismissProgressDialog(); // Hide progress dialog when image is loaded
                            return false;
                        }
                    })
                    .into(userImg);
        } else {
            // With no stored image name, the bundled no-user drawable is shown and no progress
            // dialog opens.
            Glide.with(this)
                    .load(R.drawable.ic_no_user)
                    .into(userImg);
        }


        view.findViewById(R.id.updateProfileBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system document picker limited to openable images. The chosen Uri
                // arrives in onActivityResult, which reacts only to the result code and the data.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, 0);
            }
        });
        view.findViewById(R.id.updateBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is always required. The password is required only when a saved user
                // exists and is not an external login. An external-login user can therefore submit
                // with an empty password, and "" is sent.
                if (name.getText().toString().isEmpty()) {
                    Toast.makeText(getContext(), "Name Field cannot be Empty", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Constants.UserDefaultsHelper.getUser() != null) {
                    if (!Constants.UserDefaultsHelper.getUser().isExternallogin) {
                        if (password.getText().toString().isEmpty()) {
                            Toast.makeText(getContext(), "Password Field cannot be Empty", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                showProgressDialog();
                // Name and password always go together in one request. The dialog closes and the
                // server's message is toasted whether or not the update succeeded.
                Constants.api.updateProfile(name.getText().toString(), password.getText().toString(), new ApiResponse<Object>() {
                    @Override
                    public void onResponse(boolean status, String message, Object data) {
                        dismissProgressDialog();
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        // The header and in-memory user take the new name once the server saved it.
                        if (status) {
                            createOneID.setText(name.getText());
                            Constants.appDelegate.user.setName(name.getText().toString());
                        }
                    }
                });

            }
        });

        view.findViewById(R.id.logOutBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a user or a hardware id the button does nothing, because logout needs
                // the hardware id.
                if (Constants.appDelegate.user == null || Constants.appDelegate.hardwareId == null) {
                    return;
                }
                Constants.api.logout(Constants.appDelegate.hardwareId, new ApiResponse<Boolean>() {
                    @Override
                    public void onResponse(boolean status, String message, Boolean data) {
                        // Both branches clear the saved user, call logout, open SignIn and finish
                        // the host activity. The local session therefore ends even when the server
                        // reports failure; only success logs the message.
                        if (status) {
                            Constants.UserDefaultsHelper.saveUser(null);
                            Constants.UserDefaultsHelper.logout(requireContext());
                            Intent intent = new Intent(requireContext(), SignIn.class);
                            startActivity(intent);
                            getActivity().finish();
                            Log.d("Removed", message);

                        } else {
                            Constants.UserDefaultsHelper.saveUser(null);
                            Constants.UserDefaultsHelper.logout(requireContext());
                            Intent intent = new Intent(requireContext(), SignIn.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                });

            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, for example a cancelled picker, toasts "Profile Not
        // Updated". An OK result with null data does nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                try {
                    Uri imageUri = data.getData();
                    // The preview is set before the upload, so the new picture stays on screen
                    // even if the upload fails.
                    userImg.setImageURI(imageUri);
                    String path = UriUtils.getPathFromUri(getContext(), imageUri);
                    // When UriUtils cannot resolve a file path for the Uri, FileUtil.from is used
                    // to get a File whose absolute path is read instead.
                    if (path == null) {
                        File file = FileUtil.from(requireContext(), imageUri);
                        path = file.getAbsolutePath();

                    }
                    if (path != null) {
                        // The whole image is read into memory and sent as one byte array.
                        byte[] imageBytes = Files.readAllBytes(Paths.get(path));
                        showProgressDialog();
                        Constants.api.updatePhoto(imageBytes, new ApiResponse<String>() {
                            @Override
                            public void onResponse(boolean status, String message, String url) {
                                dismissProgressDialog();
                                if (status) {
                                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                    // On success the returned URL becomes the stored image name,
                                    // so the next onCreateView builds the avatar URL from it.
                                    Constants.appDelegate.user.profileImage = url;
                                }
                            }
                        });
                    }

                } catch (IOException e) {
                    // Handle error loading image
                    e.printStackTrace();
                    // A failure reading the picked file ends here, before any upload or progress
                    // dialog.
                    Toast.makeText(getContext(), "Profile Not Updated", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(getContext(), "Profile Not Updated", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialog is built once with the activity as its context and cannot be cancelled by the
     * user. The message is reset on every show.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage("Please wait ...");
        progressDialog.show();
    }

    /**
     * Does nothing if the dialog was never shown.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
