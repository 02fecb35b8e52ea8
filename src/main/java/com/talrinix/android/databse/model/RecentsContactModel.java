/*
 * Plain holder for one call-log entry: string fields only, with a getter and setter for each and
 * no checks or defaults. Every field is null until its setter runs. Because the time is held as
 * text, sorting or formatting it means parsing it to a long first.
 */
package com.talrinix.android.databse.model;

/**
 * One row of the call log: who was called or called, the call type (incoming_call, outgoing_call
 * or missed_call) and the time in epoch milliseconds, as DataSource stores them.
 */
public class RecentsContactModel {

    private String _id;
    private String countryCode;
    private String phoneNumber;
    private String imageUrl;
    private String userName;
    /**
     * Kept beside userName; the class holds both and picks neither.
     */
    private String localName;
    private String callType;
    /**
     * String order differs from number order when lengths differ, for example "9" sorts after
     * "10", so compare times as parsed longs.
     */
    private String timeStamp;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
