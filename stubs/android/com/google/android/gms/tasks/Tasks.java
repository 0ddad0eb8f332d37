/*
 * Stand-in for com.google.android.gms.tasks.Tasks of Google Play services tasks
 * (com.google.android.gms:play-services-tasks), which is not served here. Makes tasks already
 * complete with a result.
 */
package com.google.android.gms.tasks;

public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result);
    }
}
