package com.zenrarex.npav_my_account_application.app_control.request_body;

/**
 * Asks whether an application is known on a pc, for the user and action picked.
 */
public class GetAppStatusRequestBody {

    public int exe_id;
    public int key_id;
    public String username;
    public String status;

    public GetAppStatusRequestBody(int exeId, int keyId, String username, String status) {
        this.exe_id = exeId;
        this.key_id = keyId;
        this.username = username;
        this.status = status;
    }
}
