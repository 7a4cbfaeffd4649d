/*
 * Gson holder for one PC's report: a text status and, under "res", one object with two lists.
 * "services" holds name and state pairs; "reports" holds the date, virus, file and action of each
 * finding. VirusReportAndServiceStatusActivity parses status as an int and, when it is 1, turns
 * each service into a line and each report into a list row.
 */
package com.zenrarex.npav_my_account_application.npav_keys.service_status_and_virus_reports.virus_report_and_service_status;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * What a PC reported: the state of its protection services and the viruses it found.
 */
public class VirusReportAndServiceStatusResponse {
    @SerializedName("status")
    private String status;

    @SerializedName("res")
    private Response response;

    public String getStatus() {
        return status;
    }

    public Response getResponse() {
        return response;
    }

    public class Response {
        @SerializedName("services")
        private List<ServiceStatus> serviceStatusList;

        @SerializedName("reports")
        private List<VirusReport> virusReportList;

        public List<ServiceStatus> getServiceStatusList() {
            return serviceStatusList;
        }

        public List<VirusReport> getVirusReportList() {
            return virusReportList;
        }
    }

    public class ServiceStatus {
        @SerializedName("service")
        private String service;

        /**
         * This "status" is one service's state shown as text, separate from the outer status that
         * marks the whole request.
         */
        @SerializedName("status")
        private String status;

        public String getService() {
            return service;
        }

        public String getStatus() {
            return status;
        }
    }

    public class VirusReport {
        /**
         * Kept as the server's text; the screen reformats it with ChangeDateFormat only for
         * display.
         */
        @SerializedName("date")
        private String date;

        @SerializedName("virus")
        private String virus;

        @SerializedName("file")
        private String file;

        @SerializedName("action")
        private String action;

        public String getDate() {
            return date;
        }

        public String getVirus() {
            return virus;
        }

        public String getFile() {
            return file;
        }

        public String getAction() {
            return action;
        }
    }
}
