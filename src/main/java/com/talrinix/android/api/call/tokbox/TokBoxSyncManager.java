/*
 * Asks the platform API to start a call to a remote user and hands the returned TokBoxModel,
 * holding an OpenTok token and session ID, to a SyncListener. A start event comes first, and an
 * error event replaces the success event if the request fails.
 */
package com.talrinix.android.api.call.tokbox;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.talrinix.android.api.BaseSyncManager;
import com.talrinix.android.api.SyncListener;
import com.talrinix.android.api.model.tokbox.TokBoxModel;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TokBoxSyncManager extends BaseSyncManager {

    /**
     * remoteUserId is sent as given, and the returned credentials are forwarded unchanged. This
     * method does not open any session itself.
     */
    public static void callUser(final int REQUEST_INITIATE_CALL, @NonNull final Context context, @NonNull final Handler mHandler, @NonNull String remoteUserId, @NonNull final SyncListener<TokBoxModel> listener) {
        sendOnStartEvent(mHandler, listener, REQUEST_INITIATE_CALL);
        // Subscription and observation both use new threads, so the listener callbacks run off the
        // caller's thread.
        getPlatformAPI(context)
                .callUser(remoteUserId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new Action1<TokBoxModel>() {
                    @Override
                    public void call(TokBoxModel tokBoxModel) {
                        sendOnSuccessEvent(mHandler, listener, tokBoxModel, REQUEST_INITIATE_CALL);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        sendOnErrorEvent(mHandler, listener, throwable, REQUEST_INITIATE_CALL);
                    }
                });
    }
}
