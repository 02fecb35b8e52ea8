/*
 * Runs the phone login exchange against the platform API. requestOTP asks for a one-time code for
 * a country code and phone number, and verifyOTP submits a LoginRequest and gets back a User. Both
 * send a start event, then a success or error event to the listener, each tagged with the caller's
 * ID. Nothing here ties the two calls together, so the caller decides their order.
 */
package com.talrinix.android.api.call.login;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.talrinix.android.api.BaseSyncManager;
import com.talrinix.android.api.SyncListener;
import com.talrinix.android.api.model.MessageResponse;
import com.talrinix.android.api.model.login.LoginRequest;
import com.talrinix.android.api.model.user.User;
import com.talrinix.android.user.UserManager;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LoginSyncManager extends BaseSyncManager {

    /**
     * The country code and number are passed straight to the API, with no formatting or checks
     * here.
     */
    public static void requestOTP(final int requestID, @NonNull final Context context, @NonNull final Handler mHandler, @NonNull String countryCode, @NonNull String phoneNumber, @NonNull final SyncListener<MessageResponse> listener) {

        sendOnStartEvent(mHandler, listener, requestID);
        // Network work is subscribed on a new thread and results are observed on another new
        // thread, so the callbacks below never run on the caller's thread.
        getPlatformAPI(context)
                .getOTP(countryCode, phoneNumber)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new Action1<MessageResponse>() {
                    @Override
                    public void call(MessageResponse messageResponse) {
                        sendOnSuccessEvent(mHandler, listener, messageResponse, requestID);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        sendOnErrorEvent(mHandler, listener, throwable, requestID);
                    }
                });
    }

    /**
     * REQUEST_VERIFY is a parameter, not a constant, and whatever ID the caller passes is echoed
     * back in every event.
     */
    public static void verifyOTP(final int REQUEST_VERIFY, @NonNull final Context context, @NonNull final Handler handler, @NonNull LoginRequest loginRequest, @NonNull final SyncListener<User> listener) {

        sendOnStartEvent(handler, listener, REQUEST_VERIFY);
        getPlatformAPI(context)
                .verifyOTP(loginRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        // The returned user is stored through UserManager before the listener is
                        // told of success, so the store has already happened when the success
                        // event is sent.
                        UserManager.initWithUser(context, user);
                        sendOnSuccessEvent( handler, listener, user, REQUEST_VERIFY);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        sendOnErrorEvent(handler, listener, throwable, REQUEST_VERIFY);
                    }
                });
    }

}
