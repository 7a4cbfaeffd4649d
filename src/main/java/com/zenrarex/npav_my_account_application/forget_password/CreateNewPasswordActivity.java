/*
 * onCreate builds the toolbar, then init creates the API client, preferences and message helper
 * and wires the button. changePassword runs its local checks in order: both fields filled, length
 * 7 to 14, fields equal, network present. It stops at the first check that fails, then posts the
 * email from the preferences with the new password. The reply's status is parsed from a String to
 * pick a toast, and only status 1 leaves the screen.
 */
package com.zenrarex.npav_my_account_application.forget_password;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;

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
 * Sets a new password for the account in pref "emailString". Pref "fromMain" is 1 when the home
 * screen's drawer opened it: then it finishes back to the home screen; otherwise (forgot password)
 * it opens sign-in in a fresh task.
 */
public class CreateNewPasswordActivity extends AppCompatActivity {

    private ApiInterface apiInterface;
    private SharedPreferences preferences;
    private CreateMessages createMessages;
    /**
     * The activity is kept in a field for the callback, where this would refer to the anonymous
     * Callback rather than the activity.
     */
    private Activity activity;
    private TextInputEditText newPasswordEditText, confirmPasswordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_password);
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Change password");
        init();
    }

    private void init() {
        // Any exception here is only printed; the fields set after the point of failure stay null,
        // and the button may be left without a listener.
        try {
            apiInterface = APIClient.getClient().create(ApiInterface.class);
            preferences = getSharedPreferences("Log_In_Out_Status", MODE_PRIVATE);
            createMessages = new CreateMessages(this);
            activity = this;
            newPasswordEditText = findViewById(R.id.newPasswordEditText);
            confirmPasswordEditText = findViewById(R.id.confirmPasswordEditText);
            findViewById(R.id.changePasswordButton).setOnClickListener(view -> changePassword());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Whitespace-only input counts as empty: "  " trims to length 0, so the field gets the error
     * and focus, and false is returned.
     */
    private boolean validate(EditText editText) {
        if (editText.getText().toString().trim().length() > 0)
            return true;

        editText.setError("Please fill this");
        editText.requestFocus();
        return false;
    }

    private void changePassword() {
        // && short-circuits, so when the new password is blank only that field gets the error; the
        // confirm field is checked only after the first one passes.
        if (!(validate(newPasswordEditText) && validate(confirmPasswordEditText))) {
            return;
        }
        String password = Objects.requireNonNull(newPasswordEditText.getText()).toString().trim();
        String confirmPassword = Objects.requireNonNull(confirmPasswordEditText.getText()).toString().trim();
        // The lengths sign-in accepts (status 5 otherwise), as on sign-up.
        if (password.length() < 7 || password.length() > 14) {
            createMessages.createToastMessage("Length of password must be greater than 6 and lesser than 15.");
            return;
        }
        // Both values are compared after trimming, so "secret12" and " secret12 " count as a
        // match, and the trimmed value is the one sent.
        if (!password.equals(confirmPassword)) {
            createMessages.createToastMessage("Password must match, please correct it.");
            return;
        }
        // The network is checked last, so field errors still appear while offline.
        if (!InternetConnection.checkConnection(this)) {
            createMessages.createToastMessage("Internet connection is not available. Please enable internet connection.");
            return;
        }
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setTitle("Change password");
        progressDialog.setMessage("Changing password, please wait");
        progressDialog.show();
        // The email comes from the "emailString" preference, not from the form; if it is missing,
        // null is sent and the server's status decides the outcome.
        apiInterface.createNewPassword(preferences.getString("emailString", null), password).enqueue(new Callback<CreateNewPasswordResponse>() {
            @Override
            public void onResponse(@NonNull Call<CreateNewPasswordResponse> call, @NonNull Response<CreateNewPasswordResponse> response) {
                progressDialog.dismiss();
                if (!response.isSuccessful()) {
                    new CreateToast().showServerErrorMessage(activity, response.code());
                    return;
                }
                // The status arrives as a String and is parsed to pick a case; for example, "3"
                // becomes 3 and shows "User not found."
                switch (Integer.parseInt(Objects.requireNonNull(response.body()).getStatus())) {
                    case 1:
                        createMessages.createToastMessage("Password changed successfully.");
                        // A missing "fromMain" reads as 0, so the forgot-password path, which
                        // restarts sign-in, is the default.
                        if (preferences.getInt("fromMain", 0) != 1) {
                            // Sign-in finished itself when forgot password opened, so it is
                            // started again, in place of the forgot-password screens.
                            Intent intent = new Intent(CreateNewPasswordActivity.this, SignInActivity.class);
                            // NEW_TASK together with CLEAR_TASK removes every activity in the
                            // task, so Back from sign-in cannot return to the password screens.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                        // This runs on both paths; with fromMain set to 1, finishing alone returns
                        // to the screen underneath.
                        finish();
                        break;
                    // Statuses 2, 3 and 5 keep the screen open so the user can correct the input
                    // and send again.
                    case 2:
                        createMessages.createToastMessage("Please, fill each field.");
                        break;
                    case 3:
                        createMessages.createToastMessage("User not found.");
                        break;
                    // This is the server's own length rule, the same 7 to 14 range that the local
                    // check enforces before sending.
                    case 5:
                        createMessages.createToastMessage("Password length must be greater than 6 and less than 15");
                        break;
                    // Any other code, such as 4 or 0, gets a generic retry message.
                    default:
                        createMessages.createToastMessage("Please, try again later.");
                        break;
                }
            }

            @Override
            public void onFailure(@NonNull Call<CreateNewPasswordResponse> call, @NonNull Throwable t) {
                // A failed request only closes the dialog; no message is shown, so the user sees
                // the form unchanged.
                call.cancel();
                progressDialog.dismiss();
            }
        });
    }
}
