/*
 * Carries the profile the user edits, written by Jackson as the body of the profile update call.
 * All six fields are strings, and with NON_NULL any field left unset is omitted from the request
 * body, so a partly filled Profile sends only the fields that were set.
 */
package com.talrinix.android.api.model.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The profile the user fills in.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "user_name",
        "email",
        "dob",
        "favourite_song",
        "favourite_movie",
        "image_url"
})
public class Profile {

    // Display name chosen by the user; omitted from the body while null.
    @JsonProperty("user_name")
    private String userName;
    @JsonProperty("email")
    private String email;
    // Kept as a plain string, so no date format is checked here; the sender must use the format
    // the server expects.
    @JsonProperty("dob")
    private String dob;
    // Free text, as is favouriteMovie; neither is checked here.
    @JsonProperty("favourite_song")
    private String favouriteSong;
    @JsonProperty("favourite_movie")
    private String favouriteMovie;
    // A URL string for the profile picture, like Contact.imageUrl.
    @JsonProperty("image_url")
    private String imageUrl;

    /**
     * No args constructor for use in serialization
     */
    public Profile() {
    }

    // Returns null for a field never set, and then the field is not sent either.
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
}
