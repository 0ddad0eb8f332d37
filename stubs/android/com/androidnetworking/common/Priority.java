/*
 * Stand-in for com.androidnetworking.common.Priority of Fast Android Networking
 * (com.amitshekhar.android:android-networking), which is not served here. Working replacement:
 * requests waiting for a worker thread are started highest priority first.
 */
package com.androidnetworking.common;

public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
