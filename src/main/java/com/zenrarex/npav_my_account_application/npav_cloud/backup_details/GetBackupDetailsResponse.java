/*
 * Gson model for the backup list: Gson fills the private fields by their SerializedName keys, and
 * the getters only read them. The status is text, so callers compare it with "1" as a string.
 */
package com.zenrarex.npav_my_account_application.npav_cloud.backup_details;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The backups of one desktop key, newest first: status "1" with the backups under "res".
 */
public class GetBackupDetailsResponse {
    @SerializedName("status")
    private String status;

    /**
     * Stays null when the answer has no "res", which BackUpDetailsActivity checks before looping.
     */
    @SerializedName("res")
    private List<Backup> backupList;

    public String getStatus() {
        return status;
    }

    public List<Backup> getBackupList() {
        return backupList;
    }

    /**
     * Every value, counts and sizes included, is kept as received text and is not parsed.
     */
    public class Backup {
        @SerializedName("backup_date")
        private String backup_date;

        @SerializedName("files")
        private String files;

        @SerializedName("size")
        private String size;

        public String getBackup_date() {
            return backup_date;
        }

        public String getFiles() {
            return files;
        }

        public String getSize() {
            return size;
        }
    }
}
