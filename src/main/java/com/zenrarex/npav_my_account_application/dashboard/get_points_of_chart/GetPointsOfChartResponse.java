/*
 * Gson target for a chart-points reply: a string "status" and a "res" array whose entries carry
 * eight integer counts read through getters. Most Java field names do not match their JSON keys.
 * The @SerializedName strings, not the field or getter names, decide which server value lands in
 * which field.
 */
package com.zenrarex.npav_my_account_application.dashboard.get_points_of_chart;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetPointsOfChartResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("res")
    public List<Points> pointsList;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Points> getPointsList() {
        return pointsList;
    }

    public void setPointsList(List<Points> pointsList) {
        this.pointsList = pointsList;
    }

    /**
     * Each field maps by its annotation. For example, the key "offlineVcount" fills threatClean
     * and "onlineVcount" fills threatBlock, so getThreatClean returns the server's offlineVcount
     * number.
     */
    public class Points {

        @SerializedName("offlineVcount")
        public int threatClean;

        @SerializedName("onlineVcount")
        public int threatBlock;

        /**
         * "fscanStatus" fills scan, "zvmonntS" fills shield, "appCon" fills appControl and
         * "isOnUpdate" fills updatedcount. Renaming these fields keeps parsing intact, while
         * editing the strings changes which server value each one receives.
         */
        @SerializedName("fscanStatus")
        public int scan;

        @SerializedName("zvmonntS")
        public int shield;

        @SerializedName("appCon")
        public int appControl;

        @SerializedName("isOnUpdate")
        public int updatedcount;

        /**
         * emailScan and npavids are the only two fields whose JSON keys match their Java names.
         */
        @SerializedName("emailScan")
        public int emailScan;

        @SerializedName("npavids")
        public int npavids;

        public int getNpavids() {
            return npavids;
        }

        public void setNpavids(int npavids) {
            this.npavids = npavids;
        }

        public int getUpdatedcount() {
            return updatedcount;
        }

        public void setUpdatedcount(int updatedcount) {
            this.updatedcount = updatedcount;
        }

        public int getScan() {
            return scan;
        }

        public void setScan(int scan) {
            this.scan = scan;
        }

        public int getShield() {
            return shield;
        }

        public void setShield(int shield) {
            this.shield = shield;
        }

        public int getAppControl() {
            return appControl;
        }

        public void setAppControl(int appControl) {
            this.appControl = appControl;
        }

        public int getEmailScan() {
            return emailScan;
        }

        public void setEmailScan(int emailScan) {
            this.emailScan = emailScan;
        }

        public int getThreatClean() {
            return threatClean;
        }

        public void setThreatClean(int threatClean) {
            this.threatClean = threatClean;
        }

        public int getThreatBlock() {
            return threatBlock;
        }

        public void setThreatBlock(int threatBlock) {
            this.threatBlock = threatBlock;
        }
    }
}
