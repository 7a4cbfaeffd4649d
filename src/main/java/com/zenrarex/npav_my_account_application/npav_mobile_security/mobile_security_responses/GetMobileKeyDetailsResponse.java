/*
 * Models the JSON body of a mobile key details reply for Gson: a status string plus a "res" array
 * whose elements become Response objects. Each field carries a @SerializedName, so the Java name
 * can differ from the JSON key, as responseList does for "res". The getters and setters only read
 * and write fields and never check or convert a value, so dates and storage figures stay as the
 * strings found in the JSON.
 */
package com.zenrarex.npav_my_account_application.npav_mobile_security.mobile_security_responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetMobileKeyDetailsResponse {
	@SerializedName("status")
	private String status;

	/**
	 * Bound to the JSON key "res"; Gson leaves this null when the key is absent, so callers have
	 * to check it before iterating.
	 */
	@SerializedName("res")
	private List<Response> responseList;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<Response> getResponseList() {
		return responseList;
	}

	public void setResponseList(List<Response> responseList) {
		this.responseList = responseList;
	}

	/**
	 * One element of the "res" array. It is a non-static inner class, so every instance is tied to
	 * an enclosing GetMobileKeyDetailsResponse, and its field names follow the JSON keys, odd
	 * casing included.
	 */
	public class Response {
		@SerializedName("id")
		private int id;

		@SerializedName("mobilekey")
		private String mobilekey;

		@SerializedName("userid")
		private int userid;

		@SerializedName("updateDate")
		private String updateDate;

		@SerializedName("expDate")
		private String expDate;

		@SerializedName("ModelName")
		private String ModelName;

		@SerializedName("IMEI")
		private String IMEI;

		/**
		 * The annotation value has to match the JSON key character for character; changing
		 * "TotalSpac" here would leave the field unset.
		 */
		@SerializedName("TotalSpac")
		private String TotalSpac;

		@SerializedName("usedSpace")
		private String usedSpace;

		@SerializedName("ram")
		private String ram;

		@SerializedName("osInfo")
		private String osInfo;

		@SerializedName("startDate")
		private String startDate;

		@SerializedName("createdDate")
		private String createdDate;

		@SerializedName("updatedDate")
		private String updatedDate;

		@SerializedName("companyName")
		private String companyName;

		@SerializedName("isfromandroid")
		private int isfromandroid;

		@SerializedName("keycount")
		private int keycount;

		@SerializedName("dayleft")
		private int dayleft;

		@SerializedName("expDay")
		private int expDay;

		@SerializedName("lastsyncdate")
		private String lastsyncdate;

		@SerializedName("startDay")
		private int startDay;
		/**
		 * The four storage figures are kept as strings, not numbers, so any parsing, and any
		 * failure to parse, happens where they are used.
		 */
		@SerializedName("external_freespace")
		private String external_freespace;
		@SerializedName("external_totalspace")
		private String external_totalspace;
		@SerializedName("internal_freespace")
		private String internal_freespace;
		@SerializedName("internal_totalspace")
		private String internal_totalspace;

		public String getExternal_freespace() {
			return external_freespace;
		}

		public void setExternal_freespace(String external_freespace) {
			this.external_freespace = external_freespace;
		}

		public String getExternal_totalspace() {
			return external_totalspace;
		}

		public void setExternal_totalspace(String external_totalspace) {
			this.external_totalspace = external_totalspace;
		}

		public String getInternal_freespace() {
			return internal_freespace;
		}

		public void setInternal_freespace(String internal_freespace) {
			this.internal_freespace = internal_freespace;
		}

		public String getInternal_totalspace() {
			return internal_totalspace;
		}

		public void setInternal_totalspace(String internal_totalspace) {
			this.internal_totalspace = internal_totalspace;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getMobilekey() {
			return mobilekey;
		}

		public void setMobilekey(String mobilekey) {
			this.mobilekey = mobilekey;
		}

		public String getUpdateDate() {
			return updateDate;
		}

		public void setUpdateDate(String updateDate) {
			this.updateDate = updateDate;
		}

		public String getExpDate() {
			return expDate;
		}

		public void setExpDate(String expDate) {
			this.expDate = expDate;
		}

		public String getModelName() {
			return ModelName;
		}

		/**
		 * The field name begins with a capital letter, so the lowercase parameter does not shadow
		 * it and no this. prefix is needed; setTotalSpac works the same way.
		 */
		public void setModelName(String modelName) {
			ModelName = modelName;
		}

		public String getIMEI() {
			return IMEI;
		}

		public void setIMEI(String IMEI) {
			this.IMEI = IMEI;
		}

		public String getTotalSpac() {
			return TotalSpac;
		}

		public void setTotalSpac(String totalSpac) {
			TotalSpac = totalSpac;
		}

		public String getUsedSpace() {
			return usedSpace;
		}

		public void setUsedSpace(String usedSpace) {
			this.usedSpace = usedSpace;
		}

		public String getRam() {
			return ram;
		}

		public void setRam(String ram) {
			this.ram = ram;
		}

		public String getOsInfo() {
			return osInfo;
		}

		public void setOsInfo(String osInfo) {
			this.osInfo = osInfo;
		}

		public int getUserid() {
			return userid;
		}

		public void setUserid(int userid) {
			this.userid = userid;
		}

		public String getStartDate() {
			return startDate;
		}

		public void setStartDate(String startDate) {
			this.startDate = startDate;
		}

		public String getCreatedDate() {
			return createdDate;
		}

		public void setCreatedDate(String createdDate) {
			this.createdDate = createdDate;
		}

		public String getUpdatedDate() {
			return updatedDate;
		}

		public void setUpdatedDate(String updatedDate) {
			this.updatedDate = updatedDate;
		}

		public String getCompanyName() {
			return companyName;
		}

		public void setCompanyName(String companyName) {
			this.companyName = companyName;
		}

		public int getIsfromandroid() {
			return isfromandroid;
		}

		public void setIsfromandroid(int isfromandroid) {
			this.isfromandroid = isfromandroid;
		}

		public int getKeycount() {
			return keycount;
		}

		public void setKeycount(int keycount) {
			this.keycount = keycount;
		}

		public int getDayleft() {
			return dayleft;
		}

		public void setDayleft(int dayleft) {
			this.dayleft = dayleft;
		}

		public int getExpDay() {
			return expDay;
		}

		public void setExpDay(int expDay) {
			this.expDay = expDay;
		}

		public String getLastsyncdate() {
			return lastsyncdate;
		}

		public void setLastsyncdate(String lastsyncdate) {
			this.lastsyncdate = lastsyncdate;
		}

		public int getStartDay() {
			return startDay;
		}

		public void setStartDay(int startDay) {
			this.startDay = startDay;
		}
	}
}
