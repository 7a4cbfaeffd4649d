/*
 * Gson target for a reply whose "status" is an integer and whose "res" array holds objects that
 * each carry one "npavkey" string; callers read the keys through getGetNpavKeysList.
 */
package com.zenrarex.npav_my_account_application.create_ticket.get_npav_keys;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetNpavKeysResponse {

    @SerializedName("status")
    public int status;

    /**
     * The field name differs from the JSON key "res". The annotation carries the mapping, so
     * renaming the field keeps parsing intact, but editing the string breaks it.
     */
    @SerializedName("res")
    public List<GetNpavKeys> getNpavKeysList;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<GetNpavKeys> getGetNpavKeysList() {
        return getNpavKeysList;
    }

    public void setGetNpavKeysList(List<GetNpavKeys> getNpavKeysList) {
        this.getNpavKeysList = getNpavKeysList;
    }

    public class GetNpavKeys {

        @SerializedName("npavkey")
        public String npavkey;

        public String getNpavkey() {
            return npavkey;
        }

        public void setNpavkey(String npavkey) {
            this.npavkey = npavkey;
        }
    }
}
