/*
 * Holds the single message field the server returns for calls that answer with text only, read and
 * written by Jackson through the @JsonProperty accessors.
 */
package com.talrinix.android.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Plain answer of the server: a message.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "message"
})
public class MessageResponse {

    // Unknown fields in the answer are ignored, so a reply with extra keys still parses into just
    // this message.
    @JsonProperty("message")
    private String message;

    /**
     * No args constructor for use in serialization
     */
    public MessageResponse() {
    }

    // Null when the server omitted the field; callers must allow for that.
    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("message")
    public void setMessage(String message) {
        this.message = message;
    }
}
