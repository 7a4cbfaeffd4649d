/*
 * Gson maps the reply's top-level status and its "res" array onto this class. Each array element
 * becomes a Res whose fields take the JSON keys named in @SerializedName. Every field is public
 * and also has a getter. Nothing here checks the values, so a missing key leaves an int at 0 and a
 * String null.
 */
package com.zenrarex.npav_my_account_application.app_control.application_status.application_status;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the block and unblock requests sent for a key. commType is 1 for a block and 0 for
 * an unblock; status is 0 while the pc has not carried the request out, and 1 once it has.
 */
public class GetBlockProcessInfoResponse {

    /**
     * This is the outcome of the call as a whole, separate from Res.status, which tracks a single
     * request.
     */
    @SerializedName("status")
    public int status;

    /**
     * This is null when the reply has no "res" key, so callers check it before iterating over the
     * rows.
     */
    @SerializedName("res")
    public List<Res> resList;

    public int getStatus() {
        return status;
    }

    public List<Res> getResList() {
        return resList;
    }

    public class Res {

        @SerializedName("id")
        public int id;

        @SerializedName("npavkey")
        public String npavkey;

        @SerializedName("appid")
        public int appid;

        @SerializedName("userid")
        public int userid;

        @SerializedName("commType")
        public int commType;

        /**
         * The date is kept as the raw string the server sends; nothing here parses or formats it.
         */
        @SerializedName("createdDate")
        public String createdDate;

        @SerializedName("updatedDate")
        public String updatedDate;

        @SerializedName("status")
        public int status;

        @SerializedName("username")
        public String username;

        @SerializedName("fp")
        public String fp;

        @SerializedName("registerappid")
        public int registerappid;

        @SerializedName("count")
        public int count;

        @SerializedName("appname")
        public String appname;

        public int getId() {
            return id;
        }

        public String getNpavkey() {
            return npavkey;
        }

        public int getAppid() {
            return appid;
        }

        public int getUserid() {
            return userid;
        }

        public int getCommType() {
            return commType;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public String getUpdatedDate() {
            return updatedDate;
        }

        public int getStatus() {
            return status;
        }

        public String getUsername() {
            return username;
        }

        public String getFp() {
            return fp;
        }

        public int getRegisterappid() {
            return registerappid;
        }

        public int getCount() {
            return count;
        }

        public String getAppname() {
            return appname;
        }
    }
}
