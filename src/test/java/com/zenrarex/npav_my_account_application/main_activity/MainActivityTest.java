/*
 * Exercises the home screen under Robolectric, with sessions stored for the test server's
 * accounts. The start helper builds MainActivity and idles until the key log has stored userNo.
 * Tests click feature cards or run navigation menu items through select. nextStarted then pops the
 * next started intent, returning its class name, or its data string when it has no component, so
 * screens and links are checked the same way. Other tests follow flows into the screens it opens,
 * turn connectivity off, and check lifecycle effects such as the network callback being registered
 * and released.
 */
package com.zenrarex.npav_my_account_application.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.TestServer;
import com.zenrarex.npav_my_account_application.app_control.app_control_activity.AppControlActivity;
import com.zenrarex.npav_my_account_application.create_ticket.CreateTicketActivity;
import com.zenrarex.npav_my_account_application.dashboard.DashBoardActivity;
import com.zenrarex.npav_my_account_application.feedback.FeedbackActivity;
import com.zenrarex.npav_my_account_application.main_activity.about_us.AboutUsActivity;
import com.zenrarex.npav_my_account_application.main_activity.mail_setting.MailSettingActivity;
import com.zenrarex.npav_my_account_application.main_activity.npav_keys.NpavKeysActivity2;
import com.zenrarex.npav_my_account_application.main_activity.password_setting.PasswordSettingActivity;
import com.zenrarex.npav_my_account_application.main_activity.profile.ProfileDetailsActivity;
import com.zenrarex.npav_my_account_application.npav_cloud.NpavCloudActivity;
import com.zenrarex.npav_my_account_application.other_products.OtherProductsActivity;
import com.zenrarex.npav_my_account_application.purchase_info.PurchaseInfoActivity;
import com.zenrarex.npav_my_account_application.sign_in.SignInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Server;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Must match the app's toast text exactly; it is checked after every card has been refused
     * while offline.
     */
    private static final String OFFLINE = "Internet connection is not available. Please, ensure your internet connection is enabled.";

    private Server server;
    private Application app;
    private ShadowApplication shadowApp;
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        server = TestServer.get();
        app = RuntimeEnvironment.getApplication();
        // The application shadow records startActivity calls from every activity, so nextStarted
        // also sees intents from screens built later in a test.
        shadowApp = shadowOf(app);
        preferences = app.getSharedPreferences("Log_In_Out_Status", Context.MODE_PRIVATE);
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the key log answers last of the start-up calls that store something
        TestServer.idleUntil(() -> preferences.contains("userNo"), 10000);
        return activity;
    }

    private String nextStarted() {
        Intent intent = shadowApp.getNextStartedActivity();
        // Each call pops one intent, which keeps a loop with one click and one assertion in step;
        // null means nothing was started, which is how the offline loop proves that no screen
        // opened.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    private void select(MainActivity activity, int itemId) {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        // Runs the menu item's handler directly without opening the drawer; 0 means no flags.
        navigationView.getMenu().performIdentifierAction(itemId, 0);
    }

    @Test
    public void homeScreenShowsTheAccountAndStoresTheServersCounters() {
        // An account created 400 days ago with two pc keys and one mobile key.
        JsonObject account = HomeAccounts.account(400, "pc", "pc", "mobile");
        // The picture URL is built on the test server's port and keyed by the account id.
        String picture = "http://127.0.0.1:" + server.port() + "/pictures/" + account.get("id") + ".png";
        account.addProperty("profile_picture", picture);
        TestServer.storeSession(account);

        MainActivity activity = start();
        View header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals(account.get("firstname").getAsString(), ((TextView) header.findViewById(R.id.userName)).getText().toString());
        assertEquals(account.get("email").getAsString(), ((TextView) header.findViewById(R.id.userEmail)).getText().toString());
        assertEquals(account.get("mobile_number").getAsString(), ((TextView) header.findViewById(R.id.userMobileNumber)).getText().toString());
        // userNo is 2 for this account's two pc keys and one mobile key.
        assertEquals(2, preferences.getInt("userNo", -1));
        // keyaddpopup is 0 for an account that already holds keys.
        assertEquals(0, preferences.getInt("keyaddpopup", -1));
        // These two values may not be stored yet when start returns, so the test polls for both.
        TestServer.idleUntil(() -> picture.equals(preferences.getString("user_profile_picture", null))
                && preferences.contains("pageCount"), 10000);

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.menuImageView).performClick();
        // the drawer slides while the screen draws, and here nothing draws
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(Gravity.LEFT); i++) {
            // Each pass moves looper time forward 20 ms and lets the drawer's scroller step; 100
            // passes cap the wait at about 2 seconds of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void featureCardsOpenTheirScreensOnlyWhenOnline() {
        TestServer.signInSeededAccount();
        MainActivity activity = start();
        // cards and screens are parallel arrays: the card at index i must open the screen at the
        // same index.
        int[] cards = {R.id.npavKeysCardview, R.id.npavCloudBackupCardview, R.id.dashboardCardView,
                R.id.appControlCardview, R.id.feedbackCardview, R.id.purchaseInfoCardview};
        Class<?>[] screens = {NpavKeysActivity2.class, NpavCloudActivity.class, DashBoardActivity.class,
                AppControlActivity.class, FeedbackActivity.class, PurchaseInfoActivity.class};
        for (int i = 0; i < cards.length; i++) {
            activity.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted());
        }

        // With no active network the app sees itself as offline, so each click below must start
        // nothing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int card : cards) {
            activity.findViewById(card).performClick();
            assertNull(nextStarted());
        }
        // The offline toast is the latest one after the six refused clicks.
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void siblingAppCardLaunchesTheInstalledApp() {
        TestServer.signInSeededAccount();
        ComponentName launcher = new ComponentName("com.zenrarex.npavdoclocker", "com.zenrarex.npavdoclocker.StartActivity");
        // Registers a launcher activity for the sibling package with a MAIN and LAUNCHER filter,
        // so the package looks installed with a launcher entry.
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);

        start().findViewById(R.id.cv_doclocker).performClick();
        assertEquals(launcher.getClassName(), nextStarted());
    }

    @Test
    public void drawerOpensSettingsSupportProfileAndLinks() {
        TestServer.signInSeededAccount();
        MainActivity activity = start();
        // items and targets are parallel: the first six open screens, named by class, and the last
        // four open web pages, which nextStarted reports as data strings.
        int[] items = {R.id.mail_Setting, R.id.password_Setting, R.id.support, R.id.profileSetting,
                R.id.aboutUs, R.id.other_products, R.id.buy_key_, R.id.blog_post, R.id.privacyAndSecurity, R.id.faqs};
        String[] targets = {MailSettingActivity.class.getName(), PasswordSettingActivity.class.getName(),
                CreateTicketActivity.class.getName(), ProfileDetailsActivity.class.getName(),
                AboutUsActivity.class.getName(), OtherProductsActivity.class.getName(),
                "https://vendor.example/buynow", "http://blogs.vendor.example/",
                "https://vendor.example/privacypolicy", "https://docs.vendor.example/"};
        for (int i = 0; i < items.length; i++) {
            select(activity, items[i]);
            assertEquals(targets[i], nextStarted());
        }
    }

    @Test
    public void otherProductsOpensTheChosenAppsStorePage() {
        TestServer.signInSeededAccount();
        select(start(), R.id.other_products);
        // Builds the products screen from the intent that the menu item started, as the system
        // would.
        OtherProductsActivity activity = Robolectric.buildActivity(OtherProductsActivity.class, shadowApp.getNextStartedActivity()).setup().get();
        ListView list = activity.findViewById(R.id.productsListView);
        assertEquals(8, list.getAdapter().getCount());
        // Clicks position 6, the seventh of the eight rows; the row view comes straight from the
        // adapter because nothing has been laid out.
        list.performItemClick(list.getAdapter().getView(6, null, list), 6, 6);
        // The chosen row opens its store page, which is identified by the app's package id in the
        // URL.
        assertEquals("https://play.google.com/store/apps/details?id=com.zenrarex.societymemberapp", nextStarted());
    }

    @Test
    public void feedbackIsRefusedWhenEmptyAndStoredWhenWritten() {
        JsonObject account = TestServer.signInSeededAccount();
        start().findViewById(R.id.feedbackCardview).performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, shadowApp.getNextStartedActivity()).setup().get();
        EditText text = feedback.findViewById(R.id.feedbackEditText);
        // Counts the stored feedback before sending, so the blank attempt can be shown to add
        // nothing.
        int stored = Server.list(server.state.getAsJsonObject("home"), "feedback").size();

        // Text made only of whitespace is treated as empty.
        text.setText("   ");
        feedback.findViewById(R.id.sendFeedbackButton).performClick();
        assertEquals("Please fill this", String.valueOf(text.getError()));
        // Idling lets any request the click might have posted run before the count is checked
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stored, Server.list(server.state.getAsJsonObject("home"), "feedback").size());

        // nanoTime makes the message unique, so it cannot be confused with any earlier entry.
        String message = "The dashboard helps " + System.nanoTime();
        text.setText(message);
        feedback.findViewById(R.id.sendFeedbackButton).performClick();
        // The feedback screen finishes once the send has completed.
        TestServer.idleUntil(feedback::isFinishing, 10000);
        assertEquals("Thank you for your feedback.", ShadowToast.getTextOfLatestToast());
        boolean found = false;
        for (JsonElement entry : Server.list(server.state.getAsJsonObject("home"), "feedback")) {
            // A match needs both the message text and the sender's email.
            found |= message.equals(entry.getAsJsonObject().get("feedback").getAsString())
                    && account.get("email").getAsString().equals(entry.getAsJsonObject().get("email").getAsString());
        }
        assertTrue(found);
    }

    @Test
    public void drawerLogoutGoesBackToSignIn() {
        TestServer.signInSeededAccount();
        select(start(), R.id.logout);
        // Sign-in starts only after some delay, so the test waits using peek, which leaves the
        // intent in place for nextStarted to pop.
        TestServer.idleUntil(() -> shadowApp.peekNextStartedActivity() != null, 10000);
        assertEquals(SignInActivity.class.getName(), nextStarted());
        assertFalse(preferences.getBoolean("loginStatus", true));
    }

    @Test
    public void updateCheckAtStartAndResumeShowsNothing() {
        TestServer.signInSeededAccount();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.idleUntil(() -> preferences.contains("userNo"), 10000);
        // Pausing and resuming repeats the resume path, so the check runs a second time after
        // start-up.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // No view anywhere in the window shows the update prompt text, and no screen was started.
        assertFalse(shows(controller.get().getWindow().getDecorView(), "Update new version"));
        assertNull(nextStarted());
    }

    @Test
    public void destroyedHomeScreenReleasesItsNetworkCallback() {
        TestServer.signInSeededAccount();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.idleUntil(() -> preferences.contains("userNo"), 10000);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Exactly one network callback is registered while the screen is alive.
        assertEquals(1, shadowOf(connectivity).getNetworkCallbacks().size());
        controller.pause().stop().destroy();
        // Destroying the screen must unregister that callback.
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given string
     * exactly; buttons are found too, since they are TextViews.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
