package com.zenrarex.npav_my_account_application.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * Toasts shared by the screens, including the texts for a non-2xx server answer.
 */
public class CreateToast {

    public void showToast(Activity activity, String message, int duration) {
        Toast.makeText(activity, message, duration).show();
    }

    /**
     * 404 and 500 get their own text, and every other code shows "unknown error", as the screens
     * that handle these codes inline do.
     */
    public void showServerErrorMessage(Activity activity, int code) {
        switch (code) {
            case 404:
                Toast.makeText(activity, "not found", Toast.LENGTH_SHORT).show();
                break;
            case 500:
                Toast.makeText(activity, "server broken", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(activity, "unknown error", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
