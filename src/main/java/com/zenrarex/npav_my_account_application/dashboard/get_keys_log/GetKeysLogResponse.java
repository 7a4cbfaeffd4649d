/*
 * Gson target for a key-log reply: a string "status" plus a "res" array whose entries each hold
 * six integer counters, among them a user number and expiry counts. Unlike GetNpavKeysResponse,
 * the status here is a String, so callers compare or parse it as text.
 */
package com.zenrarex.npav_my_account_application.dashboard.get_keys_log;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetKeysLogResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("res")
    public List<KeysLogs> keysLogsList;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<KeysLogs> getKeysLogsList() {
        return keysLogsList;
    }

    public void setKeysLogsList(List<KeysLogs> keysLogsList) {
        this.keysLogsList = keysLogsList;
    }

    /**
     * One element of "res". Every field is a JSON integer, so a missing key leaves 0, and a
     * non-numeric value makes Gson fail the whole parse.
     */
    public class KeysLogs {

        @SerializedName("keyaddpopup")
        public int keyaddpopup;

        @SerializedName("userNo")
        public int userNo;

        @SerializedName("expiredinthirty")
        public int expiredinthirty;

        @SerializedName("expired")
        public int expired;

        @SerializedName("mobilekey")
        public int mobilekey;

        @SerializedName("win10")
        public int win10;

        public int getKeyaddpopup() {
            return keyaddpopup;
        }

        public void setKeyaddpopup(int keyaddpopup) {
            this.keyaddpopup = keyaddpopup;
        }

        public int getUserNo() {
            return userNo;
        }

        public void setUserNo(int userNo) {
            this.userNo = userNo;
        }

        public int getExpiredinthirty() {
            return expiredinthirty;
        }

        public void setExpiredinthirty(int expiredinthirty) {
            this.expiredinthirty = expiredinthirty;
        }

        public int getExpired() {
            return expired;
        }

        public void setExpired(int expired) {
            this.expired = expired;
        }

        /**
         * mobilekey and win10 have getters but no setters, so only Gson reflection fills them.
         */
        public int getMobilekey() {
            return mobilekey;
        }

        public int getWin10() {
            return win10;
        }
    }
}
