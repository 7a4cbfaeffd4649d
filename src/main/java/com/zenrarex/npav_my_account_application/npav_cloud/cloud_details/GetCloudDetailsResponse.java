/*
 * Gson model for the stored-folder list: fields are filled by their SerializedName keys and
 * exposed through read-only getters. The status stays text and is compared with "1" as a string.
 */
package com.zenrarex.npav_my_account_application.npav_cloud.cloud_details;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * What is stored in the cloud for one desktop key: status "1" with the stored folders under "res".
 */
public class GetCloudDetailsResponse {
    @SerializedName("status")
    private String status;

    /**
     * Null when the answer has no "res", which CloudDetailsActivity checks.
     */
    @SerializedName("res")
    private List<Item> itemList;

    public String getStatus() {
        return status;
    }

    public List<Item> getItemList() {
        return itemList;
    }

    /**
     * All four values are text as received. Size is shown with "GB" appended, and the modified
     * date goes through ChangeDateFormat.
     */
    public class Item {
        @SerializedName("name")
        private String name;

        @SerializedName("files")
        private String files;

        @SerializedName("size")
        private String size;

        @SerializedName("modified")
        private String modified;

        public String getName() {
            return name;
        }

        public String getFiles() {
            return files;
        }

        public String getSize() {
            return size;
        }

        public String getModified() {
            return modified;
        }
    }
}
