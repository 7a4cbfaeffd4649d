/*
 * Checks an email with the server before the user may set a new password. Tapping submit runs
 * checkEmail, which rejects a blank field and then an offline device. Only after both checks does
 * it show a progress dialog and queue the forgot-password call. The answer closes the dialog and
 * either shows a toast or, for status 1, stores the email and opens the next screen. init fills
 * the fields once, and the click handler and the callback both use them. Leaving by back or by the
 * up arrow always goes through moveToSignInActivity.
 */
package com.zenrarex.npav_my_account_application.forget_password;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.retrofit_api.APIClient;
import com.zenrarex.npav_my_account_application.retrofit_api.ApiInterface;
import com.zenrarex.npav_my_account_application.sign_in.SignInActivity;
import com.zenrarex.npav_my_account_application.util.CreateMessages;
import com.zenrarex.npav_my_account_application.util.CreateToast;
import com.zenrarex.npav_my_account_application.util.InternetConnection;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Forgot-password screen, opened from sign-in, which finishes itself. It asks the server whether
 * the email is registered and then hands it on to CreateNewPasswordActivity as the home screen's
 * drawer does: "emailString" and "fromMain" (0 here, 1 from the drawer) in "Log_In_Out_Status".
 * Back and the up arrow return to sign-in.
 */
public class ForgetPasswordActivity extends AppCompatActivity {

    /**
     * Built once in init from the shared client; each submit that passes the checks makes a new
     * call on it.
     */
    private ApiInterface apiInterface;
    /**
     * The "Log_In_Out_Status" file, where a registered email is left for the next screen to read.
     */
    private SharedPreferences preferences;
    private CreateMessages createMessages;
    /**
     * Kept so the anonymous callback can pass the activity to CreateToast.
     */
    private Activity activity;
    private TextInputEditText emailEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Forgot password");
        init();
    }

    /**
     * An exception here is printed and swallowed, so any field after the failing step stays null.
     */
    private void init() {
        try {
            apiInterface = APIClient.getClient().create(ApiInterface.class);
            preferences = getSharedPreferences("Log_In_Out_Status", MODE_PRIVATE);
            createMessages = new CreateMessages(this);
            activity = this;
            emailEditText = findViewById(R.id.emailEditText);
            // Each tap runs the full check, and each tap that passes starts a new server call.
            findViewById(R.id.submitButton).setOnClickListener(view -> checkEmail());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            moveToSignInActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        moveToSignInActivity();
    }

    /**
     * If a sign-in screen is still in the task, CLEAR_TOP brings it back and closes the screens
     * above it; otherwise a new one starts. finish() removes this screen in both cases.
     */
    private void moveToSignInActivity() {
        Intent intent = new Intent(this, SignInActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void checkEmail() {
        String email = Objects.requireNonNull(emailEditText.getText()).toString().trim();
        if (email.isEmpty()) {
            emailEditText.setError("Please fill this");
            emailEditText.requestFocus();
            return;
        }
        // Checked after the field, so a blank email is flagged even offline; when offline, no
        // dialog is shown and no call is made.
        if (!InternetConnection.checkConnection(this)) {
            createMessages.createToastMessage("Internet connection is not available. Please enable internet connection.");
            return;
        }
        ProgressDialog progressDialog = new ProgressDialog(this);
        // Back closes the dialog but not the call, since no cancel listener is set; the answer is
        // still handled when it arrives.
        progressDialog.setCancelable(true);
        progressDialog.setTitle("Forgot password");
        progressDialog.setMessage("Checking your email id, please wait");
        progressDialog.show();
        // enqueue runs the call off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so views and toasts can be touched there.
        apiInterface.forgetPassword(email).enqueue(new Callback<ForgetPasswordResponse>() {
            @Override
            public void onResponse(@NonNull Call<ForgetPasswordResponse> call, @NonNull Response<ForgetPasswordResponse> response) {
                progressDialog.dismiss();
                // A non-2xx code such as 500 goes to CreateToast with that code, and the body is
                // skipped.
                if (!response.isSuccessful()) {
                    new CreateToast().showServerErrorMessage(activity, response.code());
                    return;
                }
                // The JSON status is a string: "3" parses to 3 and gives the not-registered toast,
                // while any other number, such as 5, falls to default.
                switch (Integer.parseInt(Objects.requireNonNull(response.body()).getStatus())) {
                    case 1:
                        // Read by CreateNewPasswordActivity: the account to change, and that
                        // this is not the drawer's change of password.
                        preferences.edit().putInt("fromMain", 0).putString("emailString", email).apply();
                        // This screen stays on the back stack beneath the new one.
                        startActivity(new Intent(ForgetPasswordActivity.this, CreateNewPasswordActivity.class));
                        break;
                    case 2:
                        createMessages.createToastMessage("Please, enter your registered email id.");
                        break;
                    case 3:
                        createMessages.createToastMessage("This email id is not registered.");
                        break;
                    default:
                        createMessages.createToastMessage("Please, try again later.");
                        break;
                }
            }

            @Override
            public void onFailure(@NonNull Call<ForgetPasswordResponse> call, @NonNull Throwable t) {
                // On a network error or an answer Gson cannot read, the dialog just closes and no
                // message is shown.
                call.cancel();
                progressDialog.dismiss();
            }
        });
    }
}
