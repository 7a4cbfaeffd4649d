/*
 * Gson model of the sign-in answer: the JSON keys status, token and res fill the three public
 * fields, and each entry of res becomes a LoginData holding first name, last name, email and
 * mobile number. The getters hand back the fields as they are.
 */
package com.zenrarex.npav_my_account_application.sign_in;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the sign-in call: status "1" to "6", and on "1" the session token and the profile.
 */
public class SignInResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("token")
    public String token;

    /**
     * Filled from the JSON key res. The annotation, not the field name, ties the two, so the field
     * can be renamed without losing the mapping.
     */
    @SerializedName("res")
    public List<LoginData> loginDataList;

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public List<LoginData> getLoginDataList() {
        return loginDataList;
    }

    public class LoginData {

        @SerializedName("firstname")
        public String firstname;

        @SerializedName("lastname")
        public String lastname;

        @SerializedName("email")
        public String email;

        @SerializedName("mobile_number")
        public String mobile_number;

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public String getEmail() {
            return email;
        }

        public String getMobile_number() {
            return mobile_number;
        }
    }
}
