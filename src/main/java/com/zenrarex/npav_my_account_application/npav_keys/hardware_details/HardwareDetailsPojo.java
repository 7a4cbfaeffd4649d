/*
 * Holds one PC's hardware and system description as plain strings fixed at construction; with no
 * setters, a changed record must be rebuilt rather than edited. Counts, capacities and RAM stay
 * text too, so any number formatting or arithmetic is left to the caller.
 */
package com.zenrarex.npav_my_account_application.npav_keys.hardware_details;

/**
 * One hardware record of a PC, as the hardware details pages show it.
 */
public class HardwareDetailsPojo {
    private String machineName;
    private String ip;
    private String createdDate;
    private String manufacture;
    private String model;
    private String processorName;
    private String ramValue;
    private String hardDiskCount;
    private String hddInfo;
    private String hddCapacity;
    private String osName;
    private String osVersion;
    private String osKey;
    private String lanCard;

    /**
     * All fourteen arguments are positional Strings, so two swapped values compile silently;
     * callers must pass them in the declared order, from machineName first to lanCard last.
     */
    public HardwareDetailsPojo(String machineName, String ip, String createdDate, String manufacture, String model, String processorName, String ramValue, String hardDiskCount, String hddInfo, String hddCapacity, String osName, String osVersion, String osKey, String lanCard) {
        this.machineName = machineName;
        this.ip = ip;
        this.createdDate = createdDate;
        this.manufacture = manufacture;
        this.model = model;
        this.processorName = processorName;
        this.ramValue = ramValue;
        this.hardDiskCount = hardDiskCount;
        this.hddInfo = hddInfo;
        this.hddCapacity = hddCapacity;
        this.osName = osName;
        this.osVersion = osVersion;
        this.osKey = osKey;
        this.lanCard = lanCard;
    }

    public String getMachineName() {
        return machineName;
    }

    /**
     * Spelled getIP, unlike the field ip, so callers must use this exact capitalization.
     */
    public String getIP() {
        return ip;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getManufacture() {
        return manufacture;
    }

    public String getModel() {
        return model;
    }

    public String getProcessorName() {
        return processorName;
    }

    public String getRamValue() {
        return ramValue;
    }

    public String getHardDiskCount() {
        return hardDiskCount;
    }

    public String getHddInfo() {
        return hddInfo;
    }

    public String getHddCapacity() {
        return hddCapacity;
    }

    public String getOsName() {
        return osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getOsKey() {
        return osKey;
    }

    public String getLanCard() {
        return lanCard;
    }
}
