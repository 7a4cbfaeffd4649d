package com.zenrarex.npav_my_account_application.npav_cloud.get_desktop_key;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The account's desktop (PC) keys.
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

		public int getId() {
			return id;
		}

		public String getNpavkey() {
			return npavkey;
		}

		public String getMachine_name() {
			return machine_name;
		}
	}
}
