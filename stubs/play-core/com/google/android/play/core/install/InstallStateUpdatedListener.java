/*
 * Stand-in for Google Play's in-app update API (an app-store service not served by any registry
 * here). It always answers "no update available".
 */
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {

    void onStateUpdate(InstallState state);
}
