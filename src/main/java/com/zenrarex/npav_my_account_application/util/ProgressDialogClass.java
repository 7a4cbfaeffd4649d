package com.zenrarex.npav_my_account_application.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Holds one ProgressDialog for a screen. createProgressDialog replaces it, so the same instance
 * serves one request after another.
 */
public class ProgressDialogClass {

    private Activity activity;
    private ProgressDialog progressDialog;

    public ProgressDialogClass(Activity activity) {
        this.activity = activity;
    }

    /**
     * A dialog still showing from an earlier request is dismissed before the new one is made.
     */
    public void createProgressDialog(String title, String message, boolean cancelable) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
    }

    public void showProgressDialog() {
        if (progressDialog != null && !activity.isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * Safe to call on every exit path: it does nothing when no dialog was made or it is not
     * showing.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
