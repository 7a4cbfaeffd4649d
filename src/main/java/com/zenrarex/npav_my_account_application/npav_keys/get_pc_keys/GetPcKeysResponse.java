/*
 * Gson data holder for the server's list of PC keys: a text status and, under "res", one entry per
 * key with the key, the machine's names, location and address, free-form comments, and the expiry,
 * update and report figures. Gson fills the fields from the JSON names in the annotations. The
 * getters only read what was parsed, and nothing here changes it afterwards.
 */
package com.zenrarex.npav_my_account_application.npav_keys.get_pc_keys;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The account's PC keys with what the key details screen shows of each.
 */
public class GetPcKeysResponse {
    @SerializedName("status")
    private String status;

    /**
     * The JSON name is "res" while the Java field is responseList, so the field can be renamed
     * freely but changing the annotation stops the list from being parsed.
     */
    @SerializedName("res")
    private List<Response> responseList;

    public String getStatus() {
        return status;
    }

    public List<Response> getResponseList() {
        return responseList;
    }

    /**
     * NpavKeysAdapter reads four values of each entry (machine name, key, expiry date and dayleft)
     * to fill one grid cell, and hands the whole entry to its callback on a tap.
     */
    public class Response {
        @SerializedName("id")
        private int id;

        @SerializedName("npavkey")
        private String npavkey;

        @SerializedName("machine_name")
        private String machine_name;

        @SerializedName("friendly_name")
        private String friendly_name;

        @SerializedName("location")
        private String location;

        @SerializedName("ip")
        private String ip;

        @SerializedName("comments")
        private String comments;

        @SerializedName("pc")
        private String pc;

        /**
         * Kept as the server's text; the adapter passes it through
         * ChangeDateFormat.changeFormatInNormal for display instead of parsing it here.
         */
        @SerializedName("expiry_date")
        private String expiry_date;

        @SerializedName("updated_till")
        private String updated_till;

        /** Days until the expiry date; negative once expired. */
        @SerializedName("dayleft")
        private int dayleft;

        /** Days since the PC last updated. */
        @SerializedName("update_day_count")
        private int update_day_count;

        /** Reports the PC has sent. */
        @SerializedName("total_request")
        private int total_request;

        public int getId() {
            return id;
        }

        public String getNpavkey() {
            return npavkey;
        }

        public String getMachine_name() {
            return machine_name;
        }

        public String getFriendly_name() {
            return friendly_name;
        }

        public String getLocation() {
            return location;
        }

        public String getIp() {
            return ip;
        }

        public String getComments() {
            return comments;
        }

        public String getPc() {
            return pc;
        }

        public String getExpiry_date() {
            return expiry_date;
        }

        public String getUpdated_till() {
            return updated_till;
        }

        /**
         * The sign of this number, not the expiry text, picks the adapter's color: 0 or more draws
         * indigo, below 0 draws red.
         */
        public int getDayleft() {
            return dayleft;
        }

        public int getUpdate_day_count() {
            return update_day_count;
        }

        public int getTotal_request() {
            return total_request;
        }
    }
}
