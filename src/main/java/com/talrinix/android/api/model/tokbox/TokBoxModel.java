/*
 * Holds the OpenTok token and session ID returned when a call is started. It maps them to the JSON
 * keys opentok_token and opentok_session_id for Jackson and writes them to a Parcel so the model
 * can pass between Android components. Unknown JSON keys are kept in additionalProperties, but
 * only the two named fields survive parcelling.
 */
package com.talrinix.android.api.model.tokbox;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * Null fields are left out when serialising, so a model whose session ID is null writes only the
 * token.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "opentok_token",
        "opentok_session_id"
})
public class TokBoxModel implements Parcelable {

    // Rebuilds instances through the Parcel constructor, while newArray only allocates an empty
    // typed array.
    public static final Creator<TokBoxModel> CREATOR = new Creator<TokBoxModel>() {
        @Override
        public TokBoxModel createFromParcel(Parcel in) {
            return new TokBoxModel(in);
        }

        @Override
        public TokBoxModel[] newArray(int size) {
            return new TokBoxModel[size];
        }
    };
    @JsonProperty("opentok_token")
    private String opentokToken;
    @JsonProperty("opentok_session_id")
    private String opentokSessionId;
    // Unknown JSON keys are collected here through setAdditionalProperty and written back through
    // getAdditionalProperties. The map is not parcelled, so it is empty after a round trip through
    // CREATOR.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    /**
     * No args constructor for use in serialization
     */
    public TokBoxModel() {
    }

    // Must read in the same order writeToParcel writes, token first and then session ID. Swapping
    // the order on either side would silently exchange the two values.
    protected TokBoxModel(Parcel in) {
        opentokToken = in.readString();
        opentokSessionId = in.readString();
    }

    @JsonProperty("opentok_token")
    public String getOpentokToken() {
        return opentokToken;
    }

    @JsonProperty("opentok_token")
    public void setOpentokToken(String opentokToken) {

        this.opentokToken = opentokToken;
    }

    @JsonProperty("opentok_session_id")
    public String getOpentokSessionId() {
        return opentokSessionId;
    }

    @JsonProperty("opentok_session_id")
    public void setOpentokSessionId(String opentokSessionId) {

        this.opentokSessionId = opentokSessionId;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, so a caller's changes alter this object.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // A repeated key overwrites the earlier value.
        this.additionalProperties.put(name, value);
    }

    @Override
    public int describeContents() {
        // Returns zero because the model writes only strings to the Parcel and no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(opentokToken);
        parcel.writeString(opentokSessionId);
    }
}
