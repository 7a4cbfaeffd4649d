/*
 * Holds one warranty row as four display strings: machine name, item type, purchase date and
 * warranty end. DashBoardActivity builds these from each warranty summary object and from literal
 * values, and passes the list to the recycler adapter.
 */
package com.zenrarex.npav_my_account_application.dashboard;

public class WarrantyInformationPojo {

    public String machineName;
    public String itemType;
    public String purchaseDate;
    public String warrantyEnds;

    /**
     * Dates are stored as given, with no parsing, so their format is whatever the server or caller
     * supplies.
     */
    public WarrantyInformationPojo(String machineName, String itemType, String purchaseDate, String warrantyEnds) {
        this.machineName = machineName;
        this.itemType = itemType;
        this.purchaseDate = purchaseDate;
        this.warrantyEnds = warrantyEnds;
    }

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public String getWarrantyEnds() {
        return warrantyEnds;
    }

    public void setWarrantyEnds(String warrantyEnds) {
        this.warrantyEnds = warrantyEnds;
    }
}
