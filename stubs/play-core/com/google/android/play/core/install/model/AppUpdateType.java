/*
 * Stand-in for Google Play's in-app update API (an app-store service not served by any registry
 * here). It always answers "no update available".
 */
package com.google.android.play.core.install.model;

public class AppUpdateType {

    public static final int FLEXIBLE = 0;
    public static final int IMMEDIATE = 1;
}
