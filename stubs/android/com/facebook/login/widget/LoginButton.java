/*
 * Stand-in for com.facebook.login.widget.LoginButton of the Facebook Android SDK (not served
 * here). Plain stand-in: a Button usable in XML. A click logs in the Facebook account the device
 * holds (DeviceAccountLogin) and answers the registered callback on the main thread: onSuccess
 * with its LoginResult, or onCancel when the device holds no Facebook account.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.DeviceAccountLogin;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class LoginButton extends Button {
    private final Set<String> permissions = new LinkedHashSet<>();
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        super(context);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        super.setOnClickListener(v -> logIn());
    }

    /**
     * Kept for the login; the device's account grants whatever is asked.
     */
    public void setPermissions(String... permissions) {
        this.permissions.clear();
        this.permissions.addAll(Arrays.asList(permissions));
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    private void logIn() {
        LoginResult result = DeviceAccountLogin.logIn(getContext());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) {
                return;
            }
            if (result == null) {
                callback.onCancel();
            } else {
                callback.onSuccess(result);
            }
        });
    }
}
