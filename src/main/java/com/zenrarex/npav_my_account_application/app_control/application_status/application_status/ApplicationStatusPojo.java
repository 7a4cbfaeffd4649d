/*
 * Holds one request row for display. Each field is set once in the constructor, and only the app
 * name, action type, status, user name and creation date can be read back. The key, the ids, fp
 * and count are stored but nothing here reads them.
 */
package com.zenrarex.npav_my_account_application.app_control.application_status.application_status;

/**
 * One block or unblock request as ApplicationStatusAdapter shows it.
 */
public class ApplicationStatusPojo {

    private int id;
    private String npavkey;
    private int appid;
    private int userid;
    private int commType;
    private String createdDate;
    private String updatedDate;
    private int status;
    private String username;
    private String fp;
    private int registerappid;
    private int count;
    private String appname;

    /**
     * The parameters follow the field order of GetBlockProcessInfoResponse.Res, so a response row
     * can be copied across argument by argument.
     */
    public ApplicationStatusPojo(int id, String npavkey, int appid, int userid, int commType, String createdDate, String updatedDate, int status, String username, String fp, int registerappid, int count, String appname) {
        this.id = id;
        this.npavkey = npavkey;
        this.appid = appid;
        this.userid = userid;
        this.commType = commType;
        this.createdDate = createdDate;
        this.updatedDate = updatedDate;
        this.status = status;
        this.username = username;
        this.fp = fp;
        this.registerappid = registerappid;
        this.count = count;
        this.appname = appname;
    }

    public String getAppname() {
        return appname;
    }

    public int getCommType() {
        return commType;
    }

    public int getStatus() {
        return status;
    }

    public String getUsername() {
        return username;
    }

    public String getCreatedDate() {
        return createdDate;
    }
}
