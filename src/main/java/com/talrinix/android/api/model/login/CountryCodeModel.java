/*
 * Describes one country the server offers for sign-in, read from the country code list by Jackson.
 * toString gives the label shown to the user, so a list widget that prints items with toString
 * shows names with their dialing codes.
 */
package com.talrinix.android.api.model.login;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * A country the server serves; code is the calling code without "+".
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "country",
        "code",
        "iso"
})
public class CountryCodeModel {

    // Display name of the country, used only by toString here.
    @JsonProperty("country")
    private String country;
    // Sent back to the server as the country_code of the OTP and sign-in requests.
    @JsonProperty("code")
    private String code;
    // The country's ISO code as the server sends it.
    @JsonProperty("iso")
    private String iso;

    /**
     * No args constructor for use in serialization
     */
    public CountryCodeModel() {
    }

    @JsonProperty("country")
    public String getCountry() {
        return country;
    }

    @JsonProperty("country")
    public void setCountry(String country) {
        this.country = country;
    }

    @JsonProperty("code")
    public String getCode() {
        return code;
    }

    @JsonProperty("code")
    public void setCode(String code) {
        this.code = code;
    }

    @JsonProperty("iso")
    public String getIso() {
        return iso;
    }

    @JsonProperty("iso")
    public void setIso(String iso) {
        this.iso = iso;
    }

    @Override
    public String toString() {
        // For country "Kenya" and code "254" this gives "Kenya (+254)"; a missing field prints as
        // "null".
        return country + " (+" + code + ")";
    }
}
