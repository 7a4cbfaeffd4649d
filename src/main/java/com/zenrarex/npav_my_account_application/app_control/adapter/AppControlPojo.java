/*
 * Holds one application row for the list adapter. The constructor takes every field in the order
 * of a getAppData row, but only the id and the values the list shows or passes to its dialogs have
 * getters. There are no setters, so a row never changes after it is built.
 */
package com.zenrarex.npav_my_account_application.app_control.adapter;

/**
 * One application seen on a pc, as AppControlActivity builds it from a getAppData row.
 */
public class AppControlPojo {

    private int id;
    private int userid;
    private String keynpav;
    private String appid;
    private String path_md5;
    private String rmd5;
    private String full_md5;
    private String exe;
    private String fp;
    private String version_md5;
    private String digital_signer;
    private String product_name;
    private String company_name;
    private String fs;
    private String version_num;
    private String createdDate;
    private String updatedDate;
    private int count;
    private int fstatus;

    public AppControlPojo(int id, int userid, String keynpav, String appid, String path_md5, String rmd5,
                          String full_md5, String exe, String fp, String version_md5, String digital_signer,
                          String product_name, String company_name, String fs, String version_num,
                          String createdDate, String updatedDate, int count, int fstatus) {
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
        this.fstatus = fstatus;
    }

    /**
     * AppControlAdapter looks this id up in appIdList to restore a row's tick when the row is
     * bound again.
     */
    public int getId() {
        return id;
    }

    public String getExe() {
        return exe;
    }

    /**
     * The path is shown in the row and, when tapped, is passed whole to showFullPath.
     */
    public String getFp() {
        return fp;
    }

    /**
     * The product name is not shown in the row itself; it reaches the user only through
     * showProductName, when the company name is tapped.
     */
    public String getProduct_name() {
        return product_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    /**
     * This is the raw first-seen date; the adapter passes it through
     * ChangeDateFormat.changeFormatInNormal before showing it.
     */
    public String getFs() {
        return fs;
    }

    /**
     * The version is read only when the exe name is tapped, and is passed with that name to
     * showAppVersion.
     */
    public String getVersion_num() {
        return version_num;
    }

    /**
     * 1 when the application is blocked on the pc.
     */
    public int getFstatus() {
        return fstatus;
    }
}
