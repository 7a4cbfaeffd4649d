/*
 * Stand-in for Google Play's in-app update API (an app-store service not served by any registry
 * here). It always answers "no update available".
 */
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * A task that has already succeeded with its result. Like the real asynchronous task, it hands
 * the result to a success listener later, through a post to the main looper, never during
 * addOnSuccessListener itself.
 */
public class Task<ResultT> {

    private final ResultT result;

    public Task(ResultT result) {
        this.result = result;
    }

    public Task<ResultT> addOnSuccessListener(final OnSuccessListener<? super ResultT> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
        return this;
    }
}
