/*
 * Gson maps the reply's status and its "res" array; each array element becomes a
 * GetValuesForFields holding five strings keyed by @SerializedName. At the top level only status
 * has a getter, so the list is read through the public field.
 */
package com.zenrarex.npav_my_account_application.create_ticket.get_values_of_fields_on_create_ticket;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The account's profile fields, read by the support form and by the home screen's profile.
 */
public class GetValuesForFieldsResponse {

    @SerializedName("status")
    public int status;

    /**
     * The list is null when the reply has no "res" key.
     */
    @SerializedName("res")
    public List<GetValuesForFields> getValuesForFieldsList;

    public int getStatus() {
        return status;
    }

    public class GetValuesForFields {

        @SerializedName("firstname")
        public String firstname;

        @SerializedName("email")
        public String email;

        @SerializedName("mobile_number")
        public String mobile_number;

        @SerializedName("city")
        public String city;

        @SerializedName("district")
        public String district;

        public String getFirstname() {
            return firstname;
        }

        public String getEmail() {
            return email;
        }

        public String getMobile_number() {
            return mobile_number;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }
    }
}
