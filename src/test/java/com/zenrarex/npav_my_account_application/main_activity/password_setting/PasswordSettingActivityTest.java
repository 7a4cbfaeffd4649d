/*
 * Tests the screen that lists each key with its shield password, masked until the device
 * credential is confirmed. openWithPasswords signs in the seeded account and waits for the eye
 * icon to appear, which signals that the passwords have loaded. rows forces a layout of the
 * RecyclerView and reads each bound row as "key: password". The reveal test answers the credential
 * request through the shadow activity's result queue, and the screen's handling of that result
 * decides between a failure toast and unmasking.
 */
package com.zenrarex.npav_my_account_application.main_activity.password_setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PasswordSettingActivityTest {

    /** "key: password" for each row the list shows. */
    private static List<String> rows(PasswordSettingActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_keypass);
        // Without a measure and a layout the RecyclerView has no children; a fixed 480 by 800 size
        // is enough for the rows these tests expect.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.npavKeyTextView)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.passwordTextView)).getText());
        }
        return rows;
    }

    private static PasswordSettingActivity openWithPasswords() {
        TestServer.signInSeededAccount();
        PasswordSettingActivity activity = Robolectric.buildActivity(PasswordSettingActivity.class).setup().get();
        View eye = activity.findViewById(R.id.iv_showpass);
        // The eye icon becomes visible only once passwords are listed, so it marks the end of
        // loading.
        TestServer.idleUntil(() -> eye.getVisibility() == View.VISIBLE, 10000);
        return activity;
    }

    @Test
    public void listsTheKeysShieldPasswordsMasked() {
        PasswordSettingActivity activity = openWithPasswords();

        // Both keys are shown, each password masked as eight asterisks, even though the real
        // passwords are eleven characters long.
        assertEquals(Arrays.asList("AB12CD34EF56GH78: ********", "JK90LM12NP34QR56: ********"), rows(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_nodatafound).getVisibility());
    }

    @Test
    public void deviceCredentialRevealsThePasswordsAndASecondTapMasksThem() {
        KeyguardManager keyguardManager = (KeyguardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.KEYGUARD_SERVICE);
        // A secure device lets the screen ask for confirmation of the device credential when the
        // eye is tapped.
        shadowOf(keyguardManager).setIsDeviceSecure(true);
        shadowOf(keyguardManager).setIsKeyguardSecure(true);
        PasswordSettingActivity activity = openWithPasswords();
        View eye = activity.findViewById(R.id.iv_showpass);

        eye.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // 2000 is the request code the screen uses for the credential confirmation.
        assertEquals(2000, request.requestCode);
        // A cancelled result shows the failure toast and leaves the passwords masked.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Authentication unsuccessful", ShadowToast.getTextOfLatestToast());
        assertEquals("AB12CD34EF56GH78: ********", rows(activity).get(0));

        eye.performClick();
        request = shadowOf(activity).getNextStartedActivityForResult();
        // RESULT_OK unmasks both rows.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("AB12CD34EF56GH78: Office#2025", "JK90LM12NP34QR56: Laptop!4711"), rows(activity));

        // Tapping again while the passwords are revealed masks them right away.
        eye.performClick();
        assertEquals(Arrays.asList("AB12CD34EF56GH78: ********", "JK90LM12NP34QR56: ********"), rows(activity));
    }

    @Test
    public void accountWithoutPasswordsShowsNoDataAndNoEye() {
        // A fresh account has no shield passwords.
        JsonObject account = TestServer.addAccount();
        TestServer.storeSession(account);
        PasswordSettingActivity activity = Robolectric.buildActivity(PasswordSettingActivity.class).setup().get();

        View noData = activity.findViewById(R.id.tv_nodatafound);
        // The no-data text appears, the eye stays gone and the list has no rows.
        TestServer.idleUntil(() -> noData.getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_showpass).getVisibility());
        assertEquals(0, rows(activity).size());
    }
}
