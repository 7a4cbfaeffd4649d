/*
 * Holds one purchase row as fixed values. The constructor takes every field in one set order, and
 * the getters return them unchanged. There are no setters, so changing a row means building a new
 * object.
 */
package com.zenrarex.npav_my_account_application.purchase_info.purchase_info_pojo;

/**
 * One row of the purchase lists. "type" is the purchase type, "details" the purchase information,
 * "date" the purchase date as the server sends it and "warranty" the warranty in months.
 */
public class PurchaseInfoPojo {

    /**
     * id is the only int; every other field, including the warranty month count, is kept as text.
     */
    private int id;
    private String pcId;
    private String itemType;
    private String brandName;
    private String modelName;
    private String modelNumber;
    private String serialNo;
    private String manufacturer;
    private String shopName;
    private String type;
    private String details;
    private String date;
    private String warranty;
    private String city;
    private String machineName;

    /**
     * Arguments are positional and nearly all Strings, so swapping two in a call still compiles
     * but fills the wrong fields. Keep this order: id, pcId, item type, brand, model name, model
     * number, serial, manufacturer, shop, type, details, date, warranty, city, machine name.
     */
    public PurchaseInfoPojo(int id, String pcId, String itemType, String brandName, String modelName, String modelNumber, String serialNo, String manufacturer, String shopName, String type, String details, String date, String warranty, String city, String machineName) {
        this.id = id;
        this.pcId = pcId;
        this.itemType = itemType;
        this.brandName = brandName;
        this.modelName = modelName;
        this.modelNumber = modelNumber;
        this.serialNo = serialNo;
        this.manufacturer = manufacturer;
        this.shopName = shopName;
        this.type = type;
        this.details = details;
        this.date = date;
        this.warranty = warranty;
        this.city = city;
        this.machineName = machineName;
    }

    public int getId() {
        return id;
    }

    public String getPcId() {
        return pcId;
    }

    /**
     * Returns itemType; callers must use the getter's spelling as written, getiItemType.
     */
    public String getiItemType() {
        return itemType;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getShopName() {
        return shopName;
    }

    public String getType() {
        return type;
    }

    public String getDetails() {
        return details;
    }

    public String getDate() {
        return date;
    }

    public String getWarranty() {
        return warranty;
    }

    public String getCity() {
        return city;
    }

    public String getMachineName() {
        return machineName;
    }
}
