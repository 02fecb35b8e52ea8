/*
 * Holds the access token and its expiry as returned by the token extend call, which UserManager
 * stores after ExtendAccessTokenSyncManager receives it. Jackson maps both fields by name and
 * ignores any extra ones.
 */
package com.talrinix.android.api.model.token;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The server's access token; expiry_at is in epoch seconds.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "token",
        "expiry_at"
})
public class AccessToken {

    // The value the BaseSyncManager interceptor sends after "Bearer " once it has been stored.
    @JsonProperty("token")
    private String token;
    // A boxed Long so a missing expiry reads as null; callers must check for null before comparing
    // it to the current time.
    @JsonProperty("expiry_at")
    private Long expiryAt;

    /**
     * No args constructor for use in serialization
     */
    public AccessToken() {
    }

    @JsonProperty("token")
    public String getToken() {
        return token;
    }

    @JsonProperty("token")
    public void setToken(String token) {
        this.token = token;
    }

    @JsonProperty("expiry_at")
    public Long getExpiryAt() {
        return expiryAt;
    }

    @JsonProperty("expiry_at")
    public void setExpiryAt(Long expiryAt) {
        this.expiryAt = expiryAt;
    }
}
