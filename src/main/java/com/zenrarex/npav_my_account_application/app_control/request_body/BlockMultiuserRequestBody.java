package com.zenrarex.npav_my_account_application.app_control.request_body;

import java.util.List;

/**
 * Blocks ("1") or unblocks ("0") the listed applications of one pc for one of its users.
 */
public class BlockMultiuserRequestBody {

    public List<InfoModel> info;
    public int key_id;
    public String username;
    public String status;

    public BlockMultiuserRequestBody(List<InfoModel> info, int keyId, String username, String status) {
        this.info = info;
        this.key_id = keyId;
        this.username = username;
        this.status = status;
    }
}
