/*
 * Gson fills these fields from the JSON "status" and "res" keys. Callers check getStatus before
 * they use getResponse, whose inner Response holds the contact values and the two verification
 * flags.
 */
package com.zenrarex.npav_my_account_application.npav_mobile_security.mobile_security_responses;

import com.google.gson.annotations.SerializedName;

/**
 * The account's contacts and whether each one is verified (1) or not (0). Status 1 carries them
 * in "res".
 */
public class GetVerifiedStatusResponse {
    @SerializedName("status")
    private int status;

    @SerializedName("res")
    private Response response;

    public int getStatus() {
        return status;
    }

    public Response getResponse() {
        return response;
    }

    /**
     * Read only when status is 1. The two flags stay plain ints, so callers compare them with 1
     * rather than treating them as booleans.
     */
    public class Response {
        @SerializedName("mobile_number")
        private String mobile_number;

        @SerializedName("email")
        private String email;

        @SerializedName("verifiedfromMail")
        private int verifiedfromMail;

        @SerializedName("verifiedfromMobile")
        private int verifiedfromMobile;

        public String getMobile_number() {
            return mobile_number;
        }

        public String getEmail() {
            return email;
        }

        public int getVerifiedfromMail() {
            return verifiedfromMail;
        }

        public int getVerifiedfromMobile() {
            return verifiedfromMobile;
        }
    }
}
