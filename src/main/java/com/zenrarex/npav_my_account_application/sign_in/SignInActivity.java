/*
 * Sign-in screen that takes a phone number or email plus a password and checks that neither field
 * is blank. If the device is online, it posts them through the shared Retrofit client. The
 * server's numeric status then either saves the session in private preferences and opens the main
 * screen, or shows a message. Other taps open sign-up, password recovery, help and social pages,
 * or external pages in a browser. The activity also handles a Google Sign-In result and asks for
 * confirmation before exiting. The user ID and password are copied into fields in onClick, and the
 * background task reads them from there.
 */
package com.zenrarex.npav_my_account_application.sign_in;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.forget_password.ForgetPasswordActivity;
import com.zenrarex.npav_my_account_application.main_activity.MainActivity;
import com.zenrarex.npav_my_account_application.retrofit_api.APIClient;
import com.zenrarex.npav_my_account_application.retrofit_api.ApiInterface;
import com.zenrarex.npav_my_account_application.sign_up.SignUpActivity;
import com.zenrarex.npav_my_account_application.util.CreateMessages;
import com.zenrarex.npav_my_account_application.util.InternetConnection;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnClickListener so that every view registered in init is routed through the single
 * onClick switch.
 */
public class SignInActivity extends AppCompatActivity implements View.OnClickListener {

    private ApiInterface apiInterface;
    private SharedPreferences sharedPreferences;
    private Activity activity;
    private TextInputEditText userIdEditText, passWordEditText;
    private CreateMessages createMessages;
    private Button signInButton;
    private GoogleSignInOptions googleSignInOptions;
    private GoogleSignInClient googleSignInClient;
    /**
     * Written in onClick just before SignInAsyncTask starts, and read by that task when it builds
     * the request body.
     */
    private String userIdString, passwordString;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        // All views and helpers are created in init, so nothing may use them before onCreate has
        // run.
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        try
        {
            // Uses the shared Retrofit instance from APIClient, whose callbacks are posted to the
            // main thread. That is why the response handlers below can touch views and dialogs.
            apiInterface = APIClient.getClient().create(ApiInterface.class);
            // The same private preferences file stores the token, the profile fields and the
            // loginStatus flag that both sign-in paths write.
            sharedPreferences = getSharedPreferences("Log_In_Out_Status", Context.MODE_PRIVATE);
            activity = SignInActivity.this;
            createMessages = new CreateMessages(SignInActivity.this);

            userIdEditText = findViewById(R.id.userIdEditText);
            passWordEditText = findViewById(R.id.passWordEditText);

            // Must run after userIdEditText is found, since it attaches a TextWatcher to that
            // view.
            userIdValidation();

            // The method reference is the same as passing this. An exception at any step in the
            // try block is printed and skips the steps after it, so later listeners would stay
            // unset.
            findViewById(R.id.signUpTextView).setOnClickListener(this::onClick);
            findViewById(R.id.forgotPasswordTextView).setOnClickListener(this::onClick);
            findViewById(R.id.signInButton).setOnClickListener(this::onClick);

            findViewById(R.id.helpTextView).setOnClickListener(this::onClick);
            findViewById(R.id.faqsTextView).setOnClickListener(this::onClick);
            findViewById(R.id.blogsTextView).setOnClickListener(this::onClick);
            findViewById(R.id.visitSiteTextView).setOnClickListener(this::onClick);

            findViewById(R.id.facebookImageView).setOnClickListener(this::onClick);
            findViewById(R.id.linkedInImageView).setOnClickListener(this::onClick);
            findViewById(R.id.instagramImageView).setOnClickListener(this::onClick);
            findViewById(R.id.twitterImageView).setOnClickListener(this::onClick);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Starts the Google account picker with request code 1000, which onActivityResult matches to
     * handle the outcome.
     */
    private void signInUsingGMail() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 1000:

                // Reads the Google account out of the returned intent. The task holds either the
                // account or the sign-in error.
                Task<GoogleSignInAccount> googleSignInAccountTask = GoogleSignIn.getSignedInAccountFromIntent(data);

                try {
                    // getResult throws ApiException when Google Sign-In failed or was cancelled,
                    // which jumps to the toast. Only a successful result reaches the lines below.
                    googleSignInAccountTask.getResult(ApiException.class);
                    // finish only marks the activity to close, so the preference write and the
                    // startActivity call below still run. The account itself is not stored; only
                    // the loginStatus flag is set.
                    finish();

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("loginStatus", true);
                    editor.apply();

                    Intent signIn = new Intent(SignInActivity.this, MainActivity.class);
                    startActivity(signIn);
                }catch(ApiException e)
                {
                    Toast.makeText(this, "Something went wrong while login using Gmail.", Toast.LENGTH_SHORT).show();
                }


                break;
            // For request code 2000, only RESULT_OK shows a toast; any other result, and any
            // unknown request code, does nothing.
            case 2000:
                if (resultCode == RESULT_OK) {

                    Toast.makeText(this, "PIN authentication successful", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Returns true when the trimmed text is non-empty. For example, "   " trims to length 0, so
     * the field gets an error message and focus and the method returns false.
     */
    private boolean validate(EditText editText) {

        if (editText.getText().toString().trim().length() > 0) {
            return true;
        } else {
            editText.setError("Please fill this");
            editText.requestFocus();
        }
        return false;
    }

    @Override
    public void onBackPressed() {

        // Not cancelable, so only Yes or No closes the dialog. No simply dismisses it and leaves
        // the screen open.
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to exit?")
                .setTitle("Warning")
                .setCancelable(false)
                .setPositiveButton("Yes", (dialogInterface, i) ->
                {
                    // finishAndRemoveTask exists only from API 21, which is why the call is
                    // guarded by the version check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        finishAndRemoveTask();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    private void showSnackForAttributes(String snackBarMessage) {
        try {
            // The snackbar is anchored to the RelativeLayoutMain view, and its text is set to
            // white through Material's snackbar_text id. Any failure is printed instead of thrown.
            Snackbar snackbar = Snackbar.make(findViewById(R.id.RelativeLayoutMain), snackBarMessage, Snackbar.LENGTH_LONG);
            View snackBarView = snackbar.getView();
            TextView snackBarTextView = snackBarView.findViewById(R.id.snackbar_text);
            snackBarTextView.setTextColor(Color.WHITE);
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void userIdValidation() {
        // Single-element arrays let the anonymous TextWatcher update these flags, which a lambda
        // or inner class could not do with plain local booleans.
        boolean[] validEmail = {false};
        boolean[] validPhone = {false};
        userIdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit and reclassifies the whole text each time, so the flags
                // always describe the current input.
                try {
                    String userName = editable.toString();

                    if (TextUtils.isEmpty(userName))
                        Log.e("Validation", "Enter Mobile No or Email");
                    else if (userName.matches("^[+]?[1-9]{10,13}$")) {
                        Log.e("Validation", "Valid Mobile No");
                        validPhone[0] = true;
                        validEmail[0] = false;
                    } else if (Patterns.EMAIL_ADDRESS.matcher(userName).matches()) {
                        Log.e("Validation", "Valid Email Address");
                        validPhone[0] = false;
                        validEmail[0] = true;
                    } else {
                        validPhone[0] = false;
                        validEmail[0] = false;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Routes each tap by view id. Ids with no case do nothing.
        switch (view.getId()) {

            case R.id.signUpTextView:
                try {
                    Intent signUpIntent = new Intent(SignInActivity.this, SignUpActivity.class);
                    // CLEAR_TOP drops any activities above an existing sign-up screen. finish then
                    // removes this screen, so Back does not return to it.
                    signUpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(signUpIntent);
                    finish();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                break;
            case R.id.forgotPasswordTextView:

                try {
                    Intent forgetPasswordIntent = new Intent(SignInActivity.this, ForgetPasswordActivity.class);
                    forgetPasswordIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(forgetPasswordIntent);
                    finish();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                break;

            case R.id.faqsTextView:
                try {
                        Intent faqIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.acmeguard.example/"));
                        // NEW_TASK is required because the browser is started from the application
                        // context rather than from this activity.
                        faqIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(faqIntent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                break;

            case R.id.blogsTextView:
                try {
                    Intent blogIntent =new Intent(Intent.ACTION_VIEW, Uri.parse("http://blogs.acmeguard.example/"));
                    blogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(blogIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.visitSiteTextView:
                try {
                    Intent visitSiteIntent =new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.acmeguard.example/"));
                    visitSiteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(visitSiteIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.helpTextView:
                try {
                    Intent helpIntent =new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.acmeguard.example/category/113-my-account"));
                    helpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(helpIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.facebookImageView:
                try {
                    Intent facebookIntent =new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/AcmeGuard/"));
                    facebookIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(facebookIntent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                break;

            case R.id.twitterImageView:
                try {
                    Intent twitterIntent =new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/acmeguard/"));
                    twitterIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(twitterIntent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                break;

            case R.id.linkedInImageView:
                try {
                    Intent linkedInIntent =new Intent(Intent.ACTION_VIEW, Uri.parse("https://in.linkedin.com/company/acmeguard"));
                    linkedInIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(linkedInIntent);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.instagramImageView:
                try {
                    Intent instaIntent =new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/acmeguard/"));
                    instaIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(instaIntent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                break;

            case R.id.signInButton:
                try {

                    // The && short-circuits, so when the user ID is blank the password is not
                    // checked. Only the first empty field gets the error and focus.
                    if (validate(userIdEditText) && validate(passWordEditText)) {

                        // Stores the raw, untrimmed text. Validation trims only to test for
                        // emptiness, so surrounding spaces are sent as typed.
                        userIdString = Objects.requireNonNull(userIdEditText.getText()).toString();
                        passwordString = Objects.requireNonNull(passWordEditText.getText()).toString();

                        // Connectivity is checked here to show the snackbar at once. The task
                        // checks it again in doInBackground.
                        if (InternetConnection.checkConnection(SignInActivity.this))
                        {
                            new SignInAsyncTask().execute();
                        }
                        else
                        {
                            showSnackForAttributes("Internet connection is not available. Please enable internet connection.");
                        }
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                break;


        }
    }

    /**
     * Shows a progress dialog, then enqueues the sign-in call. The call is asynchronous, so
     * doInBackground returns at once and onPostExecute runs before any reply. Every outcome
     * therefore dismisses the dialog inside the Retrofit callbacks.
     */
    public class SignInAsyncTask extends AsyncTask<Void, Void, Void> {

        final ProgressDialog progressDialog;

        /**
         * The dialog is built with the activity as context because a ProgressDialog needs a
         * window. It is created in the constructor, so it exists before onPreExecute shows it.
         */
        public SignInAsyncTask() {
            progressDialog = new ProgressDialog(SignInActivity.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is cancelable, so the user can dismiss it while the request keeps
            // running.
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Sign in");
            progressDialog.setMessage("Signing, please wait");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                if (InternetConnection.checkConnection(SignInActivity.this)) {

                    Call<SignInResponse> call = apiInterface.signIn(new SignInRequestBody(userIdString, passwordString));

                    // enqueue hands the request to OkHttp's own threads. The callbacks below run
                    // on the main thread through the callback executor that APIClient sets.
                    call.enqueue(new Callback<SignInResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<SignInResponse> call, @NonNull Response<SignInResponse> response) {

                            if (response.isSuccessful()) {

                                SignInResponse signInResponse = response.body();
                                // The server sends status as a string, which is parsed to an int.
                                // For example, "1" selects the success case and "4" selects the
                                // wrong-credentials message.
                                int status = Integer.parseInt(Objects.requireNonNull(signInResponse).getStatus());

                                switch (status) {
                                    case 1:

                                        // A success response is expected to carry at least one
                                        // login-data entry. Only the first entry's profile fields
                                        // are saved.
                                        SignInResponse.LoginData loginData =  signInResponse.getLoginDataList().get(0);

                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString("token", signInResponse.getToken());
                                        editor.putString("firstName", loginData.getFirstname());
                                        editor.putString("lastName", loginData.getLastname());
                                        editor.putString("email", loginData.getEmail());
                                        editor.putString("mobileNumber", loginData.getMobile_number());
                                        editor.putBoolean("loginStatus", true);
                                        // apply writes the preferences asynchronously, so the flag
                                        // and token are visible in memory at once, before
                                        // MainActivity starts.
                                        editor.apply();

                                        progressDialog.dismiss();

                                        Intent intent = new Intent(SignInActivity.this, MainActivity.class);
                                        // CLEAR_TOP reuses the stack position of an existing
                                        // MainActivity. finish removes the sign-in screen so that
                                        // Back does not return to it.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finish();

                                        break;
                                    case 2:
                                        progressDialog.dismiss();
                                        createMessages.createToastMessage("Please, fill each field while logging in.");
                                        break;
                                    case 3:
                                        progressDialog.dismiss();
                                        createMessages.createToastMessage("User not found. Please, check the username before trying to login.");
                                        break;
                                    case 4:
                                        progressDialog.dismiss();
                                        progressDialog.dismiss();
                                        createMessages.createToastMessage("Either entered username or password is wrong.");
                                        break;

                                    case 5:
                                        progressDialog.dismiss();
                                        createMessages.createToastMessage("Password is too short. Please create new password of length more than 6 and less than 15.");
                                        break;
                                    case 6:
                                        progressDialog.dismiss();
                                        createMessages.createToastMessage("Activate your account through acmeguard link that has been sent to your registered email id and message in your mobile. Please, check this link in your spam folder also.");
                                        break;
                                    // Any status code not listed above, including 0 or 7, gets the
                                    // generic retry message.
                                    default:
                                        progressDialog.dismiss();
                                        createMessages.createToastMessage("Please, try again later.");
                                        break;
                                }


                            }
                            else {
                                // Handles non-2xx HTTP replies, whose body is not parsed. For
                                // example, a 403 falls to the default branch and shows "unknown
                                // error".
                                progressDialog.dismiss();
                                switch(response.code()){
                                    case 404:
                                        Toast.makeText(SignInActivity.this, "not found", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 500:
                                        Toast.makeText(SignInActivity.this, "server broken", Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        Toast.makeText(SignInActivity.this, "unknown error", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<SignInResponse> call, @NonNull Throwable t) {

                            // Runs on network errors or when the body cannot be converted. The
                            // dialog is dismissed and a retry message is shown.
                            call.cancel();
                            progressDialog.dismiss();
                            createMessages.createToastMessage("Please, try again later.");
                            Log.e("Error : ",t.getMessage());
                        }
                    });


                }
                else
                {
                    // The connection dropped between the tap and this check. The snackbar must be
                    // posted to the UI thread because doInBackground runs on a worker thread.
                    progressDialog.dismiss();
                    runOnUiThread(() -> showSnackForAttributes("Internet connection is not available. Please enable internet connection."));
                }

            } catch (Exception e) {
                // Catches failures while building or enqueueing the call; those thrown later
                // inside the callbacks do not reach this block.
                progressDialog.dismiss();
            }

            // The Void result is always null because the outcome arrives later, through the
            // callbacks.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
