/*
 * Shows the home screen of a signed-in user: a grid of cards that open feature screens or other
 * apps, and a navigation drawer whose header shows the user's name, email, mobile number and
 * profile picture. On creation, init marks the session as logged in, registers a network callback
 * and starts the profile-picture, page-count and keys-log requests. It then asks Google Play about
 * updates and overlays the details of any last Google sign-in. Retrofit callbacks write their
 * results into one SharedPreferences file, which onRestart, the logout paths and the startup code
 * read back. This activity implements the three AddKeyDialogToPutRestriction callback interfaces
 * and passes itself as each one, so the dialog's submit, expiry lookup and logout requests are
 * handled by the methods at the end of the class.
 */
package com.zenrarex.npav_my_account_application.main_activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.app_control.app_control_activity.AppControlActivity;
import com.zenrarex.npav_my_account_application.purchase_info.PurchaseInfoActivity;
import com.zenrarex.npav_my_account_application.purchase_info.get_page_count.GetPageCountResponse;
import com.zenrarex.npav_my_account_application.dashboard.DashBoardActivity;
import com.zenrarex.npav_my_account_application.dashboard.get_keys_log.GetKeysLogResponse;
import com.zenrarex.npav_my_account_application.feedback.FeedbackActivity;
import com.zenrarex.npav_my_account_application.forget_password.CreateNewPasswordActivity;
import com.zenrarex.npav_my_account_application.main_activity.about_us.AboutUsActivity;
import com.zenrarex.npav_my_account_application.main_activity.add_key_restriction.AddKeyDialogToPutRestriction;
import com.zenrarex.npav_my_account_application.main_activity.mail_setting.MailSettingActivity;
import com.zenrarex.npav_my_account_application.main_activity.npav_keys.NpavKeysActivity2;
import com.zenrarex.npav_my_account_application.main_activity.password_setting.PasswordSettingActivity;
import com.zenrarex.npav_my_account_application.main_activity.profile.ProfileDetailsActivity;
import com.zenrarex.npav_my_account_application.main_activity.profile.response.GetProfileResponse;
import com.zenrarex.npav_my_account_application.npav_cloud.NpavCloudActivity;
import com.zenrarex.npav_my_account_application.npav_keys.add_key_information.AddKeyRequestBody;
import com.zenrarex.npav_my_account_application.npav_keys.add_key_information.GetExpiryDateResponse;
import com.zenrarex.npav_my_account_application.npav_keys.add_key_information.SendAddKeyResponse;
import com.zenrarex.npav_my_account_application.other_products.OtherProductsActivity;
import com.zenrarex.npav_my_account_application.retrofit_api.APIClient;
import com.zenrarex.npav_my_account_application.retrofit_api.ApiInterface;
import com.zenrarex.npav_my_account_application.sign_in.SignInActivity;
import com.zenrarex.npav_my_account_application.create_ticket.CreateTicketActivity;
import com.zenrarex.npav_my_account_application.create_ticket.get_values_of_fields_on_create_ticket.GetValuesForFieldsResponse;
import com.zenrarex.npav_my_account_application.util.InternetConnection;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own listener for drawer items and for the three dialog callbacks. onClick is public
 * and takes a View, which is the signature Android needs for a handler named in a layout's onClick
 * attribute; nothing in this class registers it in code.
 */
public class MainActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        AddKeyDialogToPutRestriction.CallbackInterfaceToSubmitAddKeyDetails,
        AddKeyDialogToPutRestriction.CallbackInterfaceToGetExpiryDate,
        AddKeyDialogToPutRestriction.CallbackInterfaceToLogout {

    private GridLayout mainGrid;
    /**
     * Menu icon whose tap opens the drawer. It is found in init before openDrawer runs, because
     * openDrawer attaches its listener directly to this field.
     */
    private ImageView menuButtonImage;
    /**
     * One private preferences file is shared by everything here. It holds the auth token sent with
     * each API call, the loginStatus and isLoggedOut flags, cached profile fields, the picture
     * URL, and the values written by the page-count and keys-log callbacks.
     */
    private SharedPreferences preferences;
    /**
     * Retrofit service created once in init. Every request method assumes init has already set it,
     * since the field is null before that.
     */
    private ApiInterface apiInterface;
    /**
     * These three fields all hold this activity, set in init. GetKeyslog passes them to the
     * restriction dialog's constructor as separate arguments.
     */
    private AddKeyDialogToPutRestriction.CallbackInterfaceToSubmitAddKeyDetails
            callbackInterfaceToSubmitAddKeyDetails;
    private AddKeyDialogToPutRestriction.CallbackInterfaceToGetExpiryDate callbackInterfaceToGetExpiryDate;
    private AddKeyDialogToPutRestriction.CallbackInterfaceToLogout callbackInterfaceToLogout;
    /**
     * Same object as this. It is used as the Toast context inside the anonymous AsyncTask in
     * testAndGetApp, where this would refer to the task.
     */
    private Activity activity;
    /**
     * Request code passed to every update-flow start. onActivityResult matches it to recognise the
     * result of that flow.
     */
    private static final int REQ_CODE_VERSION_UPDATE = 530;
    /**
     * Created in init and created again in checkForAppUpdate, where the second instance replaces
     * the first. The resume check, listener removal and completeUpdate all use whichever instance
     * is current.
     */
    private AppUpdateManager appUpdateManager;
    /**
     * Built in checkForAppUpdate and registered only on the flexible path. It is removed when the
     * download finishes, when the flexible flow cannot start, on a non-OK flow result, and in
     * onDestroy.
     */
    private InstallStateUpdatedListener installStateUpdatedListener;
    /**
     * Kept as a field so onDestroy can unregister the exact callback instance that
     * networkConnectivityRequest passed to requestNetwork.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    private NetworkRequest networkRequest;

    /**
     * Drawer header views. They are filled first from cached preferences; if a Google account is
     * signed in, getUserDetailsGmail then overwrites them.
     */
    private TextView userName, userMobileNumber, userEmail;
    private CircleImageView profilePicImageView;

    //gmail signin
    private GoogleSignInOptions googleSignInOptions;
    /**
     * Built in getUserDetailsGmail. signOut uses it, so signOut only works once init has reached
     * that last step.
     */
    private GoogleSignInClient googleSignInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view with findViewById.
        setContentView(R.layout.activity_main);
        init();
    }

    /**
     * Runs the whole startup sequence inside one try. An exception at any step is logged and skips
     * every later step, including the update check and the Google account details.
     */
    private void init() {
        try {

            // Login state and cached user data share this file name. MODE_PRIVATE keeps the file
            // to this app.
            preferences = getSharedPreferences("Log_In_Out_Status", Context.MODE_PRIVATE);
            apiInterface = APIClient.getClient().create(ApiInterface.class);
            SharedPreferences.Editor editor = preferences.edit();
            // Marks the session as logged in on every creation. The logout item in
            // onNavigationItemSelected reads this flag to choose the Google sign-out path.
            editor.putBoolean("loginStatus", true);
            editor.apply();
            // Stores this activity as each callback, so the dialog built later in GetKeyslog
            // receives them as three separate parameters.
            callbackInterfaceToSubmitAddKeyDetails = this;
            callbackInterfaceToGetExpiryDate = this;
            callbackInterfaceToLogout = this;
            activity = this;
            // A second manager is created in checkForAppUpdate and replaces this one before any
            // update call is made.
            appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
            // Registered before the startup requests, so a lost connection during them is reported
            // by the callback's toast.
            networkConnectivityRequest();
            mainGrid = findViewById(R.id.mainGrid);
            menuButtonImage = findViewById(R.id.menuImageView);

            NavigationView navigationView = findViewById(R.id.nav_view);
            // The header is index 0 of the navigation view. The name, mobile, email and picture
            // views are looked up inside this header, not in the activity layout.
            View headerView = navigationView.getHeaderView(0);

            if (navigationView != null) {
                navigationView.setNavigationItemSelectedListener(this);
            }
            userName = headerView.findViewById(R.id.userName);
            userMobileNumber = headerView.findViewById(R.id.userMobileNumber);
            userEmail = headerView.findViewById(R.id.userEmail);

            profilePicImageView = headerView.findViewById(R.id.profilePicImageView);
            // The task only enqueues the request and returns. The picture is set later from the
            // Retrofit callback, while the view keeps its current image until then.
            new GetProfilePicAsyncTask().execute();
            // Only attaches the click listener to the menu icon. The drawer opens later, when that
            // icon is tapped.
            openDrawer();

            // Shows the cached first name unless it is missing or stored as the four-letter string
            // "null"; both of those cases blank the field. Email and mobile number below follow
            // the same rule.
            if (preferences.getString("firstName", null) != null && !preferences.getString("firstName", null).equals("null")) {
                userName.setText(preferences.getString("firstName", null));
            } else {
                userName.setText("");
            }
            if (preferences.getString("email", null) != null && !preferences.getString("email", null).equals("null")) {
                userEmail.setText(preferences.getString("email", null));
            } else {
                userEmail.setText("");
            }
            if (preferences.getString("mobileNumber", null) != null && !preferences.getString("mobileNumber", null).equals("null")) {
                userMobileNumber.setText(preferences.getString("mobileNumber", null));
            } else {
                userMobileNumber.setText("");
            }
            // Page count and keys log each have their own connectivity check. When offline, the
            // same snackbar message is therefore requested twice.
            if (InternetConnection.checkConnection(MainActivity.this)) {
                new GetPageCountAsyncTask().execute();
            } else {
                showSnackForAttributes("Internet connection is not available. Please ensure your internet connection is enabled.");
            }
            if (InternetConnection.checkConnection(MainActivity.this)) {
                // Can end with the key-restriction dialog being shown, depending on the values in
                // the keys-log response.
                GetKeyslog();
            } else {
                showSnackForAttributes("Internet connection is not available. Please ensure your internet connection is enabled.");
            }
            // Tapping the picture does not open the profile screen directly. It first fetches
            // fresh user details through getUserDetails.
            setOnClickOfProfilePicImageView();

            //call method to check in-app update available or not
            checkForAppUpdate();
            // Runs last so that, when a Google account is signed in, its name, email and photo
            // overwrite the cached values set above and the mobile field is hidden.
            getUserDetailsGmail();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the Google sign-in client that signOut needs. If GoogleSignIn reports a last
     * signed-in account, it shows that account in the drawer header and caches the account's photo
     * URL.
     */
    private void getUserDetailsGmail() {
        // The options name what the client asks for: an ID token for the client_id string
        // resource, the account id, the email and the basic profile.
        googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getApplicationContext().getString(R.string.client_id))
                .requestId()
                .requestEmail()
                .requestProfile()
                .build();

        googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions);

        // Returns null when no Google account has signed in to this app on the device. In that
        // case the header keeps the cached values set in init.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null) {
            String personName = account.getDisplayName();
            //To get given name
            String googleGivenName = account.getGivenName();
            //To get family name
            String googleFamilyName = account.getFamilyName();
            //To get email
            String googleEmail = account.getEmail();
            //To get Google ID
            String googleId = account.getId();
            //To get photo of user
            Uri googlePhotoUrl = account.getPhotoUrl();
            Log.e("personName ", personName);
            Log.e("personGivenName ", googleGivenName);
            Log.e("personFamilyName ", googleFamilyName);
            Log.e("personEmail ", googleEmail);
            Log.e("personId ", googleId);
            Log.e("personPhoto ", String.valueOf(googlePhotoUrl));

            userName.setText(personName);
            // The Google account object has no phone number field, so the mobile view is hidden
            // rather than left showing a cached number beside Google data.
            userMobileNumber.setVisibility(View.GONE);
            userEmail.setText(googleEmail);

            // Glide shows the placeholder while loading and the error image if loading fails; both
            // use the default user drawable.
            RequestOptions options = new RequestOptions().centerCrop()
                    .placeholder(R.drawable.ic_custom_default_user).error(R.drawable.ic_custom_default_user);

            if (!TextUtils.isEmpty(String.valueOf(googlePhotoUrl))) {
                Glide.with(getApplicationContext()).load(googlePhotoUrl).apply(options).into(profilePicImageView);
                SharedPreferences.Editor editor = preferences.edit();
                // Caches the photo under the same key the profile-picture request writes, so
                // onRestart can show it again before its own fresh fetch.
                editor.putString("user_profile_picture", String.valueOf(googlePhotoUrl));
                editor.apply();
            } else {
                Glide.with(getApplicationContext()).load(R.drawable.ic_custom_default_user).apply(options).into(profilePicImageView);
            }
        }

    }

    /**
     * Fetches the profile picture URL with the stored token. doInBackground only enqueues the
     * Retrofit call, so the task finishes at once. The response is handled in Retrofit's callback
     * on the main thread, where Glide loads the image into the header and the URL is cached.
     */
    public class GetProfilePicAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // When offline, the request is skipped without any message, unlike the startup
                // checks in init.
                if (InternetConnection.checkConnection(MainActivity.this)) {
                    // The token is read from preferences at call time, so a token written after
                    // init is picked up on the next fetch, for example the one from onRestart.
                    apiInterface.getProfilePic(preferences.getString("token", null)).enqueue(new Callback<GetProfileResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<GetProfileResponse> call, @NonNull Response<GetProfileResponse> response) {
                            if (response.isSuccessful()) {
                                GetProfileResponse getProfileResponse = response.body();
                                // The status arrives as a string and is parsed to an int. Only 1
                                // counts as success; any other value leaves the current picture
                                // unchanged.
                                if (Integer.parseInt(getProfileResponse.getStatus()) == 1) {

                                    RequestOptions options = new RequestOptions().centerCrop()
                                            .placeholder(R.drawable.ic_custom_default_user).error(R.drawable.ic_custom_default_user);
                                    try {
                                        // Only a non-empty URL string is loaded and cached. A null
                                        // or empty response leaves whatever picture is already
                                        // shown.
                                        if (getProfileResponse.getResponse() != null && !getProfileResponse.getResponse().isEmpty()) {
                                            String profilePictureUrl = getProfileResponse.getResponse();
                                            if (!TextUtils.isEmpty(profilePictureUrl)) {
                                                Glide.with(getApplicationContext()).load(profilePictureUrl).apply(options).into(profilePicImageView);
                                                SharedPreferences.Editor editor = preferences.edit();
                                                editor.putString("user_profile_picture", profilePictureUrl);
                                                editor.apply();
                                            } else {
                                                Glide.with(getApplicationContext()).load(R.drawable.ic_custom_default_user).apply(options).into(profilePicImageView);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            } else {
                                int statusCode = response.code();
                                // HTTP errors map to fixed toasts: 404 gives "not found", 500
                                // gives "server broken", and any other code gives "unknown error".
                                // The same mapping is repeated in the requests below.
                                switch (statusCode) {
                                    case 404:
                                        Toast.makeText(MainActivity.this, "not found", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 500:
                                        Toast.makeText(MainActivity.this, "server broken", Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        Toast.makeText(MainActivity.this, "unknown error", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<GetProfileResponse> call, @NonNull Throwable t) {
                            // Network failures are dropped without a message. The view keeps its
                            // placeholder or the image it already had.
                            call.cancel();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Snackbar with a fixed message, anchored on RelativeLayoutMain. It is used when the expiry
     * lookup succeeds without a date. Its text view is found by the snackbar_text id and
     * recoloured white.
     */
    private void showSnackForAttribute() {
        try {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.RelativeLayoutMain), "No expiry date for this key.", Snackbar.LENGTH_LONG);
            View view = snackbar.getView();
            TextView textView = view.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //in-App update code start
        if (InternetConnection.checkConnection(getApplicationContext())) {
            // Checks the update state on each resume. A flexible update that finished downloading
            // while the activity was in the background still gets its restart prompt, and an
            // immediate update already in progress is started again.
            checkNewAppVersionState();
        }
        //in-App update code end
    }   @Override
    protected void onDestroy() {
        //in-App update code start
        // Detaches the install listener so the update manager does not keep calling into a
        // destroyed activity.
        unregisterInstallStateUpdListener();
        //in-App update code end
        // Releases the callback networkConnectivityRequest registered, so the connectivity manager
        // no longer holds this activity.
        if (networkCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // networkConnectivityRequest uses the same M threshold and only obtains the manager
            // from M on. On older releases no callback was registered, so there is nothing to
            // release.
            getSystemService(ConnectivityManager.class).unregisterNetworkCallback(networkCallback);
        }
        super.onDestroy();
    }

    /**
     * Asks Google Play for update info. When an update is available, it prefers a flexible update
     * and falls back to an immediate one only if flexible is not allowed. The install listener is
     * built on every call but registered only on the flexible path, before the flow starts, so the
     * DOWNLOADED state cannot arrive before the listener is attached.
     */
    private void checkForAppUpdate() {
        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
        // Returns an intent object that you use to check for an update.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Create a listener to track request state updates.
        installStateUpdatedListener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(InstallState state) {
                // Show module progress, log state, or install the update.
                if (state.installStatus() == InstallStatus.DOWNLOADED)
                    popupSnackbarForCompleteUpdateAndUnregister();
            }
        };

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                // Any other availability, such as no update or unknown, ends the check with no
                // action. The info task has no failure listener, so errors from it produce nothing
                // visible.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    // Request the update.
                    if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        // Before starting an update, register a listener for updates.
                        appUpdateManager.registerListener(installStateUpdatedListener);
                        // Start an update.
                        startAppUpdateFlexible(appUpdateInfo);
                    } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        // Start an update.
                        startAppUpdateImmediate(appUpdateInfo);
                    }
                }
            }
        });
    }

    private void startAppUpdateImmediate(AppUpdateInfo appUpdateInfo) {
        try {
            // Hands the flow to Play with this activity as host, so its outcome comes back to
            // onActivityResult under REQ_CODE_VERSION_UPDATE. If sending fails, the error is only
            // logged, because no listener was registered on this path.
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    this,
                    REQ_CODE_VERSION_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    private void startAppUpdateFlexible(AppUpdateInfo appUpdateInfo) {
        try {
            // Same start as the immediate path but with the flexible type. The listener registered
            // just before this call is removed if the flow cannot be launched.
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.FLEXIBLE,
                    this,
                    REQ_CODE_VERSION_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            unregisterInstallStateUpdListener();
        }
    }

    // Checks that the update is not stalled during 'onResume()'.
    private void checkNewAppVersionState() {
        // Both checks run on each resume. A downloaded flexible update shows the restart snackbar,
        // and an immediate update that was already started is launched again with the same request
        // code.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            //FLEXIBLE:
            // If the update is downloaded but not installed,
            // notify the user to complete the update.
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdateAndUnregister();
            }

            //IMMEDIATE:
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // If an in-app update is already running, resume the update.
                startAppUpdateImmediate(appUpdateInfo);
            }

        });
    }   // Unregister InstallStateUpdatedListener.

    private void unregisterInstallStateUpdListener() {
        // The null checks cover a call, for example from onDestroy, made before checkForAppUpdate
        // has created the listener.
        if (appUpdateManager != null && installStateUpdatedListener != null)
            appUpdateManager.unregisterListener(installStateUpdatedListener);
    }

    // Displays the snackbar notification and call to action.
    private void popupSnackbarForCompleteUpdateAndUnregister() {
        try {
            // The indefinite duration keeps the prompt on screen until the user acts. Restart
            // calls completeUpdate to install the update that has already been downloaded.
            Snackbar snackbar = Snackbar.make(findViewById(R.id.RelativeLayoutMain), "Update new version", Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("Restart", view -> appUpdateManager.completeUpdate());

            snackbar.setActionTextColor(Color.WHITE);
            snackbar.show();
            // The listener is detached once the prompt is shown, because after DOWNLOADED nothing
            // else is awaited. If the prompt is needed again, the resume check shows it from the
            // update info.
            unregisterInstallStateUpdListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the system for a network with internet over wifi or cellular and attaches a callback;
     * its only visible effect is a toast when that network is lost. The SDK checks and the single
     * catch mean that on releases where a step is unsupported, nothing is registered and startup
     * continues.
     */
    private void networkConnectivityRequest() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Both transport types are listed, so a network on either wifi or cellular
                // satisfies the request as long as it has internet capability.
                networkRequest = new NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                        .build();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(@NonNull Network network) {
                        super.onAvailable(network);
                    }

                    @Override
                    public void onLost(@NonNull Network network) {
                        super.onLost(network);
                        // This is the only visible reaction. onAvailable and onCapabilitiesChanged
                        // just pass through to the base class.
                        Toast.makeText(MainActivity.this, "Internet connection is lost.", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCapabilitiesChanged(@NonNull Network network, @NonNull
                            NetworkCapabilities networkCapabilities) {
                        super.onCapabilitiesChanged(network, networkCapabilities);
                        final boolean unmetered = networkCapabilities.hasCapability(NetworkCapabilities
                                .NET_CAPABILITY_NOT_METERED);
                    }
                };
            }
            ConnectivityManager connectivityManager = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                connectivityManager = getSystemService(ConnectivityManager.class);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and 22 the manager lookup above is skipped. requireNonNull then
                // throws, the catch logs it, and the request is not made on those releases.
                Objects.requireNonNull(connectivityManager).requestNetwork(networkRequest, networkCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result for the update request, such as the user declining, detaches the install
        // listener. An OK result leaves the listener attached to watch the flexible download.
        if (requestCode == REQ_CODE_VERSION_UPDATE && resultCode != RESULT_OK) {
            unregisterInstallStateUpdListener();
        }
    }

    /**
     * Short toast helper used for the offline messages and the add-key results. Any error while
     * showing the toast is logged.
     */
    private void createToastMessage(String msg) {
        try {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setOnClickOfProfilePicImageView() {
        // The listener goes through getUserDetails, which refreshes the cached fields and opens
        // the profile screen only after a successful response.
        profilePicImageView.setOnClickListener(view -> {
            getUserDetails();
        });
    }

    /**
     * Blocking HTTP check that opens the store details page for the package and treats only a 200
     * response as live. Any exception, such as no network, returns false. It does network I/O, so
     * it must run off the main thread; testAndGetApp calls it from doInBackground.
     */
    public boolean isAppLiveOnPlayStore(String packageName) {
        boolean isLive = false;
        try {
            HttpURLConnection con = (HttpURLConnection) new URL("https://play.google.com/store/apps/details?id=" + packageName).openConnection();
            // Caching is turned off so each check reaches the server instead of reusing a stored
            // answer.
            con.setUseCaches(false);
            con.connect();
            int responseCode = con.getResponseCode();
            con.disconnect();
            // For example, a 404 for a package not listed in the store leaves isLive false, which
            // the caller turns into the "Coming soon..." toast.
            if (responseCode == 200) {
                isLive = true;
            }
        } catch (Exception ignored) {
        }
        return isLive;
    }

    /**
     * Dispatches card taps by view id. The first eight cases hand a package name to testAndGetApp.
     * The remaining six open in-app screens only when online and otherwise show a toast. Ids not
     * listed do nothing.
     */
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.cv_doclocker: {

                    testAndGetApp("com.zenrarex.npavdoclocker");

                    break;
                }
                case R.id.cv_edusafe: {

                    testAndGetApp("com.zenrarex.parentalcontrol");

                    break;
                }
                case R.id.cv_homeservice: {
                    testAndGetApp("com.zenrarex.househelper");
                    break;
                }
                case R.id.cv_homeuser: {

                    testAndGetApp("com.zenrarex.houseuser");
                    break;
                }
                case R.id.cv_homevendor: {
                    testAndGetApp("com.zenrarex.housevendor");
                    break;
                }
                case R.id.cv_mywardrobe: {
                    testAndGetApp("com.zenrarex.mywardrobe");
                    break;
                }
                case R.id.cv_societymem: {
                    testAndGetApp("com.zenrarex.societymemberapp");
                    break;
                }
                case R.id.cv_socsecurity: {

                    testAndGetApp("com.zenrarex.societysecurity");

                    break;
                }
                case R.id.npavKeysCardview: {
                    if (InternetConnection.checkConnection(MainActivity.this)) {
                        Intent intent = new Intent(MainActivity.this, NpavKeysActivity2.class);
                        // SINGLE_TOP reuses the target if it is already on top of the task instead
                        // of stacking a duplicate. Each in-app card below uses the same flag.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } else {
                        createToastMessage("Internet connection is not available. Please, ensure your internet connection is enabled.");

                    }
                    break;
                }
                case R.id.npavCloudBackupCardview: {
                    if (InternetConnection.checkConnection(MainActivity.this)) {
                        Intent intent = new Intent(MainActivity.this, NpavCloudActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } else {
                        createToastMessage("Internet connection is not available. Please, ensure your internet connection is enabled.");

                    }
                    break;
                }
                case R.id.dashboardCardView: {
                    if (InternetConnection.checkConnection(MainActivity.this)) {
                        Intent intent = new Intent(MainActivity.this, DashBoardActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } else {
                        createToastMessage("Internet connection is not available. Please, ensure your internet connection is enabled.");

                    }
                    break;
                }
                case R.id.appControlCardview: {
                    if (InternetConnection.checkConnection(MainActivity.this)) {
                        Intent intent = new Intent(MainActivity.this, AppControlActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } else {
                        createToastMessage("Internet connection is not available. Please, ensure your internet connection is enabled.");

                    }
                    break;
                }
                case R.id.feedbackCardview: {
                    if (InternetConnection.checkConnection(MainActivity.this)) {
                        Intent intent = new Intent(MainActivity.this, FeedbackActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } else {
                        createToastMessage("Internet connection is not available. Please, ensure your internet connection is enabled.");

                    }
                    break;
                }
                case R.id.purchaseInfoCardview: {
                    if (InternetConnection.checkConnection(MainActivity.this)) {
                        Intent intent = new Intent(MainActivity.this, PurchaseInfoActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } else {
                        createToastMessage("Internet connection is not available. Please, ensure your internet connection is enabled.");

                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three possible outcomes for a package name. An installed app is launched directly. Otherwise
     * a background store check decides between opening the store page and showing a "Coming
     * soon..." toast.
     */
    private void testAndGetApp(final String packageName) {
        try {
            if (appInstalledOrNot(packageName)) {
                PackageManager pm = getPackageManager();
                Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
                startActivity(launchIntent);
            } else {
                // The store check does network I/O, so it runs in doInBackground. Its boolean
                // comes back to onPostExecute on the main thread, where activities and toasts can
                // be started.
                new AsyncTask<Void, Boolean, Boolean>() {

                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        return isAppLiveOnPlayStore(packageName);
                    }

                    @Override
                    protected void onPostExecute(Boolean isLive) {
                        super.onPostExecute(isLive);
                        if (isLive) {
                            try {
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                // ACTION_VIEW on the store web link lets the system pick a
                                // handler. If none exists, the ActivityNotFoundException is logged
                                // and nothing is shown.
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(activity, "Coming soon...", Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package it cannot find, and that exception
     * is the only signal that the app is missing. The stack trace is printed even in this expected
     * case.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            app_installed = false;
        }
        return app_installed;
    }

    private void openDrawer() {
        // Installs the menu icon's listener, which opens the drawer from the left edge on each
        // tap.
        menuButtonImage.setOnClickListener(view -> {
            // The drawer layout is looked up on each tap rather than stored in a field.
            DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
            drawerLayout.openDrawer(Gravity.LEFT);
        });
    }

    /**
     * Signs out of Google first. Only in the completion callback does it clear loginStatus, finish
     * this screen and open sign-in. The task's result is not inspected, so these steps run whether
     * the sign-out succeeded or failed.
     */
    private void signOut() {
        googleSignInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull com.google.android.gms.tasks.Task<Void> task) {
                Log.e("inside :", "OnCompleteListener:singout");
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("loginStatus", false);
                editor.apply();
                // Finishing removes the home screen from the back stack, so pressing back on the
                // sign-in screen does not return here.
                finish();
                Intent intent = new Intent(MainActivity.this, SignInActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * Routes drawer items by id. Screens that need the server open only when online, and web pages
     * open with ACTION_VIEW. Always returns false, so the tapped item is not shown as selected in
     * the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        try {
            switch (item.getItemId()) {
                case R.id.mail_Setting: {
                    try {
                        if (InternetConnection.checkConnection(MainActivity.this)) {
                            Intent intent = new Intent(MainActivity.this, MailSettingActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        } else {
                            createToastMessage("Internet connection is not available. Please, ensure your internet connection is enabled.");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case R.id.buy_key_: {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/buynow"));
                        // These intents start from the application context rather than the
                        // activity, and starting an activity from a non-activity context needs
                        // FLAG_ACTIVITY_NEW_TASK. The same applies to every web link below.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case R.id.other_products: {
                    try {
                        if (InternetConnection.checkConnection(MainActivity.this)) {
                            Intent intent = new Intent(MainActivity.this, OtherProductsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        } else {
                            createToastMessage("Internet connection is not available. Please, ensure your internet connection is enabled.");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case R.id.password_Setting: {
                    try {
                        if (InternetConnection.checkConnection(MainActivity.this)) {
                            Intent intent = new Intent(MainActivity.this, PasswordSettingActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        } else {
                            createToastMessage("Internet connection is not available. Please, ensure your internet connection is enabled.");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case R.id.support: {
                    if (InternetConnection.checkConnection(MainActivity.this)) {
                        Intent intent = new Intent(MainActivity.this, CreateTicketActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } else {
                        createToastMessage("Internet connection is not available. Please, ensure your internet connection is enabled.");

                    }
                    break;
                }
                case R.id.blog_post: {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://blogs.vendor.example/"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case R.id.changePassword: {
                    try {
                        if (InternetConnection.checkConnection(MainActivity.this)) {
                            // Writes fromMain = 1 and copies the cached email into emailString
                            // before the password screen starts, so both values are already in the
                            // shared preferences when it runs.
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putInt("fromMain", 1);
                            editor.putString("emailString", preferences.getString("email", null));
                            editor.apply();
                            Intent intent = new Intent(MainActivity.this, CreateNewPasswordActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        } else {
                            createToastMessage("Internet connection is not available. Please, ensure your internet connection is enabled.");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case R.id.privacyAndSecurity: {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/privacypolicy"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case R.id.faqs: {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.vendor.example/"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case R.id.aboutUs: {
                    try {
                        Intent intent = new Intent(MainActivity.this, AboutUsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case R.id.logout: {
                    // Takes the Google sign-out path when loginStatus is true, which init sets on
                    // every creation. Otherwise it asks for confirmation and clears the flags
                    // itself.
                    if (preferences.getBoolean("loginStatus", false)) {
                        signOut();
                    } else {
                        new AlertDialog.Builder(MainActivity.this)
                                .setMessage("Are you sure you want to log out?")
                                .setTitle("Warning")
                                .setCancelable(false)
                                .setPositiveButton("Yes",
                                        (dialog, id) -> {
                                            // Opens sign-in, writes loginStatus false and
                                            // isLoggedOut true, then finishes. apply updates the
                                            // in-memory preferences at once, so later reads see
                                            // the new flags even before the disk write.
                                            startActivity(new Intent(MainActivity.this, SignInActivity.class));
                                            SharedPreferences.Editor editor = preferences.edit();
                                            editor.putBoolean("loginStatus", false);
                                            editor.putBoolean("isLoggedOut", true);
                                            editor.apply();
                                            finish();
                                        })
                                .setNegativeButton("No",
                                        null)
                                .show();
                    }
                    break;
                }
                case R.id.profileSetting: {
                    try {
                        Intent intent = new Intent(MainActivity.this, ProfileDetailsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * On return from another screen, it first shows the cached picture URL, written by either the
     * profile fetch or the Google details, and then starts a fresh fetch that may replace it.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            // Without a cached URL, the view keeps whatever it currently shows until the fetch
            // completes.
            if (preferences.getString("user_profile_picture", null) != null) {
                RequestOptions options = new RequestOptions().centerCrop()
                        .placeholder(R.drawable.ic_custom_default_user).error(R.drawable.ic_custom_default_user);
                Glide.with(this).load(preferences.getString("user_profile_picture", null)).
                        apply(options).into(profilePicImageView);
            }
            new GetProfilePicAsyncTask().execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Back always asks for confirmation instead of closing. Yes finishes the activity and removes
     * its task from recents, but only on LOLLIPOP and later; below that, Yes just dismisses the
     * dialog. No leaves everything as it was.
     */
    @Override
    public void onBackPressed() {
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setMessage("Are you sure you want to exit?")
                .setTitle("Warning")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        (dialog, id) -> {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                finishAndRemoveTask();
                            }
                        })
                .setNegativeButton("No",
                        null)
                .show();

    }

    /**
     * Long snackbar on the drawer layout showing the given message, with its text recoloured
     * white. It is used for the offline notices at startup and for missing user details.
     */
    private void showSnackForAttributes(String message) {
        try {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.drawer_layout), message, Snackbar.LENGTH_LONG);
            View view = snackbar.getView();
            TextView textView = view.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the key details entered in the restriction dialog to the add-key endpoint with the
     * stored token, then reports the returned status. A progress dialog is shown before the
     * connectivity check and is dismissed in every response and failure branch.
     */
    @Override
    public void onHandleToSubmitAddKeyDetails(String npavKeyString, String msisdnString,
                                              String emailString, String alternateEmailString, String msisdnCountryCodeString,
                                              String productKey, String product_name_string) {
        try {
            ProgressDialog pd = new ProgressDialog(MainActivity.this);
            // The progress dialog is cancelable, so the user can dismiss the wait with back. The
            // request keeps running either way, and the response branches still call dismiss.
            pd.setCancelable(true);
            pd.setTitle("Please wait");
            pd.setMessage("Adding key information");
            pd.show();
            try {
                if (InternetConnection.checkConnection(MainActivity.this)) {
                    // The constructor arguments follow the callback parameters one to one, in the
                    // same order.
                    AddKeyRequestBody addKeyRequestBody = new AddKeyRequestBody(npavKeyString,
                            msisdnString, emailString, alternateEmailString,
                            msisdnCountryCodeString, productKey, product_name_string);
                    apiInterface.addKeyRequest(preferences.getString("token", null), addKeyRequestBody).enqueue(new Callback<SendAddKeyResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<SendAddKeyResponse> call, @NonNull Response<SendAddKeyResponse> response) {

                            if (response.isSuccessful()) {
                                SendAddKeyResponse sendAddKeyResponse = response.body();
                                // Status outcomes: 1 gives a success toast and closes the
                                // restriction dialog; 3 reports the key as already attached; 5
                                // shows the upgrade advice; anything else asks the user to retry.
                                // Only status 1 closes the restriction dialog, so in the other
                                // cases the user stays in it.
                                switch (Integer.parseInt(sendAddKeyResponse.getStatus())) {
                                    case 1: {
                                        pd.dismiss();
                                        createToastMessage("Key information added successfully.");
                                        // dialog is a static field on the restriction dialog
                                        // class, so this cancels whichever instance is currently
                                        // held there.
                                        AddKeyDialogToPutRestriction.dialog.cancel();
                                        break;
                                    }
                                    case 3: {
                                        pd.dismiss();
                                        if (sendAddKeyResponse.getMsg() != null) {
                                            // Only the first two characters of the first returned
                                            // email are shown, followed by a fixed mask. For an
                                            // email starting with "ab", the toast reads "This key
                                            // is already attached with ab******@*****.com",
                                            // whatever the real domain is.
                                            String res = sendAddKeyResponse.getMsg().get(0).getEmail();
                                            createToastMessage("This key is already attached with " + res.substring(0, 2) + "******@*****.com");
                                        } else {
                                            createToastMessage("This key is already attached with another account.");
                                        }
                                        break;
                                    }
                                    case 5: {
                                        pd.dismiss();
                                        createToastMessage("You have more than 7 key in portal. So you can not add another key.");

                                        // Visit opens a web page through the application context
                                        // with NEW_TASK. Cancel only closes this advice; the
                                        // restriction dialog stays open.
                                        new AlertDialog.Builder(MainActivity.this)
                                                .setMessage("Hi,\n\nYou have more than 5 keys, Acme Security recommends you to upgrade from Home Account to Business " +
                                                        "Account. Manage your endpoints from Web or LAN, it has more features. For more details, " +
                                                        "please visit us at www.business-portal.example")
                                                .setTitle("Warning")
                                                .setCancelable(false)
                                                .setPositiveButton("Visit",
                                                        (dialog, id) -> {
                                                            try {
                                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.business-portal.example/"));
                                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                getApplicationContext().startActivity(intent);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        })
                                                .setNegativeButton("Cancel",
                                                        null)
                                                .show();

                                        break;
                                    }
                                    default: {
                                        pd.dismiss();
                                        createToastMessage("Something went wrong, try again.");
                                        break;
                                    }
                                }
                            } else {
                                // The progress dialog is dismissed before the HTTP code is mapped
                                // to the same 404, 500 and other toasts used elsewhere.
                                pd.dismiss();
                                switch (response.code()) {
                                    case 500: {
                                        Toast.makeText(MainActivity.this, "server broken", Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                    case 404: {
                                        Toast.makeText(MainActivity.this, "not found", Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                    default: {
                                        Toast.makeText(MainActivity.this, "unknown error", Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<SendAddKeyResponse> call, Throwable throwable) {
                            // handle execution failures like no internet connectivity
                            call.cancel();
                            // A failure such as no connectivity closes the progress dialog and
                            // asks the user to retry. The restriction dialog stays open.
                            pd.dismiss();
                            createToastMessage("Something went wrong, try again.");

                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up a key's expiry date for the restriction dialog and writes the result into that
     * dialog's static fields. A date sets exp_date and the text of expireOnTextView. Statuses 2,
     * 3, any other status and HTTP errors set exp_date to null. A network failure, or status 1
     * without a date, leaves exp_date as it was.
     */
    @Override
    public void onHandleToGetExpiryDate(String productKey) {
        try {
            ProgressDialog pd = new ProgressDialog(MainActivity.this);
            pd.setCancelable(true);
            pd.setTitle("Please wait");
            pd.setMessage("Getting expiry date for key.");
            pd.show();
            if (InternetConnection.checkConnection(MainActivity.this)) {
                apiInterface.getExpiryDateForKey(productKey, preferences.getString("token",
                        null)).enqueue(new Callback<GetExpiryDateResponse>() {
                    @Override
                    public void onResponse(Call<GetExpiryDateResponse> call, Response<GetExpiryDateResponse> response) {
                        if (response.isSuccessful()) {
                            GetExpiryDateResponse getExpiryDateResponse = response.body();
                            // Status 1 with a date fills in the dialog. Status 1 without a date
                            // shows both a toast and the no-expiry snackbar. Status 2 reports an
                            // expired or invalid key, and status 3 an inactive key.
                            switch (Integer.parseInt(getExpiryDateResponse.getStatus())) {
                                case 1: {
                                    if (getExpiryDateResponse.getRes() != null) {
                                        AddKeyDialogToPutRestriction.exp_date = getExpiryDateResponse.getRes();
                                        AddKeyDialogToPutRestriction.expireOnTextView.setText(getExpiryDateResponse.getRes());
                                    } else {
                                        createToastMessage("Key may expired or invalid.");
                                        showSnackForAttribute();
                                    }
                                    // Dismissed after both branches of status 1, whether or not a
                                    // date was present.
                                    pd.dismiss();
                                    break;
                                }
                                case 2: {
                                    AddKeyDialogToPutRestriction.exp_date = null;
                                    pd.dismiss();
                                    Toast.makeText(MainActivity.this, "key may expired or invalid", Toast.LENGTH_LONG).show();
                                    break;
                                }
                                case 3: {
                                    AddKeyDialogToPutRestriction.exp_date = null;
                                    pd.dismiss();
                                    Toast.makeText(MainActivity.this, "This key is not activated", Toast.LENGTH_LONG).show();
                                    break;
                                }
                                default: {
                                    AddKeyDialogToPutRestriction.exp_date = null;
                                    pd.dismiss();
                                    Toast.makeText(MainActivity.this, "Something went wrong, try again.", Toast.LENGTH_LONG).show();
                                    break;
                                }
                            }
                        } else {
                            AddKeyDialogToPutRestriction.exp_date = null;
                            pd.dismiss();
                            switch (response.code()) {
                                case 500: {
                                    Toast.makeText(MainActivity.this, "server broken", Toast.LENGTH_SHORT).show();
                                    break;
                                }
                                case 404: {
                                    Toast.makeText(MainActivity.this, "not found", Toast.LENGTH_SHORT).show();
                                    break;
                                }
                                default: {
                                    Toast.makeText(MainActivity.this, "unknown error", Toast.LENGTH_SHORT).show();
                                    break;
                                }
                            }

                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<GetExpiryDateResponse> call, Throwable throwable) {
                        // handle execution failures like no internet connectivity
                        call.cancel();
                        pd.dismiss();
                        // A failure shows the invalid-key message and does not touch exp_date.
                        Toast.makeText(MainActivity.this, "Key may expired or invalid.", Toast.LENGTH_LONG).show();

                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logout requested from the restriction dialog. After confirmation it follows the same steps
     * as the drawer's non-Google logout: open sign-in, write loginStatus false and isLoggedOut
     * true, then finish. No Google sign-out call is made here.
     */
    @Override
    public void onHandleToLogOut() {
        try {
            new AlertDialog.Builder(MainActivity.this)
                    .setMessage("Are you sure you want to log out?")
                    .setTitle("Warning")
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            (dialog, id) -> {
                                startActivity(new Intent(MainActivity.this, SignInActivity.class));
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putBoolean("loginStatus", false);
                                editor.putBoolean("isLoggedOut", true);
                                editor.apply();
                                finish();
                            })
                    .setNegativeButton("No",
                            null)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the user's key log and caches userNo, keyaddpopup and win10 in preferences. When the
     * first entry meets the restriction condition below, it opens the key-restriction dialog,
     * passing this activity as all three callbacks.
     */
    public void GetKeyslog() {
        try {

            if (InternetConnection.checkConnection(MainActivity.this)) {
                apiInterface.getKeysLog(preferences.getString("token",
                        null)).enqueue(new Callback<GetKeysLogResponse>() {
                    @Override
                    public void onResponse(Call<GetKeysLogResponse> call, Response<GetKeysLogResponse> response) {
                        if (response.isSuccessful()) {
                            GetKeysLogResponse getKeysLogResponse = response.body();
                            if (Integer.parseInt(getKeysLogResponse.getStatus()) == 1) {
                                // Needs at least one entry when the status is 1; only the first
                                // entry is read.
                                GetKeysLogResponse.KeysLogs keysLogs = getKeysLogResponse.getKeysLogsList().get(0);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putInt("userNo", keysLogs.getUserNo());
                                editor.putInt("keyaddpopup", keysLogs.getKeyaddpopup());
                                editor.putInt("win10", keysLogs.getWin10());
                                editor.apply();
                                // Worked example: userNo 0, keyaddpopup 30, mobilekey 0 and win10
                                // 0 show the dialog. keyaddpopup 29, or a non-zero value in any of
                                // the other three fields, does not. mobilekey is tested here but
                                // not cached.
                                if (keysLogs.getUserNo() == 0 && keysLogs.getKeyaddpopup() > 29
                                        && keysLogs.getMobilekey() == 0
                                        && keysLogs.getWin10() == 0) {
                                    // Constructed with the application context and the three
                                    // callback fields, then shown with this activity passed to
                                    // showDialog.
                                    AddKeyDialogToPutRestriction addKeyDialogToPutRestriction = new AddKeyDialogToPutRestriction(MainActivity.this.getApplicationContext(),
                                            callbackInterfaceToSubmitAddKeyDetails,
                                            callbackInterfaceToGetExpiryDate,
                                            callbackInterfaceToLogout);
                                    addKeyDialogToPutRestriction.showDialog(MainActivity.this);
                                }
                            }
                        } else {
                            switch (response.code()) {
                                case 500: {
                                    Toast.makeText(MainActivity.this, "server broken", Toast.LENGTH_SHORT).show();
                                    break;
                                }
                                case 404: {
                                    Toast.makeText(MainActivity.this, "not found", Toast.LENGTH_SHORT).show();
                                    break;
                                }
                                default: {
                                    Toast.makeText(MainActivity.this, "unknown error", Toast.LENGTH_SHORT).show();
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<GetKeysLogResponse> call, Throwable t) {
                        // handle execution failures like no internet connectivity
                        call.cancel();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //get value of fields
    public void getUserDetails() {
        // The progress dialog appears before the connectivity check, so the offline path dismisses
        // it at once and shows a toast instead.
        ProgressDialog pd = new ProgressDialog(this);
        pd.setCancelable(true);
        pd.setTitle("Please wait");
        pd.setMessage("Getting User details");
        pd.show();
        if (InternetConnection.checkConnection(this)) {
            // On status 1, caches the first entry's first name, email, mobile number, city and
            // district, then opens the profile screen. Any other status shows "User details not
            // found". There is no HTTP status check: an error response has a null body, which
            // throws inside the try and only dismisses the progress dialog.
            apiInterface.getValuesOfFields(preferences.getString("token", null)).
                    enqueue(new Callback<GetValuesForFieldsResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<GetValuesForFieldsResponse> call, @NonNull Response<GetValuesForFieldsResponse> response) {
                            try {
                                GetValuesForFieldsResponse getValuesForFieldsResponse = response.body();
                                if (getValuesForFieldsResponse.getStatus() == 1) {
                                    GetValuesForFieldsResponse.GetValuesForFields getValuesForFields = getValuesForFieldsResponse.getValuesForFieldsList.get(0);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("firstName", getValuesForFields.getFirstname());
                                    editor.putString("email", getValuesForFields.getEmail());
                                    editor.putString("mobileNumber", getValuesForFields.getMobile_number());
                                    editor.putString("city", getValuesForFields.getCity());
                                    editor.putString("district", getValuesForFields.getDistrict());
                                    editor.apply();
                                    // The cache is written before the screen opens, and apply
                                    // updates memory immediately, so any reader of these keys
                                    // after this point sees the new values.
                                    Intent intent = new Intent(MainActivity.this, ProfileDetailsActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                    pd.dismiss();

                                } else {
                                    pd.dismiss();
                                    showSnackForAttributes("User details not found");
                                }
                            } catch (Exception ex) {
                                pd.dismiss();
                            }

                        }

                        @Override
                        public void onFailure(@NonNull Call<GetValuesForFieldsResponse> call, Throwable t) {
                            // A failure only closes the progress dialog; no message is shown.
                            call.cancel();
                            pd.dismiss();
                        }

                    });
        } else {
            pd.dismiss();
            createToastMessage("Internet connection is not available. Please, ensure your internet connection is enabled.");
        }
    }

    /**
     * Like the profile-picture task, doInBackground only enqueues the request. On status 1, the
     * count from the first entry is stored as pageCount; HTTP errors produce the usual toasts, and
     * network failures are silent.
     */
    public class GetPageCountAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                if (InternetConnection.checkConnection(MainActivity.this)) {
                    apiInterface.getPageCount(preferences.getString("token", null)).enqueue(new Callback<GetPageCountResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<GetPageCountResponse> call, @NonNull Response<GetPageCountResponse> response) {
                            if (response.isSuccessful()) {
                                GetPageCountResponse pageCountResponse = response.body();
                                if (Integer.parseInt(pageCountResponse.getStatus()) == 1) {
                                    // Needs at least one entry when the status is 1; any later
                                    // entries are ignored.
                                    GetPageCountResponse.PageCount pageCountObject = pageCountResponse.getPageCountList().get(0);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putInt("pageCount", pageCountObject.getCount());
                                    editor.apply();
                                }
                            } else {
                                switch (response.code()) {
                                    case 500: {
                                        Toast.makeText(MainActivity.this, "server broken", Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                    case 404: {
                                        Toast.makeText(MainActivity.this, "not found", Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                    default: {
                                        Toast.makeText(MainActivity.this, "unknown error", Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<GetPageCountResponse> call, Throwable t) {
                            // handle execution failures like no internet connectivity
                            call.cancel();
                        }

                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }
}
