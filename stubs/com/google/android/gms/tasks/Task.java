/*
 * Stands in for Google Play services' Task (com.google.android.gms:play-services-tasks), which is
 * not served as a plain jar. Every task here is already complete.
 */
package com.google.android.gms.tasks;

public class Task<T> {

    private final T result;

    public Task(T result) {
        this.result = result;
    }

    // The task is complete, so the listener runs at once
    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        listener.onSuccess(result);
        return this;
    }
}
