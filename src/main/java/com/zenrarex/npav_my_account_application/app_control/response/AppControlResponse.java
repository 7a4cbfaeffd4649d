/*
 * Gson fills this class from the getAppData reply: a status, plus a "res" array whose elements
 * become Res objects. Each Res field is read from the JSON key named in its @SerializedName. The
 * Res fields line up one to one, in order, with AppControlPojo's constructor parameters, so a row
 * can be turned into the adapter's model field by field. A missing key leaves an int at 0 and a
 * String null, and nothing here checks the values.
 */
package com.zenrarex.npav_my_account_application.app_control.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the applications seen on a pc. Every row carries count, the number of rows that
 * match the request in all pages, and fstatus, 1 when the application is blocked.
 */
public class AppControlResponse {

    @SerializedName("status")
    public int status;

    /**
     * This is null when the reply has no "res" key, so callers check it before reading any rows.
     */
    @SerializedName("res")
    public List<Res> res;

    public int getStatus() {
        return status;
    }

    public List<Res> getRes() {
        return res;
    }

    public class Res {

        @SerializedName("id")
        public int id;

        @SerializedName("userid")
        public int userid;

        @SerializedName("keynpav")
        public String keynpav;

        @SerializedName("appid")
        public String appid;

        @SerializedName("path_md5")
        public String path_md5;

        @SerializedName("rmd5")
        public String rmd5;

        @SerializedName("full_md5")
        public String full_md5;

        /**
         * This is the application name the list shows; tapping it opens the version dialog.
         */
        @SerializedName("exe")
        public String exe;

        /**
         * This is the path column of the list; tapping it shows the full path.
         */
        @SerializedName("fp")
        public String fp;

        @SerializedName("version_md5")
        public String version_md5;

        @SerializedName("digital_signer")
        public String digital_signer;

        /**
         * The product name is not shown in the row; it appears only in the dialog opened from the
         * company name.
         */
        @SerializedName("product_name")
        public String product_name;

        @SerializedName("company_name")
        public String company_name;

        /**
         * The first-seen date stays a raw string here; the list reformats it with ChangeDateFormat
         * only when a row is displayed.
         */
        @SerializedName("fs")
        public String fs;

        @SerializedName("version_num")
        public String version_num;

        @SerializedName("createdDate")
        public String createdDate;

        @SerializedName("updatedDate")
        public String updatedDate;

        @SerializedName("count")
        public int count;

        @SerializedName("fstatus")
        public int fstatus;

        public int getId() {
            return id;
        }

        public int getUserid() {
            return userid;
        }

        public String getKeynpav() {
            return keynpav;
        }

        public String getAppid() {
            return appid;
        }

        public String getPath_md5() {
            return path_md5;
        }

        public String getRmd5() {
            return rmd5;
        }

        public String getFull_md5() {
            return full_md5;
        }

        public String getExe() {
            return exe;
        }

        public String getFp() {
            return fp;
        }

        public String getVersion_md5() {
            return version_md5;
        }

        public String getDigital_signer() {
            return digital_signer;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getFs() {
            return fs;
        }

        public String getVersion_num() {
            return version_num;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public String getUpdatedDate() {
            return updatedDate;
        }

        public int getCount() {
            return count;
        }

        public int getFstatus() {
            return fstatus;
        }
    }
}
