/*
 * Stand-in for Google Play's in-app update API (an app-store service not served by any registry
 * here). It always answers "no update available".
 */
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {

    private final int updateAvailability;
    private final int installStatus;

    AppUpdateInfo(int updateAvailability, int installStatus) {
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public int installStatus() {
        return installStatus;
    }

    /**
     * With no update available, no type of update is allowed.
     */
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return false;
    }
}
