/*
 * Robolectric tests of forgotten-password recovery and of a password change made from the
 * navigation drawer. Robolectric starts no activities by itself, so each test takes the intent a
 * screen started, through Accounts.awaitStarted, and builds the next screen from it. The shared
 * preferences "Log_In_Out_Status" carry the account email and the "fromMain" flag into
 * CreateNewPasswordActivity. The flag is 0 when that screen is reached from the forgot screen, and
 * then it goes back to sign-in. It is 1 when reached from the drawer, and then the screen only
 * finishes. The tests also check the server's records directly: the stored password on the account
 * and the last mail in the outbox.
 */
package com.zenrarex.npav_my_account_application.forget_password;

import static com.zenrarex.npav_my_account_application.sign_in.Accounts.awaitStarted;
import static com.zenrarex.npav_my_account_application.sign_in.Accounts.awaitToast;
import static com.zenrarex.npav_my_account_application.sign_in.Accounts.click;
import static com.zenrarex.npav_my_account_application.sign_in.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.TestServer;
import com.zenrarex.npav_my_account_application.main_activity.MainActivity;
import com.zenrarex.npav_my_account_application.sign_in.Accounts;
import com.zenrarex.npav_my_account_application.sign_in.SignInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Server;

@RunWith(RobolectricTestRunner.class)
public class PasswordChangeTest {
    private Server server;
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        server = TestServer.get();
        preferences = RuntimeEnvironment.getApplication().getSharedPreferences("Log_In_Out_Status", Context.MODE_PRIVATE);
    }

    /**
     * The credentials are typed and submitted, and the intent the sign-in screen starts is
     * returned so the caller can check where it leads or build that screen.
     */
    private static Intent signIn(SignInActivity activity, String userId, String password) {
        type(activity, R.id.userIdEditText, userId);
        type(activity, R.id.passWordEditText, password);
        click(activity, R.id.signInButton);
        return awaitStarted(activity);
    }

    /**
     * The same password goes into both fields, and the helper returns only after the success
     * toast, so callers can check navigation and stored state.
     */
    private static CreateNewPasswordActivity setPassword(Intent intent, String password) {
        CreateNewPasswordActivity activity = Robolectric.buildActivity(CreateNewPasswordActivity.class, intent).setup().get();
        type(activity, R.id.newPasswordEditText, password);
        type(activity, R.id.confirmPasswordEditText, password);
        click(activity, R.id.changePasswordButton);
        awaitToast("Password changed successfully.");
        return activity;
    }

    @Test
    public void forgottenPasswordIsReplacedAndTheOldOneFails() {
        JsonObject account = Accounts.add("oldpass12", true);
        String email = account.get("email").getAsString();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        click(signIn, R.id.forgotPasswordTextView);
        Intent toForgot = awaitStarted(signIn);
        assertEquals(ForgetPasswordActivity.class.getName(), toForgot.getComponent().getClassName());

        ForgetPasswordActivity forgot = Robolectric.buildActivity(ForgetPasswordActivity.class, toForgot).setup().get();
        type(forgot, R.id.emailEditText, email);
        click(forgot, R.id.submitButton);
        Intent toCreate = awaitStarted(forgot);
        assertEquals(CreateNewPasswordActivity.class.getName(), toCreate.getComponent().getClassName());
        // The forgot screen must leave the email and a "fromMain" of 0 in preferences before the
        // create screen reads them.
        assertEquals(email, preferences.getString("emailString", null));
        assertEquals(0, preferences.getInt("fromMain", -1));

        CreateNewPasswordActivity create = setPassword(toCreate, "newpass34");
        Intent back = awaitStarted(create);
        assertEquals(SignInActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(create.isFinishing());
        // The reset mail is taken as the last outbox entry, and only its recipient is checked.
        JsonObject mail = server.outbox.get(server.outbox.size() - 1).getAsJsonObject();
        assertEquals(email, mail.get("to").getAsString());

        SignInActivity again = Robolectric.buildActivity(SignInActivity.class, back).setup().get();
        type(again, R.id.userIdEditText, email);
        // The old password is tried first, so the test shows the old password is refused and not
        // merely that the new one also works.
        type(again, R.id.passWordEditText, "oldpass12");
        click(again, R.id.signInButton);
        awaitToast("Either entered username or password is wrong.");
        assertEquals(MainActivity.class.getName(), signIn(again, email, "newpass34").getComponent().getClassName());
    }

    @Test
    public void unknownEmailAndBadPasswordsAreRefused() {
        ForgetPasswordActivity forgot = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forgot, R.id.emailEditText, "nobody@example.com");
        click(forgot, R.id.submitButton);
        awaitToast("This email id is not registered.");
        // A refused email starts no screen.
        assertNull(shadowOf(forgot).getNextStartedActivity());

        JsonObject account = Accounts.add("oldpass12", true);
        // The preferences are seeded the way the forgot screen would leave them, because this
        // create screen is built without an intent.
        preferences.edit().putInt("fromMain", 0).putString("emailString", account.get("email").getAsString()).apply();
        CreateNewPasswordActivity create = Robolectric.buildActivity(CreateNewPasswordActivity.class).setup().get();
        // "short" has five characters, which is under the length the refusal message asks for.
        type(create, R.id.newPasswordEditText, "short");
        type(create, R.id.confirmPasswordEditText, "short");
        click(create, R.id.changePasswordButton);
        awaitToast("Length of password must be greater than 6 and lesser than 15.");
        // Both passwords have a valid length and differ only in the last digit, so only the match
        // check can refuse them.
        type(create, R.id.confirmPasswordEditText, "newpass35");
        type(create, R.id.newPasswordEditText, "newpass34");
        click(create, R.id.changePasswordButton);
        awaitToast("Password must match, please correct it.");
        // The account returned by Accounts.add is the record the server changes; the drawer test
        // reads a change from it. An unchanged value here shows that neither refusal saved
        // anything.
        assertEquals("oldpass12", account.get("password").getAsString());
    }

    @Test
    public void changeFromTheDrawerReturnsHome() {
        JsonObject account = Accounts.add("drawer123", true);
        String email = account.get("email").getAsString();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn(signIn, email, "drawer123")).setup().get();

        NavigationView navigationView = main.findViewById(R.id.nav_view);
        // The drawer item is triggered through its menu identifier, without the drawer being
        // opened.
        navigationView.getMenu().performIdentifierAction(R.id.changePassword, 0);
        Intent toCreate = awaitStarted(main);
        assertEquals(CreateNewPasswordActivity.class.getName(), toCreate.getComponent().getClassName());
        assertEquals(1, preferences.getInt("fromMain", 0));
        assertEquals(email, preferences.getString("emailString", null));

        CreateNewPasswordActivity create = setPassword(toCreate, "drawer456");
        assertTrue(create.isFinishing());
        // When reached from the drawer, the screen only finishes and starts nothing, so the user
        // returns to the home screen beneath it.
        assertNull(shadowOf(create).getNextStartedActivity());
        assertEquals("drawer456", account.get("password").getAsString());
    }
}
