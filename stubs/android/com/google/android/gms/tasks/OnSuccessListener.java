/*
 * Stand-in for com.google.android.gms.tasks.OnSuccessListener of Google Play services tasks
 * (com.google.android.gms:play-services-tasks), which is not served here. Called with a
 * successful task's result.
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {

    void onSuccess(TResult result);
}
