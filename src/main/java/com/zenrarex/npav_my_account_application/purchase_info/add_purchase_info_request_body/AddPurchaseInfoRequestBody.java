/*
 * Carries the fields of one purchase record to be sent when adding purchase info. The constructor
 * fills all fields at once, and plain getters and setters expose them afterwards. The public
 * fields carry no @SerializedName, so under Gson's default naming each field name, including the
 * mixed-case Friendly_name, is the key written out, and renaming a field changes that key.
 */
package com.zenrarex.npav_my_account_application.purchase_info.add_purchase_info_request_body;

public class AddPurchaseInfoRequestBody {

    public String keynpav;
    public String status;
    public String p_date;
    /**
     * month is the only numeric field; every other value is a String passed through unchanged, so
     * empty or null values reach the request as they are.
     */
    public int month;
    public String s_number;
    public String city;
    public String manufacture;
    public String brandname;
    public String p_info;
    public String machine_name;
    public String Friendly_name;
    public String itemType;
    public String model_name;
    public String model_number;
    public String shop_name;

    /**
     * The fifteen parameters are positional and fourteen of them are Strings, so swapping two
     * arguments still compiles. Each parameter maps to the field in the same position, for example
     * purchaseDate to p_date, months to month, information to p_info and machineFriendlyName to
     * Friendly_name.
     */
    public AddPurchaseInfoRequestBody(String npavKey, String status, String purchaseDate, int months, String serialNo, String city, String manufacturer, String brandname, String information, String machineName, String machineFriendlyName, String itemType, String modelName, String modelNumber, String shopName) {
        this.keynpav = npavKey;
        this.status = status;
        this.p_date = purchaseDate;
        this.month = months;
        this.s_number = serialNo;
        this.city = city;
        this.manufacture = manufacturer;
        this.brandname = brandname;
        this.p_info = information;
        this.machine_name = machineName;
        // No this. is needed because the parameter name differs from the field name.
        Friendly_name = machineFriendlyName;
        this.itemType = itemType;
        this.model_name = modelName;
        this.model_number = modelNumber;
        this.shop_name = shopName;
    }

    public String getKeynpav() {
        return keynpav;
    }

    public void setKeynpav(String keynpav) {
        this.keynpav = keynpav;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getP_date() {
        return p_date;
    }

    public void setP_date(String p_date) {
        this.p_date = p_date;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getS_number() {
        return s_number;
    }

    public void setS_number(String s_number) {
        this.s_number = s_number;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getManufacture() {
        return manufacture;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public String getP_info() {
        return p_info;
    }

    public void setP_info(String p_info) {
        this.p_info = p_info;
    }

    public String getMachine_name() {
        return machine_name;
    }

    public void setMachine_name(String machine_name) {
        this.machine_name = machine_name;
    }

    public String getFriendly_name() {
        return Friendly_name;
    }

    /**
     * The parameter is the lower-case friendly_name, so the assignment reaches the capitalized
     * field without this.
     */
    public void setFriendly_name(String friendly_name) {
        Friendly_name = friendly_name;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getModel_number() {
        return model_number;
    }

    public void setModel_number(String model_number) {
        this.model_number = model_number;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }
}
