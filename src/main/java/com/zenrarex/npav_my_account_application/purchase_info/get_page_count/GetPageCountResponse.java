package com.zenrarex.npav_my_account_application.purchase_info.get_page_count;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The number of purchase list pages that follow the first one: "res" holds one entry whose
 * "count" is that number. The home screen stores it under the "pageCount" preference, and the
 * purchase list allows scroll loads while its scroll count has not passed it.
 */
public class GetPageCountResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("res")
    public List<PageCount> pageCountList;

    public String getStatus() {
        return status;
    }

    public List<PageCount> getPageCountList() {
        return pageCountList;
    }

    public class PageCount {

        @SerializedName("count")
        public int count;

        public int getCount() {
            return count;
        }
    }
}
