/*
 * Robolectric tests for the sign-up screen against the shared stub server. One test follows the
 * whole path: it goes from the sign-in link to sign-up, back to sign-in, then signs in with the
 * new account. The other tests check local validation, shown as field errors or snackbar texts,
 * and refusals from the server. fillForm builds a fresh screen for each case with a fixed name,
 * city and district. Emails and mobile numbers come from Accounts.uniqueEmail and uniqueMobile so
 * that new accounts do not clash with accounts already on the shared server.
 */
package com.zenrarex.npav_my_account_application.sign_up;

import static com.zenrarex.npav_my_account_application.sign_in.Accounts.awaitStarted;
import static com.zenrarex.npav_my_account_application.sign_in.Accounts.awaitToast;
import static com.zenrarex.npav_my_account_application.sign_in.Accounts.click;
import static com.zenrarex.npav_my_account_application.sign_in.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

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

import java.time.Duration;
import java.time.LocalDate;

import stubserver.Server;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    /**
     * Fills the form without clicking, so each case can change a field or choose how to click and
     * wait.
     */
    private SignUpActivity fillForm(String email, String mobile, String password, String confirmation) {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(activity, R.id.nameEditText, "Meera Joshi");
        type(activity, R.id.emailEditText, email);
        type(activity, R.id.phoneNumberEditText, mobile);
        type(activity, R.id.cityEditText, "Nashik");
        type(activity, R.id.districtEditText, "Nashik");
        type(activity, R.id.passWordEditText, password);
        type(activity, R.id.confirmPassWordEditText, confirmation);
        return activity;
    }

    /** The text of the snackbar the screen shows; an earlier one is let run out first. */
    private static String snackbar(Activity activity, Runnable action) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        action.run();
        // A one-element array carries the found view out of the lambda, which cannot assign a
        // local variable.
        TextView[] text = new TextView[1];
        // Waits, with a limit of 10000, until the activity has a snackbar_text view, and returns
        // its text afterwards.
        TestServer.idleUntil(() -> (text[0] = activity.findViewById(R.id.snackbar_text)) != null, 10000);
        return text[0].getText().toString();
    }

    @Test
    public void signUpMakesAnAccountThatSignsInAtOnce() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        click(signIn, R.id.signUpTextView);
        // The sign-up screen is then built from this intent, so the test follows the real
        // navigation and does not start sign-up directly.
        Intent toSignUp = awaitStarted(signIn);
        assertEquals(SignUpActivity.class.getName(), toSignUp.getComponent().getClassName());

        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, toSignUp).setup().get();
        String email = Accounts.uniqueEmail();
        String mobile = Accounts.uniqueMobile();
        type(signUp, R.id.nameEditText, "Meera Joshi");
        type(signUp, R.id.emailEditText, email);
        type(signUp, R.id.phoneNumberEditText, mobile);
        type(signUp, R.id.cityEditText, "Nashik");
        type(signUp, R.id.districtEditText, "Nashik");
        type(signUp, R.id.passWordEditText, "meera1234");
        type(signUp, R.id.confirmPassWordEditText, "meera1234");
        click(signUp, R.id.signUpButton);

        awaitToast("User registered successfully");
        Intent back = awaitStarted(signUp);
        assertEquals(SignInActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(signUp.isFinishing());
        // The new account is looked up by the unique email, so other accounts on the shared server
        // cannot match.
        JsonObject account = server.findAccount("email", email);
        assertEquals(mobile, account.get("mobile_number").getAsString());
        // LocalDate.toString gives the ISO form, such as 2000-01-31, so the server must store the
        // creation day in that form.
        assertEquals(LocalDate.now().toString(), account.get("created").getAsString());

        // Built from the intent sign-up started, which checks that the account can be used at once
        // without another step.
        SignInActivity again = Robolectric.buildActivity(SignInActivity.class, back).setup().get();
        type(again, R.id.userIdEditText, email);
        type(again, R.id.passWordEditText, "meera1234");
        click(again, R.id.signInButton);
        assertEquals(MainActivity.class.getName(), awaitStarted(again).getComponent().getClassName());
    }

    @Test
    public void localChecksStopTheRequest() {
        // Counted before the four attempts and compared at the end, which shows that none of the
        // local checks let a request add an account.
        int accounts = server.accounts.size();
        SignUpActivity empty = fillForm(Accounts.uniqueEmail(), Accounts.uniqueMobile(), "meera1234", "meera1234");
        // A single space in the city must count as empty.
        type(empty, R.id.cityEditText, " ");
        click(empty, R.id.signUpButton);
        assertEquals("Please fill this", ((EditText) empty.findViewById(R.id.cityEditText)).getError().toString());

        // Nine digits, which the screen rejects as a mobile number.
        SignUpActivity phone = fillForm(Accounts.uniqueEmail(), "987654321", "meera1234", "meera1234");
        assertEquals("Enter valid mobile number", snackbar(phone, () -> click(phone, R.id.signUpButton)));

        // "meera1" has six characters; the message asks for more than 6, so six is refused.
        SignUpActivity shortPassword = fillForm(Accounts.uniqueEmail(), Accounts.uniqueMobile(), "meera1", "meera1");
        assertEquals("Length of password must be greater than 6 and lesser than 15.\n"
                        + "Please check it on enter password and confirm password filed.",
                snackbar(shortPassword, () -> click(shortPassword, R.id.signUpButton)));

        SignUpActivity mismatch = fillForm(Accounts.uniqueEmail(), Accounts.uniqueMobile(), "meera1234", "meera4321");
        assertEquals("Password must match, please correct it.", snackbar(mismatch, () -> click(mismatch, R.id.signUpButton)));
        assertEquals(accounts, server.accounts.size());
    }

    @Test
    public void serverRefusesTakenAndInvalidDetails() {
        String takenEmail = "User already exists. Please try with different email id and mobile number.";
        SignUpActivity email = fillForm("asha@example.com", Accounts.uniqueMobile(), "meera1234", "meera1234");
        assertEquals(takenEmail, snackbar(email, () -> click(email, R.id.signUpButton)));

        SignUpActivity mobile = fillForm(Accounts.uniqueEmail(), "9876543210", "meera1234", "meera1234");
        assertEquals(takenEmail, snackbar(mobile, () -> click(mobile, R.id.signUpButton)));
        // Exactly one account still holds this mobile number, so the refused sign-up did not add a
        // second one.
        assertEquals(1, count("mobile_number", "9876543210"));

        // An email without an at sign passes the local checks, so it reaches the server. The
        // server refuses it with a toast, not a snackbar, and no screen is started.
        SignUpActivity invalid = fillForm("meera.example.com", Accounts.uniqueMobile(), "meera1234", "meera1234");
        click(invalid, R.id.signUpButton);
        awaitToast("Email id or mobile number is invalid");
        assertNull(shadowOf(invalid).getNextStartedActivity());
    }

    /**
     * Counts the server's accounts whose field equals value, with a linear scan. Accounts without
     * the field are skipped, and value must not be null.
     */
    private int count(String field, String value) {
        int count = 0;
        for (int i = 0; i < server.accounts.size(); i++) {
            JsonObject account = server.accounts.get(i).getAsJsonObject();
            if (account.has(field) && value.equals(account.get(field).getAsString())) {
                count++;
            }
        }
        return count;
    }
}
