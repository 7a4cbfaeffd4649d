package com.zenrarex.npav_my_account_application.npav_keys.renew_key;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer to a renewal request: status 1 when an order for the renewal exists (its number in
 * orderNo), 2 when none does yet.
 */
public class RenewRequestResponse {
    @SerializedName("status")
    private String status;

    @SerializedName("res")
    private List<Data> dataList;

    public String getStatus() {
        return status;
    }

    public List<Data> getDataList() {
        return dataList;
    }

    public class Data {
        @SerializedName("randomRenewalId")
        private String randomRenewalId;

        @SerializedName("oldnpavkey")
        private String oldnpavkey;

        @SerializedName("orderNo")
        private String orderNo;

        public String getRandomRenewalId() {
            return randomRenewalId;
        }

        public String getOldnpavkey() {
            return oldnpavkey;
        }

        public String getOrderNo() {
            return orderNo;
        }
    }
}
