/*
 * Shows the cached profile and lets the user replace the account's email. init reads each cached
 * value into its text view once and then wires the update button. updateEmail checks the field and
 * the connection, shows a progress dialog and sends the stored "token" with the new email. On
 * status 1 the callback writes the new email to the preferences and then to the screen, so the
 * cache and the view agree. The up arrow only finishes the screen.
 */
package com.zenrarex.npav_my_account_application.main_activity.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.retrofit_api.APIClient;
import com.zenrarex.npav_my_account_application.retrofit_api.ApiInterface;
import com.zenrarex.npav_my_account_application.util.CreateMessages;
import com.zenrarex.npav_my_account_application.util.CreateToast;
import com.zenrarex.npav_my_account_application.util.InternetConnection;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Profile, opened from the home screen's drawer. It shows the profile that the home screen cached
 * in "Log_In_Out_Status" (firstName, email, mobileNumber, city, district) and changes the email
 * through the server, caching the new one under "email".
 */
public class ProfileDetailsActivity extends AppCompatActivity {

    private ApiInterface apiInterface;
    private SharedPreferences preferences;
    private CreateMessages createMessages;
    private Activity activity;
    /**
     * Kept as a field because a successful update rewrites its text.
     */
    private TextView emailTextView;
    /**
     * Cleared after a successful update.
     */
    private TextInputEditText newEmailEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_details);
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Profile");
        init();
    }

    /**
     * An exception here is printed and swallowed, so views after the failing step stay empty and
     * the button may have no listener.
     */
    private void init() {
        try {
            apiInterface = APIClient.getClient().create(ApiInterface.class);
            preferences = getSharedPreferences("Log_In_Out_Status", MODE_PRIVATE);
            createMessages = new CreateMessages(this);
            activity = this;
            emailTextView = findViewById(R.id.emailTextView);
            newEmailEditText = findViewById(R.id.newEmailEditText);
            show(findViewById(R.id.firstNameTextView), "firstName");
            show(emailTextView, "email");
            show(findViewById(R.id.mobileNumberTextView), "mobileNumber");
            show(findViewById(R.id.cityTextView), "city");
            show(findViewById(R.id.districtTextView), "district");
            findViewById(R.id.updateEmailButton).setOnClickListener(view -> updateEmail());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A missing value, or the text "null", shows as empty, as in the drawer header. */
    private void show(TextView textView, String key) {
        // A stored text "null" for district, for example, shows as an empty field rather than the
        // word null.
        String value = preferences.getString(key, null);
        textView.setText(value == null || value.equals("null") ? "" : value);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateEmail() {
        String email = Objects.requireNonNull(newEmailEditText.getText()).toString().trim();
        if (email.isEmpty()) {
            newEmailEditText.setError("Please fill this");
            newEmailEditText.requestFocus();
            return;
        }
        // Checked after the field, so a blank entry is flagged even offline; when offline, no
        // dialog is shown and no call is made.
        if (!InternetConnection.checkConnection(this)) {
            createMessages.createToastMessage("Internet connection is not available. Please enable internet connection.");
            return;
        }
        ProgressDialog progressDialog = new ProgressDialog(this);
        // Back closes the dialog but not the call, since no cancel listener is set; the answer is
        // still handled and can still change the cached email.
        progressDialog.setCancelable(true);
        progressDialog.setTitle("Profile");
        progressDialog.setMessage("Updating email id, please wait");
        progressDialog.show();
        // The token is read from the preferences on each update; when none is stored, null is
        // passed to updateEmail.
        apiInterface.updateEmail(preferences.getString("token", null), email).enqueue(new Callback<UpdateEmailResponse>() {
            @Override
            public void onResponse(@NonNull Call<UpdateEmailResponse> call, @NonNull Response<UpdateEmailResponse> response) {
                progressDialog.dismiss();
                // A non-2xx code goes to CreateToast with that code, and the cache and the screen
                // stay unchanged.
                if (!response.isSuccessful()) {
                    new CreateToast().showServerErrorMessage(activity, response.code());
                    return;
                }
                // The JSON status is a string parsed to a number: "0" means the email is taken and
                // "4" means it is invalid, while an unmapped value such as "3" gives the default
                // retry toast.
                switch (Integer.parseInt(Objects.requireNonNull(response.body()).getStatus())) {
                    case 1:
                        // Stored under "email", the key that show() reads, so reopening the screen
                        // shows the new value.
                        preferences.edit().putString("email", email).apply();
                        emailTextView.setText(email);
                        // An empty field makes a second tap stop at "Please fill this" rather than
                        // send the same email again.
                        newEmailEditText.setText("");
                        createMessages.createToastMessage("Email id updated successfully.");
                        break;
                    case 0:
                        createMessages.createToastMessage("This email id is already used by another account.");
                        break;
                    case 2:
                        createMessages.createToastMessage("Please, enter the new email id.");
                        break;
                    case 4:
                        createMessages.createToastMessage("Email id is invalid.");
                        break;
                    default:
                        createMessages.createToastMessage("Please, try again later.");
                        break;
                }
            }

            @Override
            public void onFailure(@NonNull Call<UpdateEmailResponse> call, @NonNull Throwable t) {
                // On a network error or an answer Gson cannot read, the dialog just closes; the
                // cache and the screen are untouched.
                call.cancel();
                progressDialog.dismiss();
            }
        });
    }
}
