/*
 * Registers a new account: it collects name, email, mobile number, city, district and a password
 * twice, checks them on the device, and then posts them to the server through a Retrofit call
 * started from an inner AsyncTask. onCreate calls init, which binds the input fields and routes
 * every clickable view to the one onClick handler. The sign-up branch of onClick copies the
 * trimmed inputs into activity fields before starting the task, so the task reads whatever values
 * were last validated. The server callback turns the returned status into a message and, on
 * success, saves a flag and the mobile number to private preferences, then opens the sign-in
 * screen and closes this one.
 */
package com.zenrarex.npav_my_account_application.sign_up;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.retrofit_api.APIClient;
import com.zenrarex.npav_my_account_application.retrofit_api.ApiInterface;
import com.zenrarex.npav_my_account_application.sign_in.SignInActivity;
import com.zenrarex.npav_my_account_application.util.CreateMessages;
import com.zenrarex.npav_my_account_application.util.InternetConnection;

import java.text.SimpleDateFormat;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for its own views, so every button and link in the layout is
 * handled by the single switch in onClick.
 */
public class SignUpActivity extends AppCompatActivity implements View.OnClickListener {
    private CreateMessages createMessages;
    private ApiInterface apiInterface;
    private TextInputEditText nameEditText, emailEditText, phoneNumberEditText, cityEditText, districtEditText, passWordEditText, confirmPassWordEditText;
    /**
     * Holds the trimmed input values taken when sign-up is tapped; SignUpAsyncTask and its
     * callback read these fields rather than the views.
     */
    private String usersName, email, mobileNumber, city, district, password, confirmPassword;
    /**
     * Opened in init on the private file "Log_In_Out_Status"; the success branch of the server
     * callback writes to it.
     */
    public SharedPreferences preferences;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        init();
    }//onCreate() Ends...

    /**
     * Has to run after setContentView, because every findViewById lookup here needs the inflated
     * layout; if any lookup returns null, the catch only prints the trace and the rest of the
     * wiring is skipped.
     */
    private void init() {
        try {
            //initialization of Retrofit ApiInterface
            apiInterface = APIClient.getClient().create(ApiInterface.class);
            //initialization of preferences
            preferences = getSharedPreferences("Log_In_Out_Status", MODE_PRIVATE);

            activity = this;

            //initialization of createMessages
            createMessages = new CreateMessages(SignUpActivity.this);

            //initialization of all input fields.
            nameEditText = findViewById(R.id.nameEditText);
            emailEditText = findViewById(R.id.emailEditText);
            phoneNumberEditText = findViewById(R.id.phoneNumberEditText);
            cityEditText = findViewById(R.id.cityEditText);
            districtEditText = findViewById(R.id.districtEditText);
            passWordEditText = findViewById(R.id.passWordEditText);
            confirmPassWordEditText = findViewById(R.id.confirmPassWordEditText);

            //initialization of all clickable views.
            findViewById(R.id.moveToSignInActivity).setOnClickListener(this::onClick);
            findViewById(R.id.signUpButton).setOnClickListener(this::onClick);

            //help and social links
            findViewById(R.id.helpTextView).setOnClickListener(this::onClick);
            findViewById(R.id.faqsTextView).setOnClickListener(this::onClick);
            findViewById(R.id.blogsTextView).setOnClickListener(this::onClick);
            findViewById(R.id.visitSiteTextView).setOnClickListener(this::onClick);
            findViewById(R.id.facebookImageView).setOnClickListener(this::onClick);
            findViewById(R.id.linkedInImageView).setOnClickListener(this::onClick);
            findViewById(R.id.instagramImageView).setOnClickListener(this::onClick);
            findViewById(R.id.twitterImageView).setOnClickListener(this::onClick);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//init() Ends...

    /**
     * Counts a field as filled only when its trimmed text is non-empty, so a field holding only
     * spaces fails; on failure it shows "Please fill this" on that field and moves focus there.
     */
    private boolean validate(EditText editText) {
        if (editText.getText().toString().trim().length() > 0)
            return true;

        editText.setError("Please fill this");
        editText.requestFocus();
        return false;
    }//validate() Ends...

    /**
     * Replaces the default back action with a confirmation dialog and never calls super, so back
     * alone never closes the screen; "Yes" ends the whole task, and "No" passes a null listener,
     * so it just dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(SignUpActivity.this);
            builder.setMessage("Are you sure you want to exit?").setTitle("Warning").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // finishAndRemoveTask exists only from Lollipop on, so the call is guarded by
                    // the SDK version check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        finishAndRemoveTask();
                }
            }).setNegativeButton("No", null).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//onBackPressed() Ends...

    /**
     * Attaches a long Snackbar to the RelativeLayoutMain view and turns its text white; it touches
     * views, so it has to run on the UI thread, as the background task's use through runOnUiThread
     * shows.
     */
    private void showSnackForAttributes(String message) {
        try {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.RelativeLayoutMain), message, Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            TextView textView = snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//showSnackForAttributes() Ends...

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.signUpButton:
                try {
                    // The && chain stops at the first empty field, so only that field shows an
                    // error and takes focus; the fields after it are not checked until it is
                    // filled.
                    if (validate(nameEditText) && validate(emailEditText) && validate(phoneNumberEditText)
                            && validate(cityEditText) && validate(districtEditText)
                            && validate(passWordEditText) && validate(confirmPassWordEditText)) {
                        // validate has already read each field's text, so requireNonNull is not
                        // expected to throw here; trimming again keeps the stored values the same
                        // as what was validated.
                        usersName = Objects.requireNonNull(nameEditText.getText()).toString().trim();
                        email = Objects.requireNonNull(emailEditText.getText()).toString().trim();
                        mobileNumber = Objects.requireNonNull(phoneNumberEditText.getText()).toString().trim();
                        city = Objects.requireNonNull(cityEditText.getText()).toString().trim();
                        district = Objects.requireNonNull(districtEditText.getText()).toString().trim();
                        password = Objects.requireNonNull(passWordEditText.getText()).toString().trim();
                        confirmPassword = Objects.requireNonNull(confirmPassWordEditText.getText()).toString().trim();

                        int passWordLength = password.length();
                        int confPassWordLength = confirmPassword.length();
                        int phoneNumberLength = mobileNumber.length();

                        // Checks run in this order: mobile length, then password length, then a
                        // password match, then connectivity, and each failure shows its own
                        // Snackbar and stops. The mobile number is judged by length alone after
                        // trimming, so exactly ten characters pass.
                        if (phoneNumberLength == 10) {
                            // Both bounds are strict, so allowed lengths are 7 to 14. Seven
                            // characters such as "abcd123" pass, six characters such as "abc123"
                            // fail, and fifteen characters also fail.
                            if (passWordLength > 6 && passWordLength < 15 && confPassWordLength > 6 && confPassWordLength < 15) {
                                // Two passwords of different lengths give the same "must match"
                                // message as two of equal length with different characters.
                                if (passWordLength == confPassWordLength) {
                                    if (password.equals(confirmPassword)) {
                                        //checking for internet connection.
                                        if (InternetConnection.checkConnection(SignUpActivity.this)) {
                                            // A new task instance is created on every tap, because
                                            // an AsyncTask can be executed only once; tapping
                                            // again while a request is pending starts another
                                            // request.
                                            new SignUpAsyncTask().execute();
                                        } else {
                                            showSnackForAttributes("Internet connection is disabled. Please try after connecting to internet");
                                        }
                                    } else {
                                        showSnackForAttributes("Password must match, please correct it.");
                                    }
                                } else {
                                    showSnackForAttributes("Password must match, please correct it.");
                                }
                            } else {
                                showSnackForAttributes("Length of password must be greater than 6 and lesser than 15.\n" +
                                        "Please check it on enter password and confirm password filed.");
                            }
                        } else {
                            showSnackForAttributes("Enter valid mobile number");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.moveToSignInActivity:
                try {
                    //For navigate to Sign In page.
                    Intent intent = new Intent(SignUpActivity.this, SignInActivity.class);
                    // SINGLE_TOP reuses a sign-in activity already at the top instead of stacking
                    // a second one, and the finish call after it drops this screen from the back
                    // stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    SignUpActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.helpTextView:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.vendor.example/category/113-my-account"));
                    // These pages open through the application context rather than the activity,
                    // and Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from
                    // a non-activity context. If no app can handle the link, the catch prints the
                    // error and nothing is shown.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.faqsTextView:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.vendor.example/"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.blogsTextView:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://blogs.vendor.example/"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.visitSiteTextView:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // The four image views open the matching social profile page in whatever app handles
            // the link, using the same pattern as the text links above.
            case R.id.facebookImageView:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleVendor/"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.linkedInImageView:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://in.linkedin.com/company/examplevendor"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.instagramImageView:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/examplevendor/"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.twitterImageView:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/examplevendor/"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }//onClick() Ends...

    //region Async Task Posting DATA to server and receiving response.
    public class SignUpAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Built when the task is constructed, and since the task is created in onClick on the UI
         * thread, the dialog is tied to this activity.
         */
        final ProgressDialog progressDialog = new ProgressDialog(SignUpActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is cancelable, so the user can close it while the request keeps running,
            // and the callback later dismisses it again.
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Sign up");
            progressDialog.setMessage("Signing up, please wait");
            progressDialog.show();
        }//onPreExecute() Ends

        @Override
        protected Void doInBackground(Void... params) {
            try {

                //for checking internet connection
                if (InternetConnection.checkConnection(SignUpActivity.this)) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    //for posting user's input data to server
                    Call<SignUpResponse> signUpStatusCall = apiInterface.signUp(usersName, email, password, mobileNumber, city, district);

                    // enqueue returns at once and does the network work on Retrofit's own thread,
                    // so doInBackground finishes before any response arrives. Retrofit on Android
                    // delivers onResponse and onFailure on the main thread, which is why they can
                    // show toasts and Snackbars and start activities directly.
                    signUpStatusCall.enqueue(new Callback<SignUpResponse>() {
                        @Override
                        public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                            if (response.isSuccessful()) {
                                SignUpResponse signUpResponse = response.body();

                                // The server reports its result as a numeric string in status: 1
                                // means registered, 2 means a missing field, 3 means a bad
                                // password length, 4 means an invalid email or mobile, and 0 means
                                // an error whose code is in getError; any other number falls to
                                // the default message.
                                switch (Integer.parseInt(signUpResponse.getStatus())) {
                                    case 1:
                                        //user registered
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putBoolean("signUpStatus", true);
                                        editor.putString("mobile", mobileNumber);
                                        editor.apply();
                                        createMessages.createToastMessage("User registered successfully");
                                        progressDialog.dismiss();
                                        Intent intent = new Intent(SignUpActivity.this, SignInActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(intent);
                                        SignUpActivity.this.finish();
                                        break;
                                    case 2:
                                        progressDialog.dismiss();
                                        createMessages.createToastMessage("Please, enter each field.");
                                        break;
                                    case 3:
                                        progressDialog.dismiss();
                                        createMessages.createToastMessage("Password length must be greater than 6 and less than 15");
                                        break;
                                    case 0:
                                        // Status 0 is split by the error text: only the exact
                                        // string "ER_DUP_ENTRY" gives the "user already exists"
                                        // message, and any other error gets the generic one. A
                                        // Snackbar is used here, so the user stays on the form to
                                        // change the email or mobile number.
                                        if (signUpResponse.getError().equals("ER_DUP_ENTRY")) {
                                            showSnackForAttributes("User already exists. Please try with different email id and mobile number.");
                                        } else {
                                            showSnackForAttributes("Something went wrong, Please try again later.");
                                        }
                                        progressDialog.dismiss();
                                        break;
                                    case 4:
                                        progressDialog.dismiss();
                                        createMessages.createToastMessage("Email id or mobile number is invalid");
                                        break;
                                    default:
                                        progressDialog.dismiss();
                                        createMessages.createToastMessage("Please, try again later.");
                                        break;
                                }
                            } else {
                                // Reached when the HTTP status is outside the 2xx range; the
                                // dialog is dismissed first, then 404 and 500 get their own short
                                // toast and every other code shows "unknown error".
                                progressDialog.dismiss();
                                switch (response.code()) {
                                    case 404:
                                        Toast.makeText(SignUpActivity.this, "not found", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 500:
                                        Toast.makeText(SignUpActivity.this, "server broken", Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        Toast.makeText(SignUpActivity.this, "unknown error", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<SignUpResponse> call, Throwable t) {
                            // The dialog is dismissed here too, so a network failure does not
                            // leave it on screen, and the user is told.
                            call.cancel();
                            progressDialog.dismiss();
                            createMessages.createToastMessage("Please, try again later.");
                        }
                    });
                } else {
                    // No request is made on this path, so the dialog is closed here; the Snackbar
                    // is posted through runOnUiThread because this code is still on the background
                    // thread.
                    progressDialog.dismiss();
                    runOnUiThread(() -> showSnackForAttributes("Internet connection is disabled. Please try after connecting to internet"));
                }
            } catch (Exception e) {
                // Any exception raised while building or enqueuing the call only closes the
                // dialog, with no message to the user.
                progressDialog.dismiss();
            }
            // Nothing is passed to onPostExecute; all results are handled in the Retrofit callback
            // instead.
            return null;
        }//doInBackground() Ends...

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }//onPostExecute() Ends...
    }


    //endregion

}//Class Ends..
