/*
 * Fetches the list of country codes from the platform API and reports progress to a SyncListener:
 * first a start event, then either a success event carrying the list or an error event carrying
 * the throwable, each tagged with the caller's request ID.
 */
package com.talrinix.android.api.call.login;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.talrinix.android.api.BaseSyncManager;
import com.talrinix.android.api.SyncListener;
import com.talrinix.android.api.model.login.CountryCodeModel;

import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CountryCodeSyncManager extends BaseSyncManager {

    /**
     * Returns before the request finishes, and results arrive later through the listener.
     */
    public static void getListOfCountryCodes(final int requestID, @NonNull final Context context, @NonNull final Handler mHandler,
                                             @NonNull final SyncListener<List<CountryCodeModel>> listener) {
        sendOnStartEvent(mHandler, listener, requestID);
        // The API call is subscribed on a fresh thread and both callbacks are observed on another
        // fresh thread, not the caller's, so how the results reach the UI depends on the send
        // helpers and mHandler.
        getPlatformAPI(context).getListOfCountryCodes().subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread()).subscribe(new Action1<List<CountryCodeModel>>() {
            @Override
            public void call(List<CountryCodeModel> countryCodeModels) {
                Log.e("LISTCOUNTRY",countryCodeModels.toString());
                sendOnSuccessEvent(mHandler, listener, countryCodeModels, requestID);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                sendOnErrorEvent(mHandler, listener, throwable, requestID);
            }
        });
    }
}
