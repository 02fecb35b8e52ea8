/*
 * Declares the backend's endpoints as a Retrofit service whose calls each return an RxJava
 * Observable that sends the request once subscribed to. BaseSyncManager builds the implementation,
 * so paths are relative to Constants.BASE_URL, bodies are written and answers read with Jackson,
 * and its interceptor adds the bearer token whenever one is stored.
 */
package com.talrinix.android.api;

import com.talrinix.android.api.model.MessageResponse;
import com.talrinix.android.api.model.contacts.Contact;
import com.talrinix.android.api.model.contacts.ContactsRequest;
import com.talrinix.android.api.model.login.CountryCodeModel;
import com.talrinix.android.api.model.login.LoginRequest;
import com.talrinix.android.api.model.profile.Profile;
import com.talrinix.android.api.model.tokbox.TokBoxModel;
import com.talrinix.android.api.model.token.AccessToken;
import com.talrinix.android.api.model.token.SpotifyTokenModel;
import com.talrinix.android.api.model.user.User;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The backend's calls. Every call but the first three sends the user's token.
 */
public interface PlatformAPI {

    /**
     * Paths have no leading "/", so they are appended to the base URL's own path instead of
     * replacing it.
     */
    @GET("api/country-codes")
    Observable<List<CountryCodeModel>> getListOfCountryCodes();

    /**
     * Both values go in the query string, not a body; Retrofit URL-encodes them, so a "+" in the
     * country code arrives intact.
     */
    @POST("api/otp")
    Observable<MessageResponse> getOTP(@Query("country_code") String countryCode, @Query("phone_number") String phoneNumber);

    @POST("api/otp/verify")
    Observable<User> verifyOTP(@Body LoginRequest loginRequest);

    @PUT("api/profile")
    Observable<MessageResponse> updateProfile(@Body Profile profile);

    @POST("api/contacts")
    Observable<MessageResponse> uploadContacts(@Body ContactsRequest contactsRequest);

    @POST("api/contacts/new")
    Observable<List<Contact>> addNewContacts(@Body ContactsRequest contactsRequest);

    @GET("api/contacts")
    Observable<List<Contact>> getBownceContactList();

    /**
     * The answer carries the session details for the call, as TokBoxModel.
     */
    @POST("api/call")
    Observable<TokBoxModel> callUser(@Query("remote_user_id") String remoteUserId);

    /**
     * Sends no body; the server identifies whose token to extend by the Authorization header
     * alone.
     */
    @POST("api/token/extend")
    Observable<AccessToken> extendToken();

    @POST("api/spotify/token")
    Observable<SpotifyTokenModel> fetchSpotifyToken(@Query("code") String code);

    /**
     * Takes the refresh token as a query parameter and returns a fresh SpotifyTokenModel.
     */
    @POST("api/spotify/refresh")
    Observable<SpotifyTokenModel> refreshSpotifyToken(@Query("refresh_token") String refreshToken);
}
