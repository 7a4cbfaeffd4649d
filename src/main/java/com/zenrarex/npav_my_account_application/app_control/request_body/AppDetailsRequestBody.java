/*
 * Carries one application's details as public fields, with no @SerializedName annotations. A Gson
 * converter would therefore send each field under its Java name, so renaming a field changes the
 * key that is sent. Nothing here validates the values.
 */
package com.zenrarex.npav_my_account_application.app_control.request_body;

/**
 * The details of one application, in the order of AppControlPojo without its blocked state.
 */
public class AppDetailsRequestBody {

    public int id;
    public int userid;
    public String keynpav;
    public String appid;
    public String path_md5;
    public String rmd5;
    public String full_md5;
    public String exe;
    public String fp;
    public String version_md5;
    public String digital_signer;
    public String product_name;
    public String company_name;
    public String fs;
    public String version_num;
    public String createdDate;
    public String updatedDate;
    public int count;

    /**
     * The parameters match AppControlPojo's constructor without the trailing fstatus, so the same
     * values can be passed across in the same order.
     */
    public AppDetailsRequestBody(int id, int userid, String keynpav, String appid, String path_md5, String rmd5,
                                 String full_md5, String exe, String fp, String version_md5, String digital_signer,
                                 String product_name, String company_name, String fs, String version_num,
                                 String createdDate, String updatedDate, int count) {
        this.id = id;
        this.userid = userid;
        this.keynpav = keynpav;
        this.appid = appid;
        this.path_md5 = path_md5;
        this.rmd5 = rmd5;
        this.full_md5 = full_md5;
        this.exe = exe;
        this.fp = fp;
        this.version_md5 = version_md5;
        this.digital_signer = digital_signer;
        this.product_name = product_name;
        this.company_name = company_name;
        this.fs = fs;
        this.version_num = version_num;
        this.createdDate = createdDate;
        this.updatedDate = updatedDate;
        this.count = count;
    }
}
