/*
 * Holds the Gson-parsed reply that lists machine entries: a "status" string and, under "res", one
 * KeyNpavResponse per machine with its id, key, machine name, comments and days left.
 */
package com.zenrarex.npav_my_account_application.purchase_info.get_machine_details_response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetMachineNameResponse {

    /**
     * Null when the reply has no "res" key, and empty when the reply sends an empty array.
     */
    @SerializedName("res")
    public List<KeyNpavResponse> keyNpavResponseList;

    @SerializedName("status")
    public String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<KeyNpavResponse> getKeyNpavResponseList() {
        return keyNpavResponseList;
    }

    public void setKeyNpavResponseList(List<KeyNpavResponse> keyNpavResponseList) {
        this.keyNpavResponseList = keyNpavResponseList;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing GetMachineNameResponse.
     * Keys missing from the JSON leave the int fields at 0 and the String fields null.
     */
    public class KeyNpavResponse{

        @SerializedName("id")
        public int id;

        @SerializedName("npavkey")
        public String npavkey;

        @SerializedName("machine_name")
        public String machine_name;

        @SerializedName("comments")
        public String comments;

        /**
         * A value of 0 cannot be told apart from an absent "dayleft" key.
         */
        @SerializedName("dayleft")
        public int dayleft;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNpavkey() {
            return npavkey;
        }

        public void setNpavkey(String npavkey) {
            this.npavkey = npavkey;
        }

        public String getMachine_name() {
            return machine_name;
        }

        public void setMachine_name(String machine_name) {
            this.machine_name = machine_name;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public int getDayleft() {
            return dayleft;
        }

        public void setDayleft(int dayleft) {
            this.dayleft = dayleft;
        }
    }

}
