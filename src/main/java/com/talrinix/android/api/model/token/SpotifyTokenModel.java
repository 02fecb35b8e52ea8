/*
 * Holds the two Spotify tokens as a Jackson bean. The access_token and refresh_token JSON keys map
 * to the two fields through the annotated getters and setters. Unknown keys are ignored on
 * reading, and null fields are left out on writing, in the listed key order. The no-args
 * constructor lets Jackson create the object before it calls the setters.
 */
package com.talrinix.android.api.model.token;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Spotify tokens the server got for the user.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "access_token",
        "refresh_token"
})
public class SpotifyTokenModel {

    @JsonProperty("access_token")
    private String accessToken;
    @JsonProperty("refresh_token")
    private String refreshToken;

    /**
     * No args constructor for use in serialization
     */
    public SpotifyTokenModel() {
    }

    @JsonProperty("access_token")
    public String getAccessToken() {
        return accessToken;
    }

    @JsonProperty("access_token")
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @JsonProperty("refresh_token")
    public String getRefreshToken() {
        return refreshToken;
    }

    @JsonProperty("refresh_token")
    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
