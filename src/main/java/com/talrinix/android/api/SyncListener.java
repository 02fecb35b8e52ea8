package com.talrinix.android.api;

/**
 * Callbacks of one server request, each tagged with the request id the caller passed.
 */
public interface SyncListener<T> {

    void onStart(int requestId);

    void onError(Throwable error, int requestId);

    void onSuccess(T obj, int requestId);
}
