/*
 * Maps the user JSON to and from a Jackson bean in which the field, getter and setter of each
 * property carry the same key, so renaming a key means changing all three. Unknown keys are
 * skipped when reading. On writing, any null object field is left out, while the three primitive
 * fields are always written, in the key order listed on the class. Two kinds of token sit side by
 * side: an AccessToken object under access_token and a plain string under token.
 */
package com.talrinix.android.api.model.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.talrinix.android.api.model.token.AccessToken;

/**
 * The signed-in user: the server's fields and the ones UserManager keeps.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "_id",
        "country_code",
        "phone_number",
        "user_name",
        "email",
        "dob",
        "favourite_song",
        "favourite_movie",
        "image_url",
        "access_token",
        "token",
        "expiry",
        "login_step_one_completed",
        "login_step_two_completed",
        "last_contact_sync_time_stamp"
})
public class User {

    // Read from and written under the key _id, not id.
    @JsonProperty("_id")
    private String id;
    @JsonProperty("country_code")
    private String countryCode;
    @JsonProperty("phone_number")
    private String phoneNumber;
    @JsonProperty("user_name")
    private String userName;
    @JsonProperty("email")
    private String email;
    @JsonProperty("dob")
    private String dob;
    @JsonProperty("favourite_song")
    private String favouriteSong;
    @JsonProperty("favourite_movie")
    private String favouriteMovie;
    @JsonProperty("image_url")
    private String imageUrl;
    // Nested object of type AccessToken, separate from the string field token below; both can hold
    // values at the same time.
    @JsonProperty("access_token")
    private AccessToken accessToken;
    @JsonProperty("token")
    private String token;
    // Boxed Long, so a missing expiry stays null and is left out on writing. The primitive fields
    // below differ: they default to 0 or false and are always written.
    @JsonProperty("expiry")
    private Long expiry;
    // Primitive flags: a missing key reads as false, so a user with neither step completed looks
    // the same as one whose JSON lacks these keys.
    @JsonProperty("login_step_one_completed")
    private boolean loginStepOneCompleted;
    @JsonProperty("login_step_two_completed")
    private boolean loginStepTwoCompleted;
    // Primitive long: it is 0 when the key is absent, which callers cannot tell apart from a
    // stored time of 0.
    @JsonProperty("last_contact_sync_time_stamp")
    private long lastContactSyncTimeStamp;

    /**
     * No args constructor for use in serialization
     */
    public User() {
    }

    @JsonProperty("_id")
    public String getId() {
        return id;
    }

    @JsonProperty("_id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("country_code")
    public String getCountryCode() {
        return countryCode;
    }

    @JsonProperty("country_code")
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @JsonProperty("phone_number")
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @JsonProperty("phone_number")
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @JsonProperty("user_name")
    public String getUserName() {
        return userName;
    }

    @JsonProperty("user_name")
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @JsonProperty("email")
    public String getEmail() {
        return email;
    }

    @JsonProperty("email")
    public void setEmail(String email) {
        this.email = email;
    }

    @JsonProperty("dob")
    public String getDob() {
        return dob;
    }

    @JsonProperty("dob")
    public void setDob(String dob) {
        this.dob = dob;
    }

    @JsonProperty("favourite_song")
    public String getFavouriteSong() {
        return favouriteSong;
    }

    @JsonProperty("favourite_song")
    public void setFavouriteSong(String favouriteSong) {
        this.favouriteSong = favouriteSong;
    }

    @JsonProperty("favourite_movie")
    public String getFavouriteMovie() {
        return favouriteMovie;
    }

    @JsonProperty("favourite_movie")
    public void setFavouriteMovie(String favouriteMovie) {
        this.favouriteMovie = favouriteMovie;
    }

    @JsonProperty("image_url")
    public String getImageUrl() {
        return imageUrl;
    }

    @JsonProperty("image_url")
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @JsonProperty("access_token")
    public AccessToken getAccessToken() {
        return accessToken;
    }

    @JsonProperty("access_token")
    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    @JsonProperty("token")
    public String getToken() {
        return token;
    }

    @JsonProperty("token")
    public void setToken(String token) {
        this.token = token;
    }

    // Returns null when no expiry was read or set, and unboxing that into a long without a check
    // throws NullPointerException.
    @JsonProperty("expiry")
    public Long getExpiry() {
        return expiry;
    }

    @JsonProperty("expiry")
    public void setExpiry(Long expiry) {
        this.expiry = expiry;
    }

    // Uses the is prefix, the bean form for a boolean getter; the JsonProperty here keeps the key
    // login_step_one_completed rather than a name derived from the method.
    @JsonProperty("login_step_one_completed")
    public boolean isLoginStepOneCompleted() {
        return loginStepOneCompleted;
    }

    @JsonProperty("login_step_one_completed")
    public void setLoginStepOneCompleted(boolean loginStepOneCompleted) {
        this.loginStepOneCompleted = loginStepOneCompleted;
    }

    @JsonProperty("login_step_two_completed")
    public boolean isLoginStepTwoCompleted() {
        return loginStepTwoCompleted;
    }

    @JsonProperty("login_step_two_completed")
    public void setLoginStepTwoCompleted(boolean loginStepTwoCompleted) {
        this.loginStepTwoCompleted = loginStepTwoCompleted;
    }

    @JsonProperty("last_contact_sync_time_stamp")
    public long getLastContactSyncTimeStamp() {
        return lastContactSyncTimeStamp;
    }

    @JsonProperty("last_contact_sync_time_stamp")
    public void setLastContactSyncTimeStamp(long lastContactSyncTimeStamp) {
        this.lastContactSyncTimeStamp = lastContactSyncTimeStamp;
    }
}
