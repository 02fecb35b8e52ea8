/*
 * Holds the caller's id, number, name and picture read from an incoming-call push message by
 * Jackson, and carries them between components as a Parcelable. writeToParcel and the Parcel
 * constructor move the five strings in one fixed order.
 */
package com.talrinix.android.api.model.incomingcall;

import android.os.Parcel;
import android.os.Parcelable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Who is calling, as the push message tells it.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "_id",
        "phone_number",
        "country_code",
        "user_name",
        "image_url"
})
public class CallerDetails implements Parcelable {

    // Lets Android rebuild caller details from a Parcel, singly or as arrays.
    public static final Creator<CallerDetails> CREATOR = new Creator<CallerDetails>() {
        @Override
        public CallerDetails createFromParcel(Parcel in) {
            return new CallerDetails(in);
        }

        @Override
        public CallerDetails[] newArray(int size) {
            return new CallerDetails[size];
        }
    };
    // Any field absent from the message stays null, and NON_NULL leaves it out when written back
    // to JSON.
    @JsonProperty("_id")
    private String id;
    @JsonProperty("phone_number")
    private String phoneNumber;
    @JsonProperty("country_code")
    private String countryCode;
    @JsonProperty("user_name")
    private String userName;
    @JsonProperty("image_url")
    private String imageUrl;

    /**
     * No args constructor for use in serialization
     */
    public CallerDetails() {
    }

    // Reads in the same order writeToParcel writes.
    protected CallerDetails(Parcel in) {
        // Any field added must be read here and written in writeToParcel at the same position.
        id = in.readString();
        phoneNumber = in.readString();
        countryCode = in.readString();
        userName = in.readString();
        imageUrl = in.readString();
    }

    @JsonProperty("_id")
    public String getId() {
        return id;
    }

    @JsonProperty("_id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("phone_number")
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @JsonProperty("phone_number")
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @JsonProperty("country_code")
    public String getCountryCode() {
        return countryCode;
    }

    @JsonProperty("country_code")
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @JsonProperty("user_name")
    public String getUserName() {
        return userName;
    }

    @JsonProperty("user_name")
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @JsonProperty("image_url")
    public String getImageUrl() {
        return imageUrl;
    }

    @JsonProperty("image_url")
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    // Only strings are written, so no special content flags.
    @Override
    public int describeContents() {
        return 0;
    }

    // Write order must match the Parcel constructor.
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // All five values are strings; a null is written as null and read back as null.
        parcel.writeString(id);
        parcel.writeString(phoneNumber);
        parcel.writeString(countryCode);
        parcel.writeString(userName);
        parcel.writeString(imageUrl);
    }
}
