/*
 * Gson model for the hardware-details responses: a status code and a list of records under the
 * JSON key res. Both tasks in the activity check getStatus and, when it is 1, copy 14 fields of
 * each HardwareDetails record into display rows. id, isNew, comments and pcnpavkey are parsed but
 * not copied. Each field is matched to its JSON key through @SerializedName, including manufature
 * as spelled.
 */
package com.zenrarex.npav_my_account_application.npav_keys.hardware_details;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HardwareDetailsResponseClass {
    /**
     * If the JSON has no res key, Gson leaves this null.
     */
    @SerializedName("res")
    public List<HardwareDetails> hardwareDetailsList;
    /**
     * Declared as int, so a missing status parses as 0 and fails the activity's check for 1.
     */
    @SerializedName("status")
    public int status;

    public List<HardwareDetails> getHardwareDetailsList() {
        return hardwareDetailsList;
    }

    public void setHardwareDetailsList(List<HardwareDetails> hardwareDetailsList) {
        this.hardwareDetailsList = hardwareDetailsList;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    //nested class
    public class HardwareDetails {
        @SerializedName("machine")
        private String machine;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * id is public while most fields are private; Gson fills both kinds the same way, by
         * reflection.
         */
        @SerializedName("id")
        public int id;

        public String getRam() {
            return ram;
        }

        public void setRam(String ram) {
            this.ram = ram;
        }

        /**
         * RAM arrives as text, e.g. "3.91 GB" in the activity's sample rows, and is displayed
         * unchanged.
         */
        @SerializedName("ram")
        private String ram;

        public String getProcessor_name() {
            return processor_name;
        }

        public void setProcessor_name(String processor_name) {
            this.processor_name = processor_name;
        }

        @SerializedName("processor_name")
        private String processor_name;

        public String getManufature() {
            return manufature;
        }

        public void setManufature(String manufature) {
            this.manufature = manufature;
        }

        /**
         * The key is manufature as spelled; a response using any other spelling leaves this null.
         */
        @SerializedName("manufature")
        private String manufature;

        public String getHdd_info() {
            return hdd_info;
        }

        public void setHdd_info(String hdd_info) {
            this.hdd_info = hdd_info;
        }

        @SerializedName("hdd_info")
        private String hdd_info;

        public int getHarddisk_count() {
            return harddisk_count;
        }

        public void setHarddisk_count(int harddisk_count) {
            this.harddisk_count = harddisk_count;
        }

        /**
         * Parsed as a number; a missing key gives 0, which the activity then displays as "0".
         */
        @SerializedName("harddisk_count")
        private int harddisk_count;

        public String getLancard() {
            return lancard;
        }

        public void setLancard(String lancard) {
            this.lancard = lancard;
        }

        @SerializedName("lancard")
        private String lancard;
        /**
         * Kept as a string; the adapter shows it raw and also reformats it for the date label.
         */
        @SerializedName("createdDate")
        private String createdDate;
        @SerializedName("isNew")
        private int isNew;
        @SerializedName("ip")
        private String ip;
        @SerializedName("comments")
        private String comments;

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        @SerializedName("model")
        private String model;

        public String getOs_name() {
            return os_name;
        }

        public void setOs_name(String os_name) {
            this.os_name = os_name;
        }

        @SerializedName("os_name")
        private String os_name;

        public String getOs_version() {
            return os_version;
        }

        public void setOs_version(String os_version) {
            this.os_version = os_version;
        }

        @SerializedName("os_version")
        private String os_version;

        public String getOs_key() {
            return os_key;
        }

        public void setOs_key(String os_key) {
            this.os_key = os_key;
        }

        @SerializedName("os_key")
        private String os_key;

        public int getPcnpavkey() {
            return pcnpavkey;
        }

        public void setPcnpavkey(int pcnpavkey) {
            this.pcnpavkey = pcnpavkey;
        }

        @SerializedName("pcnpavkey")
        private int pcnpavkey;

        public String getHddcapacity() {
            return hddcapacity;
        }

        public void setHddcapacity(String hddcapacity) {
            this.hddcapacity = hddcapacity;
        }

        /**
         * Capacity is kept apart from hdd_info, and the two fill separate fields on the card.
         */
        @SerializedName("hddcapacity")
        private String hddcapacity;


        public String getCreatedDate() {
            return createdDate;
        }

        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }

        public int getIsNew() {
            return isNew;
        }

        public void setIsNew(int isNew) {
            this.isNew = isNew;
        }

        public String getMachine() {
            return machine;
        }

        public void setMachine(String machine) {
            this.machine = machine;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }
    }
}
