/*
 * Carries the sign-in data sent to the OTP verification call: the number, the code the user
 * entered, and values describing this device and client. Jackson writes it with the @JsonProperty
 * names and omits null strings, while the Parcelable methods let it travel between screens,
 * writing and reading its six fields in one fixed order.
 */
package com.talrinix.android.api.model.login;

import android.os.Parcel;
import android.os.Parcelable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Sign-in request: the number, the code the user typed and this device.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "country_code",
        "phone_number",
        "otp",
        "device_id",
        "client",
        "gcm_id"
})
public class LoginRequest implements Parcelable {

    // Android uses this to rebuild requests from a Parcel, singly or as arrays.
    public static final Creator<LoginRequest> CREATOR = new Creator<LoginRequest>() {
        @Override
        public LoginRequest createFromParcel(Parcel in) {
            return new LoginRequest(in);
        }

        @Override
        public LoginRequest[] newArray(int size) {
            return new LoginRequest[size];
        }
    };
    // Set from the chosen country; together with phoneNumber it identifies the account.
    @JsonProperty("country_code")
    private String countryCode;
    @JsonProperty("phone_number")
    private String phoneNumber;
    // Held as an int, so it goes out as a JSON number: leading zeros cannot be kept, and an unset
    // code is sent as 0 rather than left out.
    @JsonProperty("otp")
    private int otp;
    // Null values are left out of the JSON because of NON_NULL.
    @JsonProperty("device_id")
    private String deviceId;
    // Identifies the kind of client signing in.
    @JsonProperty("client")
    private String client;
    // Push registration id sent with sign-in; omitted from the JSON while null.
    @JsonProperty("gcm_id")
    private String gcmId;

    /**
     * No args constructor for use in serialization
     */
    public LoginRequest() {
    }

    // Reads in the same order writeToParcel writes.
    protected LoginRequest(Parcel in) {
        // Must read in the same order writeToParcel writes; the int sits third, between the number
        // and the device id.
        countryCode = in.readString();
        phoneNumber = in.readString();
        // Read with readInt to match writeInt; reading it as a string would shift every later
        // field.
        otp = in.readInt();
        deviceId = in.readString();
        client = in.readString();
        gcmId = in.readString();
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

    @JsonProperty("otp")
    public int getOtp() {
        return otp;
    }

    @JsonProperty("otp")
    public void setOtp(int otp) {
        this.otp = otp;
    }

    @JsonProperty("device_id")
    public String getDeviceId() {
        return deviceId;
    }

    @JsonProperty("device_id")
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @JsonProperty("client")
    public String getClient() {
        return client;
    }

    @JsonProperty("client")
    public void setClient(String client) {
        this.client = client;
    }

    @JsonProperty("gcm_id")
    public String getGcmId() {
        return gcmId;
    }

    @JsonProperty("gcm_id")
    public void setGcmId(String gcmId) {
        this.gcmId = gcmId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Write order must match the Parcel constructor.
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Strings and the int are written in field order, which the Parcel constructor depends on.
        parcel.writeString(countryCode);
        parcel.writeString(phoneNumber);
        parcel.writeInt(otp);
        parcel.writeString(deviceId);
        parcel.writeString(client);
        parcel.writeString(gcmId);
    }
}
