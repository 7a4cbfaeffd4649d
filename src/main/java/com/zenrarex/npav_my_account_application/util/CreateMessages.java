package com.zenrarex.npav_my_account_application.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows a message of the account screens (sign-in, sign-up, password and profile) as a long Toast.
 */
public class CreateMessages {

    private Activity activity;

    public CreateMessages(Activity activity) {
        this.activity = activity;
    }

    public void createToastMessage(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
