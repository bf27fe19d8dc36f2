/*
 * Stands in for Google Play services' OnSuccessListener (com.google.android.gms:play-services-tasks),
 * which is not served as a plain jar.
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
