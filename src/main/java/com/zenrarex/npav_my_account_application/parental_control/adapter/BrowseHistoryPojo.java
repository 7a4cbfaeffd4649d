/*
 * Gson model for a browse-history response: a status flag plus a list of days, each holding its
 * visited-URL entries with a date, a visit count, an action code and blocked and allowed counts.
 * Gson fills the private fields by reflection from the JSON keys named in each @SerializedName,
 * and the getters only read them back.
 */
package com.zenrarex.npav_my_account_application.parental_control.adapter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BrowseHistoryPojo {
    @SerializedName("status")
    private boolean status;

    /**
     * Gson leaves a field whose key is absent at its default, so a missing "res" gives null here
     * rather than an empty list. Missing numbers in Data read as 0.
     */
    @SerializedName("res")
    private List<Res> resList;

    public boolean isStatus() {
        return status;
    }

    public List<Res> getResList() {
        return resList;
    }

    public class Res {
        @SerializedName("Day")
        private String Day;

        @SerializedName("data")
        private List<Data> data;

        public String getDay() {
            return Day;
        }

        public List<Data> getData() {
            return data;
        }

        public class Data {
            @SerializedName("browsing_date")
            private String browsingDate;

            @SerializedName("visit_count")
            private int visitCount;

            @SerializedName("URL")
            private String url;

            @SerializedName("action")
            private int action;

            @SerializedName("BlockedCount")
            private int blockedCount;

            @SerializedName("AllowCount")
            private int allowCount;

            public String getBrowsingDate() {
                return browsingDate;
            }

            public int getAction() {
                return action;
            }

            public String getUrl() {
                return url;
            }

            public int getBlockedCount() {
                return blockedCount;
            }

            public int getAllowCount() {
                return allowCount;
            }

            public int getVisitCount() {
                return visitCount;
            }
        }
    }
}
