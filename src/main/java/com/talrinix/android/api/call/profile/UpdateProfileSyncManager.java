/*
 * Sends an edited Profile to the platform API and relays the outcome to a SyncListener. A start
 * event goes out before the request, then either a success event with the server's MessageResponse
 * or an error event with the throwable, all tagged with the caller's request ID.
 */
package com.talrinix.android.api.call.profile;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.talrinix.android.api.BaseSyncManager;
import com.talrinix.android.api.SyncListener;
import com.talrinix.android.api.model.MessageResponse;
import com.talrinix.android.api.model.profile.Profile;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UpdateProfileSyncManager extends BaseSyncManager {

    /**
     * Unlike verifyOTP, nothing is stored locally on success. The MessageResponse is only
     * forwarded to the listener, so any local copy of the profile is left to the caller.
     */
    public static void updateProfile(final int REQUEST_UPDATE_PROFILE, @NonNull final Context context, @NonNull final Handler mHandler, @NonNull Profile profile, @NonNull final SyncListener<MessageResponse> listener) {
        sendOnStartEvent(mHandler, listener, REQUEST_UPDATE_PROFILE);
        // The request and its callbacks each run on a new thread from Schedulers.newThread().
        getPlatformAPI(context)
                .updateProfile(profile)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new Action1<MessageResponse>() {
                    @Override
                    public void call(MessageResponse messageResponse) {
                        sendOnSuccessEvent( mHandler, listener, messageResponse, REQUEST_UPDATE_PROFILE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        sendOnErrorEvent( mHandler, listener, throwable, REQUEST_UPDATE_PROFILE);
                    }
                });
    }
}
