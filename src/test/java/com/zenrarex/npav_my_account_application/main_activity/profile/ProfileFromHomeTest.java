/*
 * Walks the whole route from signing in to changing the email. The sign-in screen's started intent
 * builds the main screen, the profile picture in the drawer header opens the profile screen, and
 * that screen's fields and email update are then checked. Each screen is built from the intent the
 * previous one started, so whatever it carries reaches the next screen as in the app. After the
 * update, the new address must appear in three places: the on-screen label, the saved preferences
 * and the server's account object.
 */
package com.zenrarex.npav_my_account_application.main_activity.profile;

import static com.zenrarex.npav_my_account_application.sign_in.Accounts.awaitStarted;
import static com.zenrarex.npav_my_account_application.sign_in.Accounts.awaitToast;
import static com.zenrarex.npav_my_account_application.sign_in.Accounts.click;
import static com.zenrarex.npav_my_account_application.sign_in.Accounts.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.TestServer;
import com.zenrarex.npav_my_account_application.main_activity.MainActivity;
import com.zenrarex.npav_my_account_application.sign_in.Accounts;
import com.zenrarex.npav_my_account_application.sign_in.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileFromHomeTest {

    /**
     * The view must be a TextView, or the cast fails.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheAccountAndChangesItsEmail() {
        TestServer.get();
        JsonObject account = Accounts.add("profile12", true);
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(signIn, R.id.userIdEditText, account.get("mobile_number").getAsString());
        type(signIn, R.id.passWordEditText, "profile12");
        click(signIn, R.id.signInButton);
        // awaitStarted returns the intent the sign-in screen started, so the main screen receives
        // what sign-in passed on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, awaitStarted(signIn)).setup().get();

        NavigationView navigationView = main.findViewById(R.id.nav_view);
        // The first drawer header holds the profile picture, and tapping it is the path to the
        // profile screen.
        navigationView.getHeaderView(0).findViewById(R.id.profilePicImageView).performClick();
        Intent toProfile = awaitStarted(main);
        assertEquals(ProfileDetailsActivity.class.getName(), toProfile.getComponent().getClassName());

        ProfileDetailsActivity profile = Robolectric.buildActivity(ProfileDetailsActivity.class, toProfile).setup().get();
        // Name, city and district are compared as literals. Email and mobile number are read from
        // the added account because each account gets its own.
        assertEquals("Ravi", text(profile, R.id.firstNameTextView));
        assertEquals(account.get("email").getAsString(), text(profile, R.id.emailTextView));
        assertEquals(account.get("mobile_number").getAsString(), text(profile, R.id.mobileNumberTextView));
        assertEquals("Nagpur", text(profile, R.id.cityTextView));
        assertEquals("Wardha", text(profile, R.id.districtTextView));

        String email = Accounts.uniqueEmail();
        type(profile, R.id.newEmailEditText, email);
        click(profile, R.id.updateEmailButton);
        // The success toast is awaited before checking the label, because the update completes
        // only after the server replies.
        awaitToast("Email id updated successfully.");
        assertEquals(email, text(profile, R.id.emailTextView));
        SharedPreferences preferences = profile.getSharedPreferences("Log_In_Out_Status", Context.MODE_PRIVATE);
        assertEquals(email, preferences.getString("email", null));
        // The account object is the server's own record, so a change there proves the server
        // stored the new address.
        assertEquals(email, account.get("email").getAsString());
    }
}
