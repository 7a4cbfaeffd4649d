/*
 * Drives the profile screen's email change against the test server and checks that refused
 * attempts leave the address unchanged. A stored session takes the place of the sign-in screen.
 * Four attempts then run in order on one activity: an empty field, an address another account
 * holds, a malformed address, and a fresh address after the session token is removed.
 */
package com.zenrarex.npav_my_account_application.main_activity.profile;

import static com.zenrarex.npav_my_account_application.sign_in.Accounts.awaitToast;
import static com.zenrarex.npav_my_account_application.sign_in.Accounts.click;
import static com.zenrarex.npav_my_account_application.sign_in.Accounts.type;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.TestServer;
import com.zenrarex.npav_my_account_application.sign_in.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileDetailsActivityTest {

    @Test
    public void emailChangeIsRefusedWhenTakenInvalidOrWithoutSession() {
        TestServer.get();
        JsonObject account = Accounts.add("profile12", true);
        String email = account.get("email").getAsString();
        TestServer.storeSession(account);
        // This is the preferences file the app reads. The test removes the token from it and later
        // reads the saved email back.
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("Log_In_Out_Status", Context.MODE_PRIVATE);
        ProfileDetailsActivity profile = Robolectric.buildActivity(ProfileDetailsActivity.class).setup().get();

        click(profile, R.id.updateEmailButton);
        // The field error is read synchronously, with no toast awaited, so the empty case is
        // caught on the field itself.
        assertEquals("Please fill this", ((EditText) profile.findViewById(R.id.newEmailEditText)).getError().toString());
        type(profile, R.id.newEmailEditText, "asha@example.com");
        click(profile, R.id.updateEmailButton);
        awaitToast("This email id is already used by another account.");
        type(profile, R.id.newEmailEditText, "ravi.example.com");
        click(profile, R.id.updateEmailButton);
        awaitToast("Email id is invalid.");
        // The token is removed only now, so the earlier attempts still send a session. apply()
        // updates the in-memory preferences at once, so any later read sees the key gone.
        preferences.edit().remove("token").apply();
        type(profile, R.id.newEmailEditText, Accounts.uniqueEmail());
        click(profile, R.id.updateEmailButton);
        awaitToast("unknown error");

        // After all four refusals, both the server's account object and the saved preference still
        // hold the original address.
        assertEquals(email, account.get("email").getAsString());
        assertEquals(email, preferences.getString("email", null));
    }
}
