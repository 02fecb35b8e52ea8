/*
 * Builds and caches the one Retrofit client that every sync manager shares, and gives subclasses
 * the helpers that run a request off the calling thread and report its start, result or error to a
 * SyncListener through a Handler. A manager sends the start event itself, then passes its request
 * Observable to subscribe, which routes the outcome through sendOnSuccessEvent or sendOnErrorEvent
 * and deliver. The cached service and the URL it was built with are static state, read and written
 * only inside the synchronized getPlatformAPI. parseError turns a failed Retrofit response into an
 * ErrorBody for display.
 */
package com.talrinix.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.talrinix.android.Constants;
import com.talrinix.android.api.model.ErrorBody;
import com.talrinix.android.user.UserManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;
import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Base of the sync managers: the Retrofit service on Constants.BASE_URL, sending the signed-in
 * user's token, and the helpers that hand results to a listener on its Handler's thread.
 */
public class BaseSyncManager {

    /**
     * Shared by the Retrofit converter and parseError, so error bodies and normal answers are read
     * with the same Jackson settings.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper();
    /**
     * Built on first use and replaced whenever Constants.BASE_URL differs from platformBaseUrl.
     */
    private static PlatformAPI platformAPI;
    /**
     * The base URL platformAPI was built with; comparing it to Constants.BASE_URL on each call is
     * what triggers a rebuild.
     */
    private static String platformBaseUrl;

    /**
     * Synchronized on the class, so two threads asking at once get the same service and never
     * build two clients side by side.
     */
    protected static synchronized PlatformAPI getPlatformAPI(Context context) {
        // Rebuilt when the base URL setting changes.
        if (platformAPI == null || !Constants.BASE_URL.equals(platformBaseUrl)) {
            // The interceptor is added before build, so every request made through this client
            // passes through it.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public okhttp3.Response intercept(Chain chain) throws IOException {
                            // The token is read on each request, not when the client is built, so
                            // signing in or a new token takes effect on the next call without
                            // rebuilding.
                            Request.Builder request = chain.request().newBuilder();
                            String token = UserManager.getToken();
                            // With no signed-in user the request goes out with no Authorization
                            // header at all, rather than an empty one.
                            if (token != null) {
                                request.header("Authorization", "Bearer " + token);
                            }
                            return chain.proceed(request.build());
                        }
                    })
                    .build();
            // Retrofit requires the base URL to end in "/", as the default does; the relative
            // paths in PlatformAPI are resolved against it.
            platformBaseUrl = Constants.BASE_URL;
            platformAPI = new Retrofit.Builder()
                    .baseUrl(platformBaseUrl)
                    .client(client)
                    .addConverterFactory(JacksonConverterFactory.create(objectMapper))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(PlatformAPI.class);
        }
        return platformAPI;
    }

    /** Runs at once when called on the Handler's thread, else on that thread. */
    private static void deliver(Handler handler, Runnable runnable) {
        // Comparing loopers tells whether the caller is already on the Handler's thread; posting
        // there too would only delay the callback to a later message.
        if (Looper.myLooper() == handler.getLooper()) {
            runnable.run();
        } else {
            // The runnable is queued on the Handler's looper and runs after the messages already
            // waiting there.
            handler.post(runnable);
        }
    }

    protected static <T> void sendOnStartEvent(Handler handler, final SyncListener<T> listener, final int requestId) {
        deliver(handler, new Runnable() {
            @Override
            public void run() {
                listener.onStart(requestId);
            }
        });
    }

    protected static <T> void sendOnSuccessEvent(Handler handler, final SyncListener<T> listener, final T value, final int requestId) {
        deliver(handler, new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(value, requestId);
            }
        });
    }

    protected static <T> void sendOnErrorEvent(Handler handler, final SyncListener<T> listener, final Throwable error, final int requestId) {
        deliver(handler, new Runnable() {
            @Override
            public void run() {
                listener.onError(error, requestId);
            }
        });
    }

    /**
     * Runs the request on a new thread and hands its result or error to the listener, tagged with
     * requestId, as the sync managers do.
     */
    protected static <T> void subscribe(Observable<T> request, final Handler handler, final SyncListener<T> listener, final int requestId) {
        // Both the request and its callbacks run on new threads, so the listener is reached only
        // through deliver and the Handler; onStart is not sent here, callers send it first.
        request.subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new Action1<T>() {
                    @Override
                    public void call(T value) {
                        sendOnSuccessEvent(handler, listener, value, requestId);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        sendOnErrorEvent(handler, listener, throwable, requestId);
                    }
                });
    }

    /** The server's error body; its message is the HTTP message when the body can't be read. */
    public static ErrorBody parseError(Response<?> response) {
        // Stays null when there is no response, no error body, or the body isn't valid JSON.
        ErrorBody errorBody = null;
        try {
            if (response != null && response.errorBody() != null) {
                // An OkHttp response body can be read only once, so a second call on the same
                // response finds nothing to parse.
                errorBody = objectMapper.readValue(response.errorBody().string(), ErrorBody.class);
            }
        } catch (IOException e) {
            // A body that isn't the expected JSON raises an IOException from Jackson and falls
            // through to the fallback below.
            e.printStackTrace();
        }
        if (errorBody == null) {
            errorBody = new ErrorBody();
        }
        // For example a 404 whose body is plain text gives an ErrorBody whose message is the
        // status text, such as "Not Found"; with a null response the message stays null.
        if (errorBody.getMessage() == null && response != null) {
            errorBody.setMessage(response.message());
        }
        return errorBody;
    }
}
