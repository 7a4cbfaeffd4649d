/*
 * Holds every value of one mobile key, fixed at construction in the 25-argument order the
 * constructor declares, with no setters. MobileKeysDetailsAdapter reads model name, key and expiry
 * date to fill a cell. On a tap it reads the other values again to pass them to its callback.
 * Dates and storage figures stay as the server's text, while ids and day counts are ints.
 */
package com.zenrarex.npav_my_account_application.npav_mobile_security.mobile_keys_details_adapter;

/**
 * One mobile key of the grid, as the server reported it. The adapter hands all of it on when the
 * key is tapped.
 */
public class MobileKeyDetailsPojo {
    /**
     * The key's own identifier; the adapter passes it to the callback as mobilKeyId.
     */
    private int id;
    private String mobilekey;
    private String updateDate;
    private String expDate;
    private String modelName;
    private String imei;
    /**
     * Named totalSpac here and in getTotalSpac; the callback's matching parameter is called
     * totalSpace, so a search for one spelling misses the other.
     */
    private String totalSpac;
    private String usedSpace;
    private String ram;
    private String osInfo;
    private int userid;
    private String startDate;
    private String createdDate;
    private String updatedDate;
    private String companyName;
    private int isfromandroid;
    private int keycount;
    /**
     * dayleft, expDay and startDay are stored exactly as given; nothing here derives or checks
     * them.
     */
    private int dayleft;
    private int expDay;
    private String lastsyncdate;
    private int startDay;
    /**
     * The storage fields keep the server's snake_case names and stay text; their getters mirror
     * those names, such as getExternal_freespace.
     */
    private String external_freespace;
    private String external_totalspace;
    private String internal_freespace;
    private String internal_totalspace;

    /**
     * The 25 arguments are positional, and most are Strings or ints, so two same-typed values in
     * swapped order compile without error; the call site must follow this exact order from id to
     * internal_totalspace.
     */
    public MobileKeyDetailsPojo(int id, String mobilekey, String updateDate, String expDate, String modelName, String imei, String totalSpac,
                                String usedSpace, String ram, String osInfo, int userid, String startDate, String createdDate, String updatedDate, String companyName,
                                int isfromandroid, int keycount, int dayleft, int expDay, String lastsyncdate, int startDay,
                                String external_freespace, String external_totalspace, String internal_freespace, String internal_totalspace) {
        this.id = id;
        this.mobilekey = mobilekey;
        this.updateDate = updateDate;
        this.expDate = expDate;
        this.modelName = modelName;
        this.imei = imei;
        this.totalSpac = totalSpac;
        this.usedSpace = usedSpace;
        this.ram = ram;
        this.osInfo = osInfo;
        this.userid = userid;
        this.startDate = startDate;
        this.createdDate = createdDate;
        this.updatedDate = updatedDate;
        this.companyName = companyName;
        this.isfromandroid = isfromandroid;
        this.keycount = keycount;
        this.dayleft = dayleft;
        this.expDay = expDay;
        this.lastsyncdate = lastsyncdate;
        this.startDay = startDay;
        this.external_freespace = external_freespace;
        this.external_totalspace = external_totalspace;
        this.internal_freespace = internal_freespace;
        this.internal_totalspace = internal_totalspace;
    }

    public int getId() {
        return id;
    }

    public String getMobilekey() {
        return mobilekey;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getExpDate() {
        return expDate;
    }

    public String getModelName() {
        return modelName;
    }

    public String getImei() {
        return imei;
    }

    public String getTotalSpac() {
        return totalSpac;
    }

    public String getUsedSpace() {
        return usedSpace;
    }

    public String getRam() {
        return ram;
    }

    public String getOsInfo() {
        return osInfo;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public String getCompanyName() {
        return companyName;
    }

    public int getIsfromandroid() {
        return isfromandroid;
    }

    public int getKeycount() {
        return keycount;
    }

    public int getDayleft() {
        return dayleft;
    }

    public int getExpDay() {
        return expDay;
    }

    public String getLastsyncdate() {
        return lastsyncdate;
    }

    public int getStartDay() {
        return startDay;
    }

    public String getExternal_freespace() {
        return external_freespace;
    }

    public String getExternal_totalspace() {
        return external_totalspace;
    }

    public String getInternal_freespace() {
        return internal_freespace;
    }

    public String getInternal_totalspace() {
        return internal_totalspace;
    }
}
