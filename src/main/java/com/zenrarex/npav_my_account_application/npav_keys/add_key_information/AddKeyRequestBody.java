/*
 * Carries the seven add-key values in public fields whose names are the JSON keys. The constructor
 * copies its arguments in the given order, and two names change on the way: alternateEmail goes to
 * alt_email and msisdnCountryCode goes to country_code.
 */
package com.zenrarex.npav_my_account_application.npav_keys.add_key_information;

/**
 * The key details sent from the add-key dialog. Fields are named as the JSON keys.
 */
public class AddKeyRequestBody {

    public String npavkey;
    public String msisdn;
    public String email;
    public String alt_email;
    public String country_code;
    public String productkey;
    public String product_name;

    /**
     * Arguments are positional and all Strings, so swapping two of them (say email and
     * alternateEmail) still compiles but sends the values under the wrong keys.
     */
    public AddKeyRequestBody(String npavKey, String msisdn, String email, String alternateEmail,
                             String msisdnCountryCode, String productKey, String productName) {
        this.npavkey = npavKey;
        this.msisdn = msisdn;
        this.email = email;
        this.alt_email = alternateEmail;
        this.country_code = msisdnCountryCode;
        this.productkey = productKey;
        this.product_name = productName;
    }
}
