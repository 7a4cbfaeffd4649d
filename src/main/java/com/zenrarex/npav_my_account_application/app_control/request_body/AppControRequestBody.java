package com.zenrarex.npav_my_account_application.app_control.request_body;

/**
 * Body of getAppData: the pc's key, the column to sort by (fs, company_name, exe or fp), the sort
 * direction and, for a search, the text to look for.
 */
public class AppControRequestBody {

    public String keynpav;
    public String sort;
    public boolean ascending;
    public String search;

    public AppControRequestBody(String keynpav, String sort, boolean ascending) {
        this.keynpav = keynpav;
        this.sort = sort;
        this.ascending = ascending;
    }

    public AppControRequestBody(String keynpav, String sort, boolean ascending, String search) {
        this(keynpav, sort, ascending);
        this.search = search;
    }
}
