/*
 * Robolectric tests that drive the sign-in screen against the shared stub server and check what
 * each attempt leads to. Each test launches a fresh screen, types into the fields and clicks
 * through the Accounts helpers. It then checks the next started intent, the toast text, field
 * errors or the stored session preferences. The server is fetched before every test. One test
 * swaps the server's sign-in route for a failing one and always removes it afterwards, so later
 * tests reach the server's own route.
 */
package com.zenrarex.npav_my_account_application.sign_in;

import static com.zenrarex.npav_my_account_application.sign_in.Accounts.awaitStarted;
import static com.zenrarex.npav_my_account_application.sign_in.Accounts.awaitToast;
import static com.zenrarex.npav_my_account_application.sign_in.Accounts.click;
import static com.zenrarex.npav_my_account_application.sign_in.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.TestServer;
import com.zenrarex.npav_my_account_application.main_activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Server;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {
    /**
     * Set in setUp before each test; used to look up accounts and to replace routes.
     */
    private Server server;

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    /** The launcher, as the host starts it. */
    private SignInActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Launching through the package's launch intent, and asserting its target, makes a
        // manifest change that moves the launcher fail here instead of passing on a directly built
        // screen.
        assertEquals(SignInActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
    }

    /**
     * Returns as soon as the button is clicked; callers wait for the outcome themselves with
     * awaitStarted or awaitToast.
     */
    private SignInActivity signIn(String userId, String password) {
        SignInActivity activity = launch();
        type(activity, R.id.userIdEditText, userId);
        type(activity, R.id.passWordEditText, password);
        click(activity, R.id.signInButton);
        return activity;
    }

    @Test
    public void signInStoresTheSessionAndOpensHome() {
        SignInActivity activity = signIn("asha@example.com", "secret123");

        Intent next = awaitStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Sign-in must close itself once it opens home, so the assertion checks that it is
        // finishing as well as the target of the next intent.
        assertTrue(activity.isFinishing());
        SharedPreferences preferences = activity.getSharedPreferences("Log_In_Out_Status", Context.MODE_PRIVATE);
        // The token is checked by asking the server which account it belongs to, so the test holds
        // whatever form the token takes.
        assertEquals("asha@example.com", server.accountForToken(preferences.getString("token", null)).get("email").getAsString());
        assertEquals("Asha", preferences.getString("firstName", null));
        assertEquals("Patil", preferences.getString("lastName", null));
        assertEquals("asha@example.com", preferences.getString("email", null));
        assertEquals("9876543210", preferences.getString("mobileNumber", null));
        assertTrue(preferences.getBoolean("loginStatus", false));

        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The header is read only after the preferences hold userNo, waiting with a limit of
        // 10000; reading it earlier could race the home screen's setup.
        TestServer.idleUntil(() -> preferences.contains("userNo"), 10000);
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Asha", ((TextView) header.findViewById(R.id.userName)).getText().toString());
    }

    @Test
    public void emptyFieldsAreMarkedAndNothingIsSent() {
        SignInActivity activity = launch();
        click(activity, R.id.signInButton);
        // With both fields empty, the user id field is the one marked.
        assertEquals("Please fill this", ((EditText) activity.findViewById(R.id.userIdEditText)).getError().toString());

        type(activity, R.id.userIdEditText, "asha@example.com");
        // A password of only spaces must count as empty, so the second click marks the password
        // field.
        type(activity, R.id.passWordEditText, "   ");
        click(activity, R.id.signInButton);
        assertEquals("Please fill this", ((EditText) activity.findViewById(R.id.passWordEditText)).getError().toString());
        // No started activity shows that neither click got past the local checks.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void serverStatusesShowTheirMessages() {
        // The account added here is the one signed into with "waiting12", so it must exist before
        // that attempt.
        JsonObject inactive = Accounts.add("waiting12", false);

        // Each call launches a new screen, so no field text or error carries over from the attempt
        // before.
        signIn("nobody@example.com", "secret123");
        awaitToast("User not found. Please, check the username before trying to login.");
        signIn("asha@example.com", "secret124");
        awaitToast("Either entered username or password is wrong.");
        // "short" has five characters, below the length the message asks for.
        signIn("asha@example.com", "short");
        awaitToast("Password is too short. Please create new password of length more than 6 and less than 15.");
        signIn(inactive.get("email").getAsString(), "waiting12");
        awaitToast("Activate your account through acmeguard link that has been sent to your registered email id and message in your mobile. Please, check this link in your spam folder also.");

        // The mobile number is a user id too.
        SignInActivity byMobile = signIn("9876543210", "secret123");
        assertEquals(MainActivity.class.getName(), awaitStarted(byMobile).getComponent().getClassName());
    }

    @Test
    public void httpErrorsShowTheirMessages() {
        // Codes and texts pair by index: 404 shows "not found", 500 "server broken" and 503
        // "unknown error".
        int[] codes = {404, 500, 503};
        String[] texts = {"not found", "server broken", "unknown error"};
        for (int i = 0; i < codes.length; i++) {
            // Copied into a local for each pass because the lambda below can only capture an
            // effectively final variable.
            int code = codes[i];
            // answers in place of the server's own sign-in route until removed
            server.route("POST", "api/v1/user/signin", request -> {
                throw new Server.HttpError(code);
            });
            try {
                signIn("asha@example.com", "secret123");
                awaitToast(texts[i]);
            } finally {
                server.unroute("POST", "api/v1/user/signin");
            }
        }
    }

    @Test
    public void linksOpenTheirPages() {
        SignInActivity activity = launch();
        // ids and urls pair by index and must stay the same length and order.
        int[] ids = {R.id.helpTextView, R.id.faqsTextView, R.id.blogsTextView, R.id.visitSiteTextView,
                R.id.facebookImageView, R.id.twitterImageView, R.id.linkedInImageView, R.id.instagramImageView};
        String[] urls = {"https://docs.acmeguard.example/category/113-my-account", "https://docs.acmeguard.example/",
                "http://blogs.acmeguard.example/", "https://www.acmeguard.example/", "https://www.facebook.com/AcmeGuard/",
                "https://twitter.com/acmeguard/", "https://in.linkedin.com/company/acmeguard", "https://www.instagram.com/acmeguard/"};
        for (int i = 0; i < ids.length; i++) {
            click(activity, ids[i]);
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // intent from its own click.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(urls[i], intent.getDataString());
        }
    }
}
