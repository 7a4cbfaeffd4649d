package com.zenrarex.npav_my_account_application.npav_cloud.get_desktop_key;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The account's desktop (PC) keys, each with its cloud backup summary: the storage expiry, the
 * last backup, the number of files stored and the space used and bought, in GB.
 */
public class GetDesktopKeysResponse {
	@SerializedName("status")
	private String status;

	@SerializedName("res")
	private List<Response> responseList;

	public String getStatus() {
		return status;
	}

	public List<Response> getResponseList() {
		return responseList;
	}

	public class Response {
		@SerializedName("id")
		private int id;

		@SerializedName("npavkey")
		private String npavkey;

		@SerializedName("machine_name")
		private String machine_name;

		@SerializedName("expiry_date")
		private String expiry_date;

		@SerializedName("backup_date")
		private String backup_date;

		@SerializedName("filecount")
		private String filecount;

		@SerializedName("spaceused")
		private String spaceused;

		@SerializedName("totalspace")
		private String totalspace;

		public int getId() {
			return id;
		}

		public String getNpavkey() {
			return npavkey;
		}

		public String getMachine_name() {
			return machine_name;
		}

		public String getExpiry_date() {
			return expiry_date;
		}

		public String getBackup_date() {
			return backup_date;
		}

		public String getFilecount() {
			return filecount;
		}

		public String getSpaceused() {
			return spaceused;
		}

		public String getTotalspace() {
			return totalspace;
		}
	}
}
