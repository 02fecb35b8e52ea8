/*
 * Represents one phonebook entry that is sent to the server, returned by it, and passed between
 * screens as a Parcelable. Jackson maps its fields by the @JsonProperty names, leaving out nulls
 * when writing, and the Parcel constructor rebuilds an instance from what writeToParcel wrote.
 * Identity for equals and hashCode is the pair of country code and phone number alone, so sets and
 * list lookups treat a server copy and a local copy of the same number as one contact whatever
 * their other fields.
 */
package com.talrinix.android.api.model.contacts;

import android.os.Parcel;
import android.os.Parcelable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import java.util.Arrays;

/**
 * A phonebook entry; the server fills id, image and user name for registered users.
 * Two contacts are equal when country code and phone number match, since the server's copies
 * carry no local name.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "_id",
        "local_name",
        "phone_number",
        "country_code",
        "image_url",
        "user_name",
        "tracked"
})
public class Contact implements Parcelable {

    // Android uses this to rebuild contacts from a Parcel, one at a time or as arrays.
    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
    // Server id; null for a number that isn't a registered user.
    @JsonProperty("_id")
    private String id;
    @JsonProperty("local_name")
    private String localName;
    @JsonProperty("phone_number")
    private String phoneNumber;
    @JsonProperty("country_code")
    private String countryCode;
    @JsonProperty("image_url")
    private String imageUrl;
    @JsonProperty("user_name")
    private String userName;
    // A primitive, so a missing "tracked" field reads as false, and NON_NULL never omits it when
    // writing.
    @JsonProperty("tracked")
    private boolean tracked;

    /**
     * No args constructor for use in serialization
     */
    public Contact() {
    }

    // Reads in the same order writeToParcel writes.
    protected Contact(Parcel in) {
        // A field added to the class must be read here and written in writeToParcel at the same
        // position, or every later field shifts.
        id = in.readString();
        localName = in.readString();
        phoneNumber = in.readString();
        countryCode = in.readString();
        imageUrl = in.readString();
        userName = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false.
        tracked = in.readByte() != 0;
    }

    @JsonProperty("_id")
    public String getId() {
        return id;
    }

    @JsonProperty("_id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("local_name")
    public String getLocalName() {
        return localName;
    }

    @JsonProperty("local_name")
    public void setLocalName(String localName) {
        this.localName = localName;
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

    @JsonProperty("image_url")
    public String getImageUrl() {
        return imageUrl;
    }

    @JsonProperty("image_url")
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @JsonProperty("user_name")
    public String getUserName() {
        return userName;
    }

    @JsonProperty("user_name")
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @JsonProperty("tracked")
    public boolean isTracked() {
        return tracked;
    }

    @JsonProperty("tracked")
    public void setTracked(boolean tracked) {
        this.tracked = tracked;
    }

    // Subclass instances can equal a Contact, since the test is instanceof rather than an exact
    // class match.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Contact)) return false;
        Contact contact = (Contact) o;
        // Arrays.equals compares element by element and treats two nulls as equal, so code "44"
        // with number "7000" equals any other contact with those values, whatever its name, id or
        // image.
        return Arrays.equals(new Object[]{countryCode, phoneNumber}, new Object[]{contact.countryCode, contact.phoneNumber});
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal contacts always share a hash code and
        // HashSet or HashMap keep one of each number.
        return Arrays.hashCode(new Object[]{countryCode, phoneNumber});
    }

    // No file descriptors are written, so no special content flags.
    @Override
    public int describeContents() {
        return 0;
    }

    // Write order must match the Parcel constructor.
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The six strings go first, in field order, then the boolean as a byte.
        parcel.writeString(id);
        parcel.writeString(localName);
        parcel.writeString(phoneNumber);
        parcel.writeString(countryCode);
        parcel.writeString(imageUrl);
        parcel.writeString(userName);
        parcel.writeByte(tracked ? (byte) 1 : (byte) 0);
    }
}
