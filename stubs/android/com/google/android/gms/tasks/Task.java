/*
 * Stand-in for com.google.android.gms.tasks.Task of Google Play services tasks
 * (com.google.android.gms:play-services-tasks), which is not served here. Plain stand-in for the
 * Firebase stand-ins: a task that is already complete with its result; success listeners are
 * called with it on the main thread, as the real ones are by default.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {

    private final TResult result;

    Task(TResult result) {
        this.result = result;
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        return this;
    }
}
