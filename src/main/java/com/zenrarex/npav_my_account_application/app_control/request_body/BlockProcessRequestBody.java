package com.zenrarex.npav_my_account_application.app_control.request_body;

/**
 * Blocks ("1") or unblocks ("0") one application for one user of its pc.
 */
public class BlockProcessRequestBody {

    public int exe_id;
    public String status;
    public String username;

    public BlockProcessRequestBody(int exeId, String status, String username) {
        this.exe_id = exeId;
        this.status = status;
        this.username = username;
    }
}
