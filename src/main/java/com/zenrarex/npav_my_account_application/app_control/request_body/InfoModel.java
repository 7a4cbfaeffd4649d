package com.zenrarex.npav_my_account_application.app_control.request_body;

/**
 * One ticked application in a BlockMultiuserRequestBody.
 */
public class InfoModel {

    public int id;

    public InfoModel(int id) {
        this.id = id;
    }
}
