/*
 * Checks the mail settings screen against the flags the test server keeps per email under
 * settings.mail. Each test stores a session, builds the activity and waits for the pc health
 * switch to become visible, which shows the settings request has answered. Toggling a switch sends
 * an update. The reload that follows stores the server's value in preferences. The reopen test
 * then confirms the value both on the screen and in server state.
 */
package com.zenrarex.npav_my_account_application.main_activity.mail_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.JsonObject;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MailSettingActivityTest {

    private static ActivityController<MailSettingActivity> open() {
        return Robolectric.buildActivity(MailSettingActivity.class).setup();
    }

    private static void waitForSwitches(MailSettingActivity activity) {
        // This switch is hidden until the settings arrive, so its visibility is the sign that the
        // screen is ready.
        SwitchCompat pcHealth = activity.findViewById(R.id.pcHealthReportSwitchCompat);
        TestServer.idleUntil(() -> pcHealth.getVisibility() == View.VISIBLE, 10000);
    }

    private static JsonObject mailFlags(String email) {
        // Flags for one email in server state, held as the strings "0" and "1".
        return TestServer.get().state.getAsJsonObject("settings").getAsJsonObject("mail").getAsJsonObject(email);
    }

    @Test
    public void switchesShowTheAccountsMailSettings() {
        TestServer.signInSeededAccount();
        MailSettingActivity activity = open().get();
        waitForSwitches(activity);

        // The seeded account has hardware details mail on and health report mail off.
        assertTrue(((SwitchCompat) activity.findViewById(R.id.hardwareDetailsSwitchCompat)).isChecked());
        assertFalse(((SwitchCompat) activity.findViewById(R.id.pcHealthReportSwitchCompat)).isChecked());
    }

    @Test
    public void toggledMailStaysOffAfterReopening() {
        // A fresh account starts with both mails switched on.
        JsonObject account = TestServer.addAccount();
        TestServer.storeSession(account);

        ActivityController<MailSettingActivity> controller = open();
        waitForSwitches(controller.get());
        SwitchCompat pcHealth = controller.get().findViewById(R.id.pcHealthReportSwitchCompat);
        assertTrue(pcHealth.isChecked());

        pcHealth.performClick();
        // the reload after the update stores the server's value again
        TestServer.idleUntil(() -> !RuntimeEnvironment.getApplication()
                .getSharedPreferences("Log_In_Out_Status", Context.MODE_PRIVATE).getBoolean("pcHealthReport", true), 10000);
        // After the reload the switch itself also reads off.
        assertFalse(pcHealth.isChecked());
        // The first screen is destroyed, so the reopened one reads its state from the server
        // afresh.
        controller.pause().stop().destroy();

        MailSettingActivity reopened = open().get();
        waitForSwitches(reopened);
        assertFalse(((SwitchCompat) reopened.findViewById(R.id.pcHealthReportSwitchCompat)).isChecked());
        assertTrue(((SwitchCompat) reopened.findViewById(R.id.hardwareDetailsSwitchCompat)).isChecked());
        // healthstatus follows the health report switch and is now "0", while emailnotification
        // stays at "1".
        assertEquals("0", mailFlags(account.get("email").getAsString()).get("healthstatus").getAsString());
        assertEquals("1", mailFlags(account.get("email").getAsString()).get("emailnotification").getAsString());
    }

    @Test
    public void unknownSessionShowsTheServerErrorAndNoSwitches() {
        TestServer.signInSeededAccount();
        // An unknown token makes the server reject the settings request.
        RuntimeEnvironment.getApplication().getSharedPreferences("Log_In_Out_Status", Context.MODE_PRIVATE)
                .edit().putString("token", "no-such-token").apply();
        MailSettingActivity activity = open().get();

        TestServer.idleUntil(() -> "unknown error".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // After the error the switches stay invisible and the progress bar is gone.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.hardwareDetailsSwitchCompat).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pbHeaderProgress).getVisibility());
    }
}
